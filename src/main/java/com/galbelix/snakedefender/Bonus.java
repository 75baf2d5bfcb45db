/*
 * Serializable pickup of size 1 holding a type code and a rectangle at its position.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public class Bonus implements Serializable {
	private static final long serialVersionUID = 1L;

	public float xCoord, yCoord;
	public float size = 1.0f;
	
	public int typeOfBonus;
	
	public Rectangle rectangle;
	
	public Bonus(float x, float y, int type) {
		typeOfBonus = type;
		
		xCoord = x;
		yCoord = y;
		
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
}
