/*
 * Serializable pickup whose type sets its square size, with a rectangle built once from position
 * and size.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public class Apple implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x, y;
	public long delta;
	
	public byte type;
	/*
	 * 
	 * 
	 * 0 = 1.0 size
	 * 1 = 2.0 size
	 * 
	 * 
	 */
	
	public float size;
	
	public Rectangle rectangle;
	
	
	public Apple(float x, float y, byte type, long delta) {
		this.x = x;
		this.y = y;
		this.delta = delta;
		
		this.type = type;
		
		// Only types 0 and 1 set a size, so any other type leaves size at 0 and a zero-sized
		// rectangle.
		if(this.type == 0) {
			size = 1.0f;
		} else if(this.type == 1) {
			size = 2.0f;
		}
		
		rectangle = new Rectangle(x, y, size, size);
	}
	
	
	
}
