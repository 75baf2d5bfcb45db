/*
 * An enemy that first flies straight to the nearest of four extreme points of an ellipse inscribed
 * in the field, then circles that ellipse in a randomly chosen direction. computeEllipseStart
 * picks the entry point and starting angle from the spawn position. move then calls moveToEllipse
 * until the point is reached and moveAlongEllipse afterwards, rebuilding the rectangle each call.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Enemy extends AbstractEnemy {
	private static final long serialVersionUID = 1L;

	public float SPEED = 4f;
	public byte direction;
	
	public float xStartPointInEllipse, yStartPointInEllipse;
	public double angleInEllipse = 0;
	boolean onEllipseTrajectory = false;

	public Enemy(float x, float y, int delt) {
		super(x, y, 1.778f, delt);
		
		updateStats();
		computeEllipseStart();

		// Direction is 0 or 1 at random and decides whether the ellipse angle decreases or
		// increases.
		setDirection((byte) new Random().nextInt(2));
	}

	public static double getShootingRate(int level) {
		return 0.33;
	}
	
	@Override
	public void updateStats() {
		// Setting a level also refills health; levels outside 1 to 3 leave stats unchanged.
		if(this.level == 1) {
			MAX_HEALTH = 190;
			health = MAX_HEALTH;
			
			damage = 20;
		} else if(this.level == 2) {
			MAX_HEALTH = 475;
			health = MAX_HEALTH;
			
			damage = 40;
		} else if(this.level == 3) {
			MAX_HEALTH = 1187.5f;
			health = MAX_HEALTH;
			
			damage = 80;
		}
	}
	
	/**
	 * Levels outside 1 to 3 return a power of 0.
	 */
	public static float getPowerForLevel(int level) {
		float power = 0.0f;
		
		switch(level) {
			case 1: {
				power = 4.1f;
				break;
			}
			case 2: {
				power = 12f;
				break;
			}
			case 3: {
				power = 36f;
				break;
			}
		}
		
		return power;
	}
	
	public void setDirection(byte direction) {
		this.direction = direction;
	}
	
	@Override
	public void takeDamage(int amount) {
		health = health - amount;
	}
	
	@Override
	public void move(long deltaTime) {
		float step = SPEED * deltaTime / 1000;
		
		if(onEllipseTrajectory == false) {
			moveToEllipse(deltaTime);
			
		} else if(onEllipseTrajectory == true) {		
			moveAlongEllipse(step);
			
		}
		
		// The rectangle is rebuilt from the new position so collisions use where the enemy is now.
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
	
	public void moveToEllipse(long deltaTime) {
		double unitX = (double)(xStartPointInEllipse - xCoord) / Math.sqrt(Math.pow((xStartPointInEllipse - xCoord), 2) + Math.pow((yStartPointInEllipse - yCoord), 2));
		double deltaX = SPEED * unitX;
		
		double deltaY = 0;
		if(xStartPointInEllipse != xCoord) {
			// The slope keeps (deltaX, deltaY) at length SPEED along the line to the entry point.
			deltaY = (yStartPointInEllipse - yCoord) * deltaX / (xStartPointInEllipse - xCoord);
		} else {
			if(yStartPointInEllipse > yCoord) {
				deltaY = SPEED;
			} else if(yStartPointInEllipse < yCoord) {
				deltaY = -SPEED;
			}
		}
		
		// If this frame's travel is at least the remaining distance, the enemy snaps onto the
		// entry point instead of passing it and starts following the ellipse.
		if(Math.pow((double)deltaX * deltaTime / 1000, 2) + Math.pow((double)deltaY * deltaTime / 1000, 2) >= Math.pow((xStartPointInEllipse - xCoord), 2) + Math.pow((yStartPointInEllipse - yCoord), 2)) {
			xCoord = xStartPointInEllipse;
			yCoord = yStartPointInEllipse;
			
			this.onEllipseTrajectory = true;
		} else {
			xCoord += (double)deltaX * deltaTime / 1000;
			yCoord += (double)deltaY * deltaTime / 1000;
		}
	}
	
	public void computeEllipseStart() {
		// Horizontal semi-axis b and vertical semi-axis a leave a margin of 1, and the centre is
		// (b + 1, a + 1); a field width of 20 gives b = 9 and cX = 10.
		double b = World.FIELD_WIDTH / 2.0f - 1.0f;
		double a = World.FIELD_HEIGHT / 2.0f - 1.0f;
		double cX = b + 1;
		double cY = a + 1;
		
		// Points at angles 0, pi/2, pi and 3pi/2 are compared, and the nearest to the spawn
		// position wins; on a tie the earlier angle is kept.
		xStartPointInEllipse = (float)(b * Math.cos(0) + cX);
		yStartPointInEllipse = (float)(a * Math.sin(0) + cY);
		
		float xCandidate = (float)(b * Math.cos(Math.PI / 2) + cX);
		float yCandidate = (float)(a * Math.sin(Math.PI / 2) + cY);
		
		if(Math.sqrt(Math.pow(xCandidate - xCoord, 2) + Math.pow(yCandidate - yCoord, 2)) < Math.sqrt(Math.pow(xStartPointInEllipse - xCoord, 2) + Math.pow(yStartPointInEllipse - yCoord, 2))) {
			xStartPointInEllipse = xCandidate;
			yStartPointInEllipse = yCandidate;
			
			angleInEllipse = Math.PI / 2;
		}
		
		xCandidate = (float)(b * Math.cos(Math.PI) + cX);
		yCandidate = (float)(a * Math.sin(Math.PI) + cY);
		
		if(Math.sqrt(Math.pow(xCandidate - xCoord, 2) + Math.pow(yCandidate - yCoord, 2)) < Math.sqrt(Math.pow(xStartPointInEllipse - xCoord, 2) + Math.pow(yStartPointInEllipse - yCoord, 2))) {
			xStartPointInEllipse = xCandidate;
			yStartPointInEllipse = yCandidate;
			
			angleInEllipse = Math.PI;
		}
		
		xCandidate = (float)(b * Math.cos(Math.PI * 3 / 2) + cX);
		yCandidate = (float)(a * Math.sin(Math.PI * 3 / 2) + cY);
		
		if(Math.sqrt(Math.pow(xCandidate - xCoord, 2) + Math.pow(yCandidate - yCoord, 2)) < Math.sqrt(Math.pow(xStartPointInEllipse - xCoord, 2) + Math.pow(yStartPointInEllipse - yCoord, 2))) {
			xStartPointInEllipse = xCandidate;
			yStartPointInEllipse = yCandidate;
			
			angleInEllipse = Math.PI * 3 / 2;
		}
		
		// The position is the rectangle's corner, so half the rectangle is subtracted to put the
		// enemy's centre on the ellipse.
		xStartPointInEllipse -= rectangle.width / 2;
		yStartPointInEllipse -= rectangle.height / 2;
	}
	
	public void moveAlongEllipse(float step) {
		double b = World.FIELD_WIDTH / 2.0f - 1.0f;
		double a = World.FIELD_HEIGHT / 2.0f - 1.0f;
		// The step is turned into an angle by dividing by an approximate perimeter 4(pi*a*b + (a -
		// b)^2)/(a + b); for a circle with a = b = 9 this gives 18 pi, the exact circumference.
		double deltaAngle = (step / ((4 * (Math.PI * b * a + Math.pow(a - b, 2)) / (a + b)))) * 2 * Math.PI;
		double cX = b + 1;
		double cY = a + 1;
		
		if(direction == 1) {
			angleInEllipse += deltaAngle;
		} else if(direction == 0) {
			angleInEllipse -= deltaAngle;
		}
		
		xCoord = (float)(b * Math.cos(angleInEllipse) + cX) - rectangle.width / 2;
		yCoord = (float)(a * Math.sin(angleInEllipse) + cY) - rectangle.height / 2;
	}
	
	
}
