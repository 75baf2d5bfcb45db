/*
 * Fixed-heading boss missile of size 0.84 at speed 11 per second, taking its damage from the
 * firing enemy when built.
 */
package com.galbelix.snakedefender;

public class MissileOfBossRoundedCanon extends MissileDirectTrajection{

	private static final long serialVersionUID = 1L;
	public AbstractEnemy enemy;

	public MissileOfBossRoundedCanon(float xCoord, float yCoord, byte direction, int grad, AbstractEnemy enemy) {
		super(xCoord, yCoord, direction, 0.84f, grad);
		missileSpeed = 11f;
		damage = enemy.damage;
		this.enemy = enemy;
	}

}
