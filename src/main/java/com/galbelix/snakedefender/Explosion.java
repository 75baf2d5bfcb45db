/*
 * Holds an explosion's area and type code, with public fields for the snake node or enemy it hit
 * and timing counters that these constructors leave at zero or null.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public class Explosion implements Serializable{
	private static final long serialVersionUID = 1L;
   public Rectangle rect;
   public byte type;
   public NodeOfSnake nodeOfSnakeCollided;
   public int snakesNodeNumber;
   public AbstractEnemy enemyCollided;
   public int deltaToExists;
   public int delta;

   public Explosion(float axisX, float axisY, float width, float height, byte type)
   {
      this.type = type;
      rect = new Rectangle(axisX, axisY, width, height);
   }
   
   /**
    * Type 3 gets a 1.95-wide square reaching 0.975 to each side of the point; any other type gets
    * a zero-size Rectangle at the origin.
    */
   public Explosion(float x, float y, byte type)
   {
     this.type = type;
     
     // only type 3 gets an area centred on the given point
     if(type == 3)
        rect = new Rectangle(x - 0.975f, y - 0.975f, 1.95f, 1.95f);
     else
        rect = new Rectangle();
   }
}
