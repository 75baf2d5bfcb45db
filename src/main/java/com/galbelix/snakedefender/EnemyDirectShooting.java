/*
 * An enemy that patrols back and forth along one axis: directions 2 and 3 move it vertically,
 * directions 0 and 1 horizontally. The constructor picks a random starting way along that axis,
 * and move reverses it about one unit from the field edges, rebuilding the rectangle each call.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class EnemyDirectShooting extends AbstractEnemy {
	private static final long serialVersionUID = 1L;

	public float SPEED = 0.3f;
	public byte direction;
	public byte moveDirection;

	public EnemyDirectShooting(float x, float y, int delt, byte direct) {
		super(x, y, 1.778f, delt);
		
		updateStats();

		Random generator = new Random();

		direction = direct;

		// up / down
		int move = generator.nextInt(2);

		// For other direction values moveDirection keeps its default of 0, which move does not act
		// on.
		if (direction == 3 || direction == 2) {
			if (move == 0)
				moveDirection = 0;
			if (move == 1)
				moveDirection = 1;
		} else if (direction == 0 || direction == 1) {
			if (move == 0)
				moveDirection = 2;
			else
				moveDirection = 3;
		}
	}

	public static double getShootingRate(int level) {
		// The rate grows by 30 percent per level above 1; level 3 gives 1.6.
		double factor = 1 + 0.3 * (level - 1);
		
		return factor * 1;
	}
	
	@Override
	public void updateStats() {
		if(this.level == 1) {
			MAX_HEALTH = 95;
			health = MAX_HEALTH;
			
			damage = 50;
		} else if(this.level == 2) {
			MAX_HEALTH = 237.5f;
			health = MAX_HEALTH;
			
			damage = 125;
		} else if(this.level == 3) {
			MAX_HEALTH = 593.75f;
			health = MAX_HEALTH;
			
			damage = 320;
		}
	}
	
	public static float getPowerForLevel(int level) {
		float power = 0.0f;
		
		switch(level) {
			case 1: {
				power = 4.0f;
				break;
			}
			case 2: {
				power = 12.0f;
				break;
			}
			case 3: {
				power = 37.0f;
				break;
			}
		}
		
		return power;
	}
	
	@Override
	public void takeDamage(int amount) {
		health = health - amount;
	}
	
	@Override
	public void move(long deltaTime) {
		double step = (double)SPEED * deltaTime / 1000;

		if (direction == 3 || direction == 2) {
			if (moveDirection == 0) {
				if (yCoord < World.FIELD_HEIGHT - 1)
					yCoord += step;
				else
					moveDirection = 1;
			}
			// These checks are separate ifs, so after flipping at the top edge the enemy already
			// moves back down in the same call.
			if (moveDirection == 1) {
				if (yCoord > 1)
					yCoord -= step;
				else
					moveDirection = 0;
			}
		} else if (direction == 0 || direction == 1) {
			if (moveDirection == 2) {
				if (xCoord < World.FIELD_WIDTH - 1)
					xCoord += step;
				else
					moveDirection = 3;
			}
			// The same separate-if order applies here: reaching the right edge switches to 3 and
			// moves left at once.
			if (moveDirection == 3) {
				if (xCoord > 1)
					xCoord -= step;
				else
					moveDirection = 2;
			}
		}
		
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
}
