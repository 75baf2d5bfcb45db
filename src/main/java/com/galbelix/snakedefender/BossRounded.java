/*
 * A boss surrounded by five spheres that orbit its centre as it rotates. move runs a three-mode
 * cycle: fly toward a destination point, rotate in place, then patrol up and down the field. Each
 * movement step rebuilds centerPos, and positionSpheres then places every live sphere around that
 * centre, so sphere positions always follow the boss.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class BossRounded extends AbstractEnemy {
	private static final long serialVersionUID = 1L;

	public int VERTICAL_DIRECTION;
	
	public int MOVE_MODE;
	public float SPEED = 3.2f;
	
	public Vector2 centerPos;
	public Vector2 pointDestination = new Vector2();
	
	public int SPHERE_MAX_HEALTH;
	public int sphereDamage;
	public boolean allSpheresDead;
	
	public SphereOfBossRounded[] sphereArray = new SphereOfBossRounded[5];
	public float angle;
	
	public long deltaForShooting;

	public BossRounded(float x, float y, int delt) {
		super(x, y, 3.23f, delt);

		// The hit rectangle is slightly narrower than the size passed to the superclass, and the
		// centre and sphere radius are taken from this rectangle.
		rectangle = new Rectangle(x, y, 3.084f, size);
		
		angle = 0;
		centerPos = new Vector2(rectangle.width / 2 + x, rectangle.height / 2 + y);
		
		// Stats must be set before health is filled and before the spheres are built, because each
		// sphere is given SPHERE_MAX_HEALTH and sphereDamage.
		updateStats();
		this.health = MAX_HEALTH;
		
		for(int i = 0; i < sphereArray.length; i++) {
			sphereArray[i] = new SphereOfBossRounded(SPHERE_MAX_HEALTH, sphereDamage, this);
		}
		
		positionSpheres();
		
		level = 1;
		justAppeared = false;
		
		pointDestination = new Vector2(World.FIELD_WIDTH - 5, World.FIELD_HEIGHT / 2 );
	}
	
	public void positionSpheres() {
		for(int i = 0; i < sphereArray.length; i++) {
			if(sphereArray[i] != null) {
				// The orbit radius clears the boss's half width, a gap of 1.15 and the sphere's
				// half width, so spheres sit just outside the body.
				float radius = rectangle.width / 2 + 1.15f + sphereArray[i].rectangle.width / 2;
				// Spheres are spaced 72 degrees apart; with angle 30, sphere 2 sits at 174
				// degrees, converted to radians for cos and sin.
				float angleRad = ((angle + 72 * i) / 360) * 2 * (float)Math.PI;
				
				sphereArray[i].centerPos.x = centerPos.x + (float)Math.cos(angleRad) * radius;
				sphereArray[i].centerPos.y = centerPos.y + radius * (float)Math.sin(angleRad);
				
				sphereArray[i].rectangle.x = sphereArray[i].centerPos.x - sphereArray[i].rectangle.width / 2;
				sphereArray[i].rectangle.y = sphereArray[i].centerPos.y - sphereArray[i].rectangle.height / 2;
				
				sphereArray[i].xCoord = sphereArray[i].rectangle.x;
				sphereArray[i].yCoord = sphereArray[i].rectangle.y;
			}
		}
	}
	
	@Override
	public void updateStats() {
		MAX_HEALTH = 60000;
		damage = 300;
		
		SPHERE_MAX_HEALTH = 12000;
		sphereDamage = 225;
	}
	
	public static int getPowerForLevel(int level) {
		return 100;
	}
	
	@Override
	public void takeDamage(int amount) {
		health = health - amount;
	}
	
	@Override
	public void move(long deltaTime) {
		// Mode 0 flies to pointDestination, mode 2 rotates in place and mode 1 patrols vertically;
		// all three also rotate.
		if(MOVE_MODE == 0) {
			moveTowardDestination(deltaTime);
			
			double distanceToDestination = Math.sqrt(Math.pow(pointDestination.x - centerPos.x, 2) + Math.pow(pointDestination.y - centerPos.y, 2));
			// On arrival the boss rotates in place, unless all spheres are dead, in which case it
			// goes straight to patrolling at 1.5 times its speed.
			if(distanceToDestination < 0.5) {
				MOVE_MODE = 2;
								
				if(allSpheresDead) {
					MOVE_MODE = 1;
					SPEED *= 1.5f;
				}
				
				// delta is reset so the thresholds checked in modes 1 and 2 count from this point.
				delta = 0;
			}
			
			rotate((long)(deltaTime * 3.0f / 3.0f));
			
		} else if(MOVE_MODE == 1) {
			moveVertically(deltaTime);
			rotate((long)(deltaTime * 3.0f / 3.0f));
			
			// Patrolling ends after 12000 only while spheres remain; once all are dead the boss
			// keeps patrolling.
			if(delta >= 12000) {
				if(!allSpheresDead) {
					delta = 0;
					MOVE_MODE = 0;
				}
			}
			
		} else if(MOVE_MODE == 2) {
			rotate(deltaTime);
			
			if(delta >= 10000) {
				delta = 0;
				MOVE_MODE = 1;
			}
		}
		
		positionSpheres();
		
	}
	
	public void moveVertically(long deltaTime) {
		double step = (double)SPEED * deltaTime / 1000;
		
		if(VERTICAL_DIRECTION == 0) {
			// The boss bounces between the bottom edge and the field height, flipping direction
			// when it reaches either one.
			if(rectangle.y + rectangle.height < World.FIELD_HEIGHT) rectangle.y += step;
			else VERTICAL_DIRECTION = 1;
		} else if(VERTICAL_DIRECTION == 1) {
			if(rectangle.y > 0) rectangle.y -= step;
			else VERTICAL_DIRECTION = 0;
		}
		
		yCoord = rectangle.y;
		// Only y changes here, so the centre keeps the x reached in mode 0.
		centerPos = new Vector2(xCoord + rectangle.width / 2, yCoord + rectangle.height / 2);
	}
	
	public void rotate(long deltaTime) {
		// One full turn takes 8000 ms; 100 ms adds 4.5 degrees, and the modulo keeps the angle
		// below 360.
		angle += (360 * deltaTime) / 8000.0f;
		angle %= 360;
	}
	
	public void moveTowardDestination(long deltaTime) {
		double unitX = (double)(pointDestination.x - centerPos.x) / Math.sqrt(Math.pow(pointDestination.x - centerPos.x, 2) + Math.pow(pointDestination.y - centerPos.y, 2));
		double deltaX = SPEED * unitX;
		
		double deltaY = 0;
		if(pointDestination.x != centerPos.x) {
			// Scaling by the slope makes (deltaX, deltaY) a vector of length SPEED along the
			// direction to the target, so the boss moves SPEED units per second.
			deltaY = (pointDestination.y - centerPos.y) * deltaX / (pointDestination.x - centerPos.x);
		} else {
			if(pointDestination.y > centerPos.y) {
				deltaY = SPEED;
			} else if(pointDestination.y < centerPos.y) {
				deltaY = -SPEED;
			}
		}
		
		rectangle.x += (double)deltaX * deltaTime / 1000;
		rectangle.y += (double)deltaY * deltaTime / 1000;
		
		xCoord = rectangle.x;
		yCoord = rectangle.y;
		centerPos = new Vector2(xCoord + rectangle.width / 2, yCoord + rectangle.height / 2);
	}
}
