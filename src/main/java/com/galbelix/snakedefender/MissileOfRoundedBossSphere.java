/*
 * Boss sphere missile sent out along an angle in degrees, with a rectangular 0.612 by 0.639 hitbox
 * that is rebuilt on every move.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;

public class MissileOfRoundedBossSphere extends MissileTwoPointTrajectory{

	private static final long serialVersionUID = 1L;
	public float angle;
	public float width = 0.612f;
	public float height = 0.639f;
	public AbstractEnemy enemy;
	public long delta;

	public MissileOfRoundedBossSphere(float xCoord, float yCoord, float angle, long delta, AbstractEnemy enemy) {
		 // The target lies 60 units along the angle from the field origin, not from the spawn
		 // point: angle 90 aims at about (0, 60).
		 super(xCoord, yCoord, 60f*(float)Math.cos((angle/360f)*2f*Math.PI), 60f*(float)Math.sin((angle/360f)*2f*Math.PI),0.639f);
		 rectangle.width = width;
		 rectangle.height = height;
		 missileSpeed = 5.5f;
		 this.delta = delta;
		 damage = enemy.damage;
		 this.enemy = enemy;
		 this.angle=angle;
	}
	
	@Override
	public void move(long delta) {
		xCoord = (float)(xCoord + (xSpeed*delta/1000.0));
		yCoord = (float)(yCoord + (ySpeed*delta/1000.0));
		updateVelocity();
		rectangle = new Rectangle(xCoord, yCoord, width, height);
	}

}
