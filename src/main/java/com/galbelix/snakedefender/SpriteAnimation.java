/*
 * Holds a fixed list of texture regions and picks one for an elapsed time, either holding the last
 * frame or looping.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class SpriteAnimation{
	final float frameDuration;		
	final TextureRegion[] keyFrames;
	public SpriteAnimation(float frameDuration, Array keyFrames){
		this.frameDuration = frameDuration;
		this.keyFrames = new TextureRegion[keyFrames.size];
		for (int i = 0; i < keyFrames.size; i++) {
			this.keyFrames[i] = (TextureRegion) keyFrames.get(i);
		}
	}

	// mode 1 stops on the last frame, any other mode loops
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		// Truncation picks the frame; e.g. stateTime 0.35 with frameDuration 0.1 gives 3, which
		// with three frames becomes 2 in mode 1 and 0 otherwise.
		int frameNumber = (int) (stateTime / frameDuration);
		if(mode == 1) {
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		return keyFrames[frameNumber];
	}
}
