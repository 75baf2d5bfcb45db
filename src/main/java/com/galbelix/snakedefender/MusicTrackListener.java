package com.galbelix.snakedefender;

/**
 * Handle looping music plays
 */
public class MusicTrackListener implements com.badlogic.gdx.b.b {

    /**
     * Tracks rotate wrongArm, then doubleTrouble, then thirdTrack, then back to wrongArm.
     * backgroundMusic is set to the track whose a() was just called, and loopingMusic gets a()
     * called on itself.
     */
    @Override
    public void a(com.badlogic.gdx.b.a track) {
        if (track == Assets.loopingMusic) {
            Assets.loopingMusic.a();
        }
        if (track == Assets.wrongArmMusic) {
            Assets.doubleTroubleMusic.a();
            Assets.backgroundMusic = Assets.doubleTroubleMusic;
        } else if (track == Assets.doubleTroubleMusic) {
            Assets.thirdTrackMusic.a();
            Assets.backgroundMusic = Assets.thirdTrackMusic;
        } else if (track == Assets.thirdTrackMusic) {
            Assets.wrongArmMusic.a();
            Assets.backgroundMusic = Assets.wrongArmMusic;
        }
    }
}
