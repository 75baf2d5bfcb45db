/*
 * Fixed-heading enemy missile of size 1 at speed 20 per second, keeping the firing enemy and a
 * copy of its damage.
 */
package com.galbelix.snakedefender;

public class MissileOfEnemyDirectShooting extends MissileDirectTrajection{
	private static final long serialVersionUID = 1L;
	public AbstractEnemy enemy;

	public MissileOfEnemyDirectShooting(float xCoord, float yCoord, byte direction, int grad, AbstractEnemy enemy) {
		super(xCoord, yCoord, direction, 1, grad);
		missileSpeed = 20;
		damage = enemy.damage;
		this.enemy = enemy;
	}

}
