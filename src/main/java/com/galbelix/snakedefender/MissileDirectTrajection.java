package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

public class MissileDirectTrajection extends AbstractMissile{
	private static final long serialVersionUID = 1L;
	public byte direction;
	public int grad;
	
	public MissileDirectTrajection(float xCoord, float yCoord, byte direction, float size, int grad){
		super(xCoord, yCoord, size);
		this.direction = direction;
		this.grad = grad;
	}
	
	/**
	 * Sets per-second speeds from grad in degrees and direction 0 to 3; any other direction keeps
	 * the previous speeds. Directions 2 and 3 differ only in x sign, while 0 and 1 add 90 to grad
	 * and differ only in y sign. Both parts are floored: speed 11 at grad 30 gives xSpeed 9 and
	 * travelDistance 5.
	 */
	public void updateVelocity(){
		double cosumusOfVertical;
		double sinumusOfVertical;
		
		if(direction==2){
			cosumusOfVertical = Math.cos((double)grad*(Math.PI/180));
			sinumusOfVertical = Math.sin((double)grad*(Math.PI/180));
			xSpeed = (float)Math.floor(cosumusOfVertical*missileSpeed);
			travelDistance =(float)Math.floor(sinumusOfVertical*missileSpeed);
		}
		
		if(direction==3){
			cosumusOfVertical = Math.cos((double)grad*(Math.PI/180));
			sinumusOfVertical = Math.sin((double)grad*(Math.PI/180));
			xSpeed = ((float)Math.floor(cosumusOfVertical*missileSpeed))*(-1);
			travelDistance =(float)Math.floor(sinumusOfVertical*missileSpeed);
		}
		
		if(direction==1){
			cosumusOfVertical = Math.cos((double)(grad+90)*(Math.PI/180));
			sinumusOfVertical = Math.sin((double)(grad+90)*(Math.PI/180));
			xSpeed = (float)Math.floor(cosumusOfVertical*missileSpeed);
			travelDistance =((float)Math.floor(sinumusOfVertical*missileSpeed))*(-1);	
		}
		
		if(direction==0){
			cosumusOfVertical = Math.cos((double)(grad+90)*(Math.PI/180));
			sinumusOfVertical = Math.sin((double)(grad+90)*(Math.PI/180));
			xSpeed = (float)Math.floor(cosumusOfVertical*missileSpeed);
			travelDistance =(float)Math.floor(sinumusOfVertical*missileSpeed);
		}
	}
	
	@Override
	public void move(long delta) {
		// delta is in milliseconds, so speeds are units per second.
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (travelDistance*delta/1000.0));
		updateVelocity();
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
}
