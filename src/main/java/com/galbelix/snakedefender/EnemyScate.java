/*
 * Chases the snake: each move aims at whichever end of SnakeArray, the last element or element 0,
 * is nearer, then steps straight at it with a step of length SPEED. The stored angle is turned
 * toward that target by at most 1.5 degrees per call. The angle does not steer the step; it only
 * sets the speed, full when within 20 degrees of the target bearing and half otherwise. move must
 * run updateTarget before computeVelocity, because the velocity is derived from the target just
 * chosen.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class EnemyScate extends AbstractEnemy
{
	private static final long serialVersionUID = 1L;
    public float SPEED = 1.9f;
    public float xTargetCoord;
    public float yTargetCoord;
    public float angle;
    public Snake snake;
    /**
     * Not serialized; computeVelocity refills both on every move before they are read.
     */
    transient float velocityX;
    transient float velocityY;
    public boolean readyToShoot;

    public EnemyScate(float x, float y, int delta, Snake snake)
    {
        super(x, y, 1.778f, delta);
        this.snake = snake;
        updateStats();
    }

    @Override
    public void move(long timePassed)
    {
        updateTarget();
        computeVelocity();
        
        float diff = getAngleDifference();
        // Within 2.5 degrees the angle snaps to the exact bearing, so 1.5-degree turns from
        // farther out never step back and forth across it. diff is taken before this call's turn,
        // and the speed test below uses that same value.
        if (Math.abs(diff) <= 2.5f)
        {
        	angle = angleBetween(new Vector2(rectangle.x, rectangle.y), new Vector2(xTargetCoord, yTargetCoord));
        }
        else
        {
        	// A positive diff means angle is ahead of the target bearing, so it is reduced.
        	if(diff > 0)
        		turn(-1.5f);
        	else
        		turn(1.5f);
        }
        
        if (Math.abs(diff) < 20f)
        {
            xCoord += velocityX * timePassed / 1000;
            yCoord += velocityY * timePassed / 1000;
        }
        else
        {
        	xCoord += velocityX * timePassed / 1000 / 2;
            yCoord += velocityY * timePassed / 1000 / 2;
        }
        rectangle = new Rectangle(xCoord, yCoord, size, size);
    }
    
    public void updateTarget()
    {
        // Requires a non-empty SnakeArray. The last element is the default target.
        xTargetCoord = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x;
        yTargetCoord = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y;

        // Both distances are measured from the rectangle's centre and both subtract size/2, so the
        // comparison matches comparing centre distances; on a tie the last element stays the
        // target.
        float lastSnakePartDistanceToTarget = (float) Math.pow(
                (rectangle.x + rectangle.width / 2 - xTargetCoord)
                        * (rectangle.x + rectangle.width / 2 - xTargetCoord)
                        + (rectangle.y + rectangle.height / 2 - yTargetCoord)
                        * (rectangle.y + rectangle.height / 2 - yTargetCoord), 0.5) - size / 2;

        float headSnakePartDistanceToTarget = (float) Math.pow(
                (rectangle.x + rectangle.width / 2 - snake.SnakeArray.get(0).x)
                * (rectangle.x + rectangle.width / 2 - snake.SnakeArray.get(0).x)
                + (rectangle.y + rectangle.height / 2 - snake.SnakeArray.get(0).y)
                * (rectangle.y + rectangle.height / 2 - snake.SnakeArray.get(0).y), 0.5) - size / 2;

        if (headSnakePartDistanceToTarget < lastSnakePartDistanceToTarget)
        {
            xTargetCoord = snake.SnakeArray.get(0).x;
            yTargetCoord = snake.SnakeArray.get(0).y;
        }
    }
    
    /**
     * Returns the signed shorter way round, in degrees. Angle 350 and target 10 give directDifference 340
     * and wrappedDifference 350-370 = -20, so -20 is returned and turn(+1.5) is applied. On a tie wrappedDifference is
     * returned.
     */
    public float getAngleDifference()
    {
    	float currentAngle = angle;
    	// angleBetween yields -270 to 90, so adding 360 and taking the remainder maps it into 0 to
    	// 360; a target straight below gives -180, stored as 180.
    	float targetAngle = (angleBetween(new Vector2(rectangle.x, rectangle.y), new Vector2(xTargetCoord, yTargetCoord)) + 360) % 360;
    	float directDifference = currentAngle - targetAngle;
    	float wrappedDifference;
    	if (currentAngle < targetAngle)
    		currentAngle += 360;
    	else if (targetAngle < currentAngle)
    		targetAngle += 360;
    	wrappedDifference = currentAngle - targetAngle;
    	
    	if (Math.abs(directDifference) < Math.abs(wrappedDifference))
    		return directDifference;
    	else if (Math.abs(directDifference) > Math.abs(wrappedDifference))
    		return wrappedDifference;
    	else
    		return wrappedDifference;
    }
    
    /**
     * A single wrap keeps the angle within 0 to 360 only while |degrees| is under 360.
     */
    public void turn(float degrees)
    {
    	angle += degrees;
    	if(angle < 0f)
    		angle += 360f;
    	else if(angle > 360f)
    		angle -= 360f;
    }
    
    public void computeVelocity()
    {
        // The x share is SPEED times dx over the distance, and y follows by the slope, as in
        // EnemyElectric. If the target equals the position on both axes, no branch sets velocityY
        // and it keeps its last value.
        velocityX = (float) ((xTargetCoord - xCoord) / Math.sqrt(Math.pow(xTargetCoord - xCoord, 2) + Math.pow(yTargetCoord - yCoord, 2))) * SPEED;
        
        if (xTargetCoord != xCoord)
            velocityY = velocityX * (yTargetCoord - yCoord) / (xTargetCoord - xCoord);
        else if (yTargetCoord > yCoord)
            velocityY = SPEED;
        else if (yTargetCoord < yCoord)
            velocityY = -SPEED;
    }

    @Override
    public void takeDamage(int amount)
    {
        health -= amount;
    }

    @Override
    public void updateStats()
    {
        if(level == 1)
        {
            MAX_HEALTH = 80 * 2.375f;
            health = MAX_HEALTH;
            damage = (int) (150 * 1);
        }
        else if(level == 2)
        {
            MAX_HEALTH = 80 * 5.9375f;
            health = MAX_HEALTH;
            damage = (int) (150 * 2.5f);
        }
        else if(level == 3)
        {
            MAX_HEALTH = 80 * 14.84375f;
            health = MAX_HEALTH;
            // Level 3 damage is a fixed 950 rather than a multiple of 150.
            damage = 950;
        }
    }

    public float angleBetween(Vector2 origin, Vector2 direction)
    {
        float dx = direction.x - origin.x;
        // atan2 in degrees minus 90 puts 0 on the +y direction: a target along +x gives -90, and
        // one along -x gives 90.
        float angle = (float) (MathUtils.atan2(direction.y - origin.y, dx) * 180.0f / Math.PI);
        return angle - 90;
    }

    public float getDistanceToTarget()
    {
        // Distance from the rectangle's centre to the target, less half of size.
        return (float) Math.pow(
                (rectangle.x + rectangle.width / 2 - xTargetCoord)
                        * (rectangle.x + rectangle.width / 2 - xTargetCoord)
                        + (rectangle.y + rectangle.height / 2 - yTargetCoord)
                        * (rectangle.y + rectangle.height / 2 - yTargetCoord), 0.5) - size / 2;
    }
    
    public static float getPowerForLevel(int level)
    {
        float power = 0f;
        if(level == 1)
            power = 5.1f;
        else if(level == 2)
            power = 15f;
        else if(level == 3)
            power = 45f;
        return power;
    }

}
