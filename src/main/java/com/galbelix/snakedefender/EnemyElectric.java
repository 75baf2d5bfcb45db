/*
 * Wanders the field by heading in a straight line at SPEED toward a random point and picking a new
 * point once close. It carries an electric field square four times its size, centred on it and
 * rebuilt after every step.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class EnemyElectric extends AbstractEnemy
{
    private static final long serialVersionUID = 1L;
    public float xNextMovePoint;
    public float yNextMovePoint;
    public float SPEED = 1f;
    public byte state = 0;
    public Rectangle electricFieldRectangle;

    public EnemyElectric(float x, float y, int delta)
    {
        super(x, y, 1.778f, delta);
        // The field square is centred on the enemy's centre and is 4*size wide: with size 2 and x
        // 10 the left edge is 11-4 = 7 and the width is 8. Here the values are truncated to whole
        // numbers, while move rebuilds the square with exact floats.
        electricFieldRectangle = new Rectangle((int)((size / 2 + x) - size * 2.0), (int)((size / 2 + y) - size * 2.0), (int)(size * 4.0), (int)(size * 4.0));
        updateStats();
        pickNextMovePoint();
    }

    @Override
    public void updateStats()
    {
        // Only levels 1 to 3 set stats; any other level leaves health, MAX_HEALTH and damage as
        // they were.
        if(level == 1)
        {
            MAX_HEALTH = 95 * 2.5f;
            health = MAX_HEALTH;
            damage = (int) (250 * 1);
        }
        else if(level == 2)
        {
            MAX_HEALTH = 95 * 7.25f;
            health = MAX_HEALTH;
            damage = (int) (250 * 2.5f);
        }
        else if(level == 3)
        {
            MAX_HEALTH = 95 * 18f;
            health = MAX_HEALTH;
            damage = (int) (250 * 6.2f);
        }
    }

    public static float getPowerForLevel(int level)
    {
        float power = 0f;
        if(level == 1)
            power = 5f;
        else if(level == 2)
            power = 15f;
        else if(level == 3)
            power = 44f;
        return power;
    }

    @Override
    public void takeDamage(int amount)
    {
        health -= amount;
    }
    
    public void pickNextMovePoint()
    {
        // nextInt gives 0 to FIELD_WIDTH-1, so x lies between -0.5 and FIELD_WIDTH-1.5; y is drawn
        // the same way. A new Random is made on each call.
        xNextMovePoint = new Random().nextInt(World.FIELD_WIDTH) - 0.5f;
        yNextMovePoint = new Random().nextInt(World.FIELD_HEIGHT) - 0.5f;
    }

    @Override
    public void move(long timePassed)
    {
        // This is the x share of a step of length SPEED: for a point 3 right and 4 up, the
        // distance is 5, velocityX is 0.6*SPEED and velocityY then comes out as 0.8*SPEED.
        double velocityX = ((xNextMovePoint - xCoord) / Math.sqrt(Math.pow(xNextMovePoint - xCoord, 2)
                + Math.pow(yNextMovePoint - yCoord, 2))) * SPEED;
        double velocityY;
        if (xNextMovePoint != xCoord)
        {
            // y follows the slope so the step stays on the line to the point; a vertical line has
            // no slope, so SPEED is used, signed toward the point.
            velocityY = velocityX * (yNextMovePoint - yCoord) / (xNextMovePoint - xCoord);
        }
        else
        {
            velocityY = yNextMovePoint > yCoord ? SPEED : -SPEED;
        }

        xCoord += velocityX * timePassed / 1000;
        yCoord += velocityY * timePassed / 1000;

        
        
        // The squared distance is compared, so the arrival setting acts as a squared radius.
        if(Math.pow(xNextMovePoint - xCoord, 2) + Math.pow(yNextMovePoint - yCoord, 2) < SnakeGame.settings.getArrivalDistance())
            pickNextMovePoint();
        
        rectangle = new Rectangle(xCoord, yCoord, size, size);
        electricFieldRectangle = new Rectangle(xCoord + size / 2 - size * 2, yCoord + size / 2 - size * 2, size * 4, size * 4);
    }

}
