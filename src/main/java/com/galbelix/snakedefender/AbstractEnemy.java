/*
 * Holds the serializable state every enemy shares: position, square size, a delta counter, health,
 * damage, level and display values, with a rectangle built from position and size. Subclasses
 * define how level maps to stats, how the enemy moves for an elapsed time and how it takes damage.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public abstract class AbstractEnemy implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public float xCoord, yCoord, size;
	public int delta;
	public boolean dead;
	public boolean anotherEnemyOverlap = false;

	public int damage;
	public float health, MAX_HEALTH;
	
	//for scaling
	public float scale = 1.0f;
	public float opacity = 1.0f;
	public float deltaForAnimation = 0.0f;
	
	//upgrade-related variables
	public int level = 1;
	public boolean justAppeared = true;
	
	//effects
	public Explosion collisionExplosion, afterDeathExplosion;
	public Rectangle rectangle;
	
	public AbstractEnemy(float x, float y, float sz, int delt) {
		this.xCoord = x;
		this.yCoord = y;
		this.delta = delt;
		this.size = sz;
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
	
	/**
	 * The level is stored first because updateStats reads it to pick the stats for that level.
	 */
	public void setLevel(int level) {
		this.level = level;
		
		updateStats();
	}
	
	public abstract void updateStats();
	public abstract void move(long deltaTime);
	public abstract void takeDamage(int amount);
}
