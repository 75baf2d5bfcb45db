/*
 * Base for missiles that fly straight at a target point. Each velocity update projects the line to
 * the target onto a border 3 units outside the field. Once the missile is within 1 unit of the
 * target, it retargets that border point and keeps flying off the field instead of stopping.
 * Subclasses may move the target between updates.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

public abstract class MissileTwoPointTrajectory extends AbstractMissile{
	private static final long serialVersionUID = 1L;
	int DIRECTION;
	public double xTargetCoordTemp;
	public double yTargetCoordTemp;
	public double xTargetCoord;
	public double yTargetCoord;
	
	public MissileTwoPointTrajectory(float xCoord, float yCoord, float xTargetCoord, float yTargetCoord, float size){
		super(xCoord, yCoord, size);
		this.xTargetCoord = xTargetCoord;
		this.yTargetCoord = yTargetCoord;
		updateVelocity();
	}
	
	public void updateVelocity(){
		// Find where the flight line leaves the field, so the missile keeps going once it reaches its target
		if(yTargetCoord>yCoord){
			// Solves the flight line for y = FIELD_HEIGHT + 3: from (0, 0) toward (1, 2), with a
			// height of 20, it exits at x 11.5.
			double xExit = ((double)(World.FIELD_HEIGHT + 3) - yCoord)*(xTargetCoord - xCoord)/(yTargetCoord - yCoord) + xCoord;				
			if(xExit <= World.FIELD_WIDTH + 3 && xExit >= 0-3){							
				xTargetCoordTemp = xExit;
				yTargetCoordTemp = World.FIELD_HEIGHT + 3;
			}
		}
		
		if(yTargetCoord<yCoord){
			double xExit = ((0-3.0) - yCoord)*(xCoord - xTargetCoord)/(yCoord - yTargetCoord) + xCoord;
			
			if(xExit <= World.FIELD_WIDTH + 100 && xExit >= 0-3){							
				xTargetCoordTemp = xExit;
				yTargetCoordTemp = 0-3;
			}
		}
		
		// Side exits are checked after top and bottom, so when both lie within range the side exit
		// wins.
		if(xTargetCoord>xCoord){
			double yExit = ((double)(World.FIELD_WIDTH + 3) - xCoord)*(yTargetCoord - yCoord)/(xTargetCoord - xCoord) + yCoord;
			if(yExit <= World.FIELD_HEIGHT + 3 && yExit >= 0-3){							
				xTargetCoordTemp = World.FIELD_WIDTH + 3;
				yTargetCoordTemp = yExit;
			}
		}
		
		if(xTargetCoord<xCoord){
			double yExit = ((0-3.0) - xCoord)*(yCoord - yTargetCoord)/(xCoord - xTargetCoord) + yCoord;
			if(yExit <= World.FIELD_HEIGHT + 3 && yExit >= 0-3){							
				xTargetCoordTemp = 0-3;
				yTargetCoordTemp = yExit;
			}
		}
		// A squared distance under 1 means the missile is within 1 unit of the target.
		if((xCoord - xTargetCoord)*(xCoord - xTargetCoord) + (yCoord - yTargetCoord)*(yCoord - yTargetCoord)<1){
			xTargetCoord = xTargetCoordTemp;
			yTargetCoord = yTargetCoordTemp;
		}
		// Normalized so the total speed equals missileSpeed: a target 3 right and 4 up at speed 5
		// gives xSpeed 3 and ySpeed 4.
		xSpeed = (xTargetCoord - xCoord)/Math.sqrt((xTargetCoord - xCoord)*(xTargetCoord - xCoord) + (yTargetCoord - yCoord)*(yTargetCoord - yCoord)) * missileSpeed;
		// Equal x would divide by zero below, so straight vertical flight sets ySpeed to plus or
		// minus missileSpeed directly.
		if(xTargetCoord!=xCoord){		
			ySpeed = xSpeed*(yTargetCoord - yCoord)/(xTargetCoord - xCoord);	
		}else if(yTargetCoord>yCoord){	
			ySpeed=missileSpeed;
		}else if(yTargetCoord<yCoord){
			ySpeed=-missileSpeed;
		}
	}
	
	@Override
	public void move(long delta) {
		// Steps with the velocity from the last update, then recomputes it for the next frame.
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (ySpeed*delta/1000.0));
		updateVelocity();
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
}
