package com.galbelix.snakedefender;

/**
 * Handle looping music plays
 */
public class MusicTrackListener implements com.badlogic.gdx.audio.Music.OnCompletionListener {

    /**
     * Tracks rotate wrongArm, then doubleTrouble, then uncleStu, then back to wrongArm.
     * backgroundMusic is set to the track whose play() was just called, and ruthAndyMusic (the menu track) gets play()
     * called on itself.
     */
    @Override
    public void onCompletion(com.badlogic.gdx.audio.Music track) {
        if (track == Assets.ruthAndyMusic) {
            Assets.ruthAndyMusic.play();
        }
        if (track == Assets.wrongArmMusic) {
            Assets.doubleTroubleMusic.play();
            Assets.backgroundMusic = Assets.doubleTroubleMusic;
        } else if (track == Assets.doubleTroubleMusic) {
            Assets.uncleStuMusic.play();
            Assets.backgroundMusic = Assets.uncleStuMusic;
        } else if (track == Assets.uncleStuMusic) {
            Assets.wrongArmMusic.play();
            Assets.backgroundMusic = Assets.wrongArmMusic;
        }
    }
}
