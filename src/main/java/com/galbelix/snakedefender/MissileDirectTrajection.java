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
	 * ySpeed 5.
	 */
	public void updateVelocity(){
		double cosine;
		double sine;
		
		if(direction==2){
			cosine = Math.cos((double)grad*(Math.PI/180));
			sine = Math.sin((double)grad*(Math.PI/180));
			xSpeed = (float)Math.floor(cosine*missileSpeed);
			ySpeed =(float)Math.floor(sine*missileSpeed);
		}
		
		if(direction==3){
			cosine = Math.cos((double)grad*(Math.PI/180));
			sine = Math.sin((double)grad*(Math.PI/180));
			xSpeed = ((float)Math.floor(cosine*missileSpeed))*(-1);
			ySpeed =(float)Math.floor(sine*missileSpeed);
		}
		
		if(direction==1){
			cosine = Math.cos((double)(grad+90)*(Math.PI/180));
			sine = Math.sin((double)(grad+90)*(Math.PI/180));
			xSpeed = (float)Math.floor(cosine*missileSpeed);
			ySpeed =((float)Math.floor(sine*missileSpeed))*(-1);	
		}
		
		if(direction==0){
			cosine = Math.cos((double)(grad+90)*(Math.PI/180));
			sine = Math.sin((double)(grad+90)*(Math.PI/180));
			xSpeed = (float)Math.floor(cosine*missileSpeed);
			ySpeed =(float)Math.floor(sine*missileSpeed);
		}
	}
	
	@Override
	public void move(long delta) {
		// delta is in milliseconds, so speeds are units per second.
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (ySpeed*delta/1000.0));
		updateVelocity();
		rectangle = new Rectangle(xCoord, yCoord, size, size);
	}
}
