/*
 * Counts time passed through advance(delta) and reports finished once it reaches duration, so a
 * duration of 0 or less is finished at once; update() draws nothing.
 */
package com.galbelix.snakedefender;

public class DelayStep {
	private float elapsed;
	private float duration;

	public DelayStep(float duration) {
		this.duration = duration;
	}

	public void advance(float delta) {
		elapsed += delta;
	}

	public void update(com.badlogic.gdx.Screen background, com.badlogic.gdx.Screen nextScreen, com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float delta) {
	}

	public boolean isFinished() {
		return elapsed >= duration;
	}

}
