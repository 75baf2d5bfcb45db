/*
 * Node missile that homes on an enemy while that enemy is still in the world's EnemyArray.
 * Otherwise it flies to its last target and then on to the field border. Unlike the base move,
 * velocity is recomputed before stepping, so each step uses the fresh heading.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class MissileOfShootingNode extends MissileTwoPointTrajectory{
	private static final long serialVersionUID = 1L;
	public float angle;
	World world;
	AbstractEnemy targetEnemy;

	public MissileOfShootingNode(float xCoord, float yCoord, float xTargetCoord, float yTargetCoord, int nodeDamage, World world) {
		super(xCoord, yCoord, xTargetCoord, yTargetCoord, 0.67f);
		missileSpeed = 10;
		damage = nodeDamage;
		this.world = world;
	}
	public MissileOfShootingNode(float xCoord, float yCoord, AbstractEnemy targetEnemy, int nodeDamage, World world){
		// Aims at the enemy's centre: an enemy at (4, 6) of size 2 gives target (5, 7).
		this(xCoord, yCoord, targetEnemy.xCoord+targetEnemy.size/2, targetEnemy.yCoord+targetEnemy.size/2, nodeDamage, world);
		this.targetEnemy = targetEnemy;
	}
	
	@Override
	public void move(long delta) {
		boolean targetStillAlive = targetEnemy!=null&&world.EnemyArray.contains(targetEnemy);   
		if(targetStillAlive){
			// Distance is measured to the enemy's corner; within 1 unit the target stops following
			// the enemy.
			if(Math.sqrt(Math.pow(xCoord-targetEnemy.xCoord, 2)+Math.pow(yCoord-targetEnemy.yCoord,2))>1)
			{
				xTargetCoord = targetEnemy.xCoord+targetEnemy.size/2;
				yTargetCoord = targetEnemy.yCoord+targetEnemy.size/2;
			}
		}
		updateVelocity();
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (ySpeed*delta/1000.0));
		rectangle = new Rectangle(xCoord, yCoord, size, size);
		angle = angleBetween(rectangle.x,rectangle.y,rectangle.x+(float)xSpeed,rectangle.y+(float)ySpeed);
	}
	
	public float angleBetween(float x1, float y1, float x2, float y2){
		float xdif = x2 - x1;
		return (float)(MathUtils.atan2(y2 - y1, xdif) * 180 / Math.PI) - 90;
	}

}
