/*
 * Serializable base for projectiles with position, square size, damage, speed and a rectangle
 * built from them. The trajectory speeds are transient, so they are not written when the object is
 * serialized and read back as zero.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public abstract class AbstractMissile implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public float xCoord, yCoord, size;
	public int delta;
	public boolean dead;
	
	public int damage;
	public float missileSpeed;
	
	//trajectory
	transient double ySpeed, xSpeed;
	
	//rectangle
	public Rectangle rectangle;
	
	public AbstractMissile(float x, float y, float sz) {
		this.xCoord = x;
		this.yCoord = y;
		this.size = sz;
		
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
	
	public abstract void move(long deltaTime);
}
