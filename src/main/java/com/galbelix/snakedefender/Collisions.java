/*
 * Static overlap and containment tests for axis-aligned libGDX rectangles, points and circles.
 * Rectangle overlap uses strict comparisons, so shapes that only share an edge do not overlap,
 * while the point tests count points on an edge as inside.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Collisions {

	public static boolean overlaps (Rectangle a, Rectangle b) {
		return a.x < b.x + b.width && a.x + a.width > b.x && a.y < b.y + b.height && a.y + a.height > b.y;
	}
	
	public static boolean overlapsBounds(Rectangle a, float bX, float bY, float bWidth, float bHeight) {
		return a.x < bX + bWidth && a.x + a.width > bX && a.y < bY + bHeight && a.y + a.height > bY;
	}
	
	/**
	 * Returns the shared area as a fraction of a's area, or 0 without overlap; e.g. a at 0,0 sized
	 * 10x10 and b at 5,5 sized 10x10 give width 10-5 = 5 and height 5, so 25/100 = 0.25.
	 */
	public static float overlapFraction(Rectangle a, Rectangle b) {
		float result = 0;
		if (a.x < b.x + b.width && a.x + a.width > b.x && a.y < b.y + b.height && a.y + a.height > b.y) {
			float width = 0;
			float height = 0;
			if (b.x > a.x) {
				width = Math.min(a.x + a.width, b.x + b.width) - b.x;
			} else if (b.x <= a.x) {
				width = Math.min(a.x + a.width, b.x + b.width) - a.x;
			}
			if (a.y > b.y) {
				height = Math.min(a.y + a.height, b.y + b.height) - a.y;
			} else if (a.y <= b.y) {
				height = Math.min(a.y + a.height, b.y + b.height) - b.y;
			}
			result = width * height / (a.height * a.width);
		}
		return result;
	}
	
	public static boolean containsPoint(Rectangle a, Vector2 p) {		
		return a.x <= p.x && (a.x + a.width) >= p.x &&
				a.y <= p.y && (a.y + a.height) >= p.y;
	}
	
	public static boolean containsPointXY(Rectangle a, float x, float y) {
		return a.x <= x && (a.x + a.width) >= x &&
				a.y <= y && (a.y + a.height) >= y;
	}
	
	public static boolean overlapsCircle(Rectangle a, Circle b) {
		// The circle's bounding square is tested first, so a circle whose square misses a is
		// rejected without any point tests.
		if (!overlapsBounds(a, b.x - b.radius, b.y - b.radius, b.radius*2f, b.radius*2f)) {
			return false;
		}
		// True if the point of a nearest the circle's centre lies in the circle, or any corner of a
		// lies in the circle.
		return (b.contains(MathUtils.clamp(b.x, a.x, a.x + a.width), MathUtils.clamp(b.y, a.y, a.y + a.height)) || 
				b.contains(new Vector2(a.x, a.y)) || 
				b.contains(new Vector2(a.x, a.y + a.height)) || 
				b.contains(new Vector2(a.x + a.width, a.y + a.height)) || 
				b.contains(new Vector2(a.x + a.width, a.y)));
	}
}
