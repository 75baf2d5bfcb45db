/*
 * Snake missile that homes on an enemy while it remains in EnemyArray. Each move recomputes
 * velocity before stepping, then moves the existing rectangle in place.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.MathUtils;

public class MissileOfSnake extends MissileTwoPointTrajectory{
	private static final long serialVersionUID = 1L;
	public float angle;
	World world;
	AbstractEnemy targetEnemy;
	
	public MissileOfSnake(float xCoord, float yCoord, float xTargetCoord, float yTargetCoord, int nodeDamage, World world) {
		super(xCoord, yCoord, xTargetCoord, yTargetCoord, 0.84f);
		this.world = world;
		this.damage = nodeDamage;
		// Speed is the snake's speed plus 3, read once here: a snake speed of 7 gives 10 per
		// second.
		missileSpeed =  world.snake.SPEED_OF_SNAKE+3f;
	}
	public MissileOfSnake(float xCoord, float yCoord, AbstractEnemy targetEnemy, int nodeDamage, World world){
		this(xCoord, yCoord, targetEnemy.xCoord+targetEnemy.size/2, targetEnemy.yCoord+targetEnemy.size/2, nodeDamage, world);
		this.targetEnemy = targetEnemy;
	}

	@Override
	public void move(long delta) {
		boolean targetStillAlive = targetEnemy!=null&&world.EnemyArray.contains(targetEnemy);   
		if(targetStillAlive)
		{
			// Measured to the enemy's corner; inside 2 units, twice the node missile's limit, the
			// target stops following the enemy.
			if(Math.sqrt(Math.pow(xCoord-targetEnemy.xCoord, 2)+Math.pow(yCoord-targetEnemy.yCoord,2))>2)
			{
				xTargetCoord = targetEnemy.xCoord+targetEnemy.size/2;
				yTargetCoord = targetEnemy.yCoord+targetEnemy.size/2;
			}
		}
		updateVelocity();
		
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (ySpeed*delta/1000.0));
		// Only x and y change, so the rectangle keeps the width and height it already had.
		rectangle.x=xCoord;
		rectangle.y=yCoord;
		angle = angleBetween(rectangle.x,rectangle.y,rectangle.x+(float)xSpeed,rectangle.y+(float)ySpeed);		
	
	}
		
	public float angleBetween(float x1, float y1, float x2, float y2){
		float xdif = x2 - x1;
		return (float)(MathUtils.atan2(y2 - y1, xdif) * 180 / Math.PI) - 90;
	}
}
