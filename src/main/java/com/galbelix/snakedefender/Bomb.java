/*
 * A moving bomb with a velocity, a lifetime value of 15000 and a damage of 100 unless given. It
 * keeps two rectangles in step as it moves: its own body and a larger blast area centred on it.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public class Bomb implements Serializable {
	private static final long serialVersionUID = 1L;

	public float xCoord, yCoord;
	float xVelocity, yVelocity;
	
	public float size = 1.0f;
	public int state;
	public int delta;
	public float timeToExist;
	
	public int damage;
	
	public Rectangle rectangle, rectangleOfExplosion;
	
	public Bomb(float x, float y, float xVel, float yVel, int delta) {
		xCoord = x;
		yCoord = y;
		xVelocity = xVel;
		yVelocity = yVel;
		
		this.delta = delta;
		
		timeToExist = 15000;
		
		damage = 100;
		
		rectangle = new Rectangle(xCoord, yCoord, size, size);
		// The blast area is three sizes wide and starts one size left of and below the bomb, so
		// with size 1 it covers the bomb plus one unit on each side.
		rectangleOfExplosion = new Rectangle((int)(xCoord - (size * 1.0f)), (int)(yCoord - (size * 1.0f)), 3.0f * size, 3.0f * size);
	}
	
	/**
	 * Builds the default bomb and then replaces its damage of 100 with the given value.
	 */
	public Bomb(float x, float y, float xVel, float yVel, int damage, int delta) {
		this(x, y, xVel, yVel, delta);
		
		this.damage = damage;
	}
	
	public void move(float deltaTime) {
		// Velocity is per second and deltaTime is in milliseconds; xVelocity 2 over 500 ms moves
		// the bomb 1 unit.
		xCoord = xCoord + ((xVelocity * deltaTime) / 1000);
		yCoord = yCoord + ((yVelocity * deltaTime) / 1000);
		
		rectangle.x = xCoord;
		rectangle.y = yCoord;
		
		rectangleOfExplosion.x = xCoord - (size * 1.0f);
		rectangleOfExplosion.y = yCoord - (size * 1.0f);
	}
	
}
