/*
 * A boss sphere is an enemy with no movement and no stats logic of its own. Its health and damage
 * are fixed when it is built, its boss places it each frame, and hits only lower its health.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Vector2;

/**
 * One of the five spheres around a BossRounded. The boss builds it with the sphere stats of its
 * updateStats and places it on its ring (BossRounded.positionSpheres), so the sphere does not
 * move by itself. It is in EnemyArray on its own, to be hit and to collide.
 */
public class SphereOfBossRounded extends AbstractEnemy {
	private static final long serialVersionUID = 1L;

	public BossRounded bossRounded;
	public Vector2 centerPos = new Vector2();

	public SphereOfBossRounded(int maxHealth, int damage, BossRounded bossRounded) {
		// The sphere starts at its boss's position and delta, with size 1.778.
		super(bossRounded.xCoord, bossRounded.yCoord, 1.778f, bossRounded.delta);
		this.bossRounded = bossRounded;
		this.MAX_HEALTH = maxHealth;
		this.health = MAX_HEALTH;
		this.damage = damage;
		// Like its boss, a sphere comes in at full size, so contact hurts at once.
		justAppeared = false;
	}

	/**
	 * The kill reward base: a fifth of the boss's 100, as a sphere has a fifth of its health.
	 */
	public static int getPowerForLevel(int level) {
		// The level is ignored, so the reward base is the same at every level.
		return 20;
	}

	/**
	 * The stats come from the boss through the constructor.
	 */
	@Override
	public void updateStats() {
	}

	/**
	 * The boss moves its spheres.
	 */
	@Override
	public void move(long deltaTime) {
	}

	@Override
	public void takeDamage(int amount) {
		// Health may go below 0; nothing here reacts to it.
		health = health - amount;
	}
}
