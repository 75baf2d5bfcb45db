/*
 * Plays a list of DelayStep objects in order, advancing the current one by each frame's delta and
 * switching to nextScreen once the list is used up. Callers set steps, nextScreen and background
 * before the screen is shown, and steps must not be null. hide() only rewinds stepIndex, so each
 * DelayStep keeps its elapsed time into a later showing.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class SequenceScreen implements com.badlogic.gdx.Screen {
    Game game;
    Rectangle viewport;

    public SequenceScreen(Game game) {
        this.game = game;
    }

    /**
     * This is a raw list. Every element must be a DelayStep, or the casts in render(float) throw
     * ClassCastException.
     */
    public ArrayList steps;
    /**
     * Index of the step being timed; it equals steps.size() once all steps have finished.
     */
    int stepIndex = 0;
    public com.badlogic.gdx.Screen nextScreen;
    public com.badlogic.gdx.Screen background;

    protected void finish() {
        game.setScreen(nextScreen);
    }

    @Override
    public void render(float delta) {
        if (stepIndex >= steps.size())
            finish();
        else {
            ((DelayStep)steps.get(stepIndex)).advance(delta);
            // Time past a step's duration is not carried over: with durations 0.5 and 1.0 at delta
            // 0.2, the first step finishes on the third frame at 0.6, and the second starts
            // counting from 0 on the fourth.
            if (((DelayStep)steps.get(stepIndex)).isFinished()) {
                stepIndex++;
            }
            // Skips update when the step that just finished was the last; finish() then runs on
            // the next frame.
            if (stepIndex < steps.size()) {
                ((DelayStep)steps.get(stepIndex)).update(background, nextScreen, ((SnakeGame)game).batch, delta);
            }
        }
    }

    public void init() {}

    @Override
    public void resize(int width, int height) {
        float viewportScale;

        float aspectRatio = (float) width / height;

        Vector2 offset = new Vector2(0.0f, 0.0f);
        if (aspectRatio > SnakeGame.settings.getAspectRatio()) {
            viewportScale = height / SnakeGame.settings.getScreenHeight();
            offset.x = (width - SnakeGame.settings.getScreenWidth()
                    * viewportScale) / 2.0f;
        } else if (aspectRatio < SnakeGame.settings.getAspectRatio()) {
            viewportScale = width / SnakeGame.settings.getScreenWidth();
            offset.y = (height - SnakeGame.settings.getScreenHeight()
                    * viewportScale) / 2.0f;
        } else {
            viewportScale = width / SnakeGame.settings.getScreenWidth();
        }

        float viewportWidth = SnakeGame.settings.getScreenWidth()
                * viewportScale;
        float viewportHeight = SnakeGame.settings.getScreenHeight()
                * viewportScale;
        viewport = new Rectangle(offset.x, offset.y, viewportWidth,
                viewportHeight);
        // Unlike the other screens there is no camera here; only the GL viewport is set.
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
                (int) viewport.width, (int) viewport.height);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        stepIndex = 0;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

}
