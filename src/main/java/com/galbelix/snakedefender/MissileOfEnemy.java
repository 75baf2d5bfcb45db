/*
 * Homing enemy missile that chases the snake's head, the first element of SnakeArray. Each move
 * re-reads that point, steps by the speed from the previous frame, recomputes velocity toward the
 * head and derives a sprite angle from the new velocity.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class MissileOfEnemy extends MissileTwoPointTrajectory {
	private static final long serialVersionUID = 1L;
	public static float missileSize = 0.84f;
	public float angle;
	public Snake snake;
	public long delta;
	public AbstractEnemy enemy;

	public MissileOfEnemy(float xCoord, float yCoord, float xTargetCoord, float yTargetCoord,
			long delta, AbstractEnemy enemy, Snake snake) {
		super(xCoord, yCoord, xTargetCoord, yTargetCoord,missileSize);
		missileSpeed = 5f;
		this.snake= snake;
		this.delta = delta;
		damage = enemy.damage;
		this.enemy=enemy;
	}

	@Override
	public void move(long delta) {
		xTargetCoord=snake.SnakeArray.get(0).x;
		yTargetCoord=snake.SnakeArray.get(0).y;
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (ySpeed*delta/1000.0));
		updateVelocity();
		rectangle = new Rectangle(xCoord, yCoord, size, size);
		angle = angleBetween(new Vector2(rectangle.x, rectangle.y),new Vector2(rectangle.x+(float)xSpeed,rectangle.y+(float)ySpeed));
	}
	
	/**
	 * atan2 gives the heading in radians; subtracting 90 degrees makes travel along +y read 0 and
	 * travel along +x read -90.
	 */
	public float angleBetween(Vector2 vec1, Vector2 vec2){
		float xdif = vec2.x - vec1.x;
		return (float)(MathUtils.atan2(vec2.y - vec1.y, xdif) * 180 / Math.PI) - 90;
	}

}
