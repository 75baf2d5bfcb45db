/*
 * Plays a classic game through touch input the way a player would, and checks that eating an apple
 * scores and grows the snake. The test opens classic mode at normal difficulty, places the apple
 * and measures the snake's speed over ten frames. It then hands control to
 * playUntilAnAppleIsEaten, which reads the head and the apple every frame and calls swipe to turn.
 * Both helpers advance frames through device, so the game sees each touch and each move in a frame
 * of its own.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;

public class PlayingTest extends OnMenus {

    /** A quick swipe from the middle of the screen (the default controls). */
    private void swipe(float dx, float dy) {
        // The touch goes down at (400, 240), the centre of the 800x480 screen, with a frame after
        // each event so the game reads down, move and up separately.
        device.touch(MotionEvent.ACTION_DOWN, 400, 240);
        device.frames(1);
        device.touch(MotionEvent.ACTION_MOVE, 400 + dx, 240 + dy);
        device.frames(1);
        device.touch(MotionEvent.ACTION_UP, 400 + dx, 240 + dy);
    }

    /** How far b lies ahead of a on a wrapping axis of the given size. */
    private static float ahead(float a, float b, int size) {
        // Java's % keeps the sign of b - a, so adding size and taking % again gives a value in [0,
        // size): with a 3, b 1 and size 10, -2 becomes 8.
        return ((b - a) % size + size) % size;
    }

    /** Steers to an apple as a player does: one swipe when the head is a cell short of its row
     *  or column, as a turn starts at the next half cell and ends on the apple's line. */
    private int playUntilAnAppleIsEaten(World w, int maxFrames) {
        for (int f = 0; f < maxFrames; f++) {
            NodeOfSnake head = w.snake.SnakeArray.get(0);
            Apple apple = w.AppleArray.get(0);
            // dy is how far the apple's row lies ahead along +y when DIRECTION is 0, and along -y
            // otherwise; dx is measured along +x for DIRECTION 2 and along -x otherwise.
            float dy = head.DIRECTION == 0 ? ahead(head.y, apple.y, World.FIELD_HEIGHT) : ahead(apple.y, head.y, World.FIELD_HEIGHT);
            float dx = head.DIRECTION == 2 ? ahead(head.x, apple.x, World.FIELD_WIDTH) : ahead(apple.x, head.x, World.FIELD_WIDTH);
            boolean inLine = Math.abs(head.DIRECTION < 2 ? head.x - apple.x : head.y - apple.y) < 0.5f;
            // No swipe is made while the head already lines up with the apple or while a turn is
            // still pending; the frame still advances below.
            if (inLine || w.snake.changeSnakeDirection) {
            } else if (head.DIRECTION < 2 && dy > 0.6f && dy <= 1.4f) {
                swipe(apple.x < head.x ? -100 : 100, 0);
            } else if (head.DIRECTION >= 2 && dx > 0.6f && dx <= 1.4f) {
                // Screen y grows downward, so a swipe with positive dy is given when the apple has
                // the smaller y.
                swipe(0, apple.y < head.y ? 100 : -100);
            }
            device.frames(1);
            // The result is the frame index of the first hit, or -1 once maxFrames pass without
            // one.
            if (w.countAppleHit > 0) return f;
        }
        return -1;
    }

    @Test
    public void classicGameTheSnakeIsSteeredToAnAppleEatsItAndScores() throws Exception {
        Field shows = GameScreen.class.getDeclaredField("frameCounter"); // a fresh process: no game shown yet
        shows.setAccessible(true);
        shows.setInt(null, 0);
        // Hints 0 to 8 are marked as shown so that no hint stops the game.
        for (int i = 0; i <= 8; i++) SnakeGame.settings.hintsShownClassicMode.add(i);
        tapOn(mainMenu().viewport, SnakeGame.mainMenuScreen.classicButton);
        GameScreen screen = SnakeGame.gameScreen;
        assertSame(screen, game.getScreen());
        tapOn(screen.backgroundArea, screen.normalButton);
        assertEquals(1, SnakeGame.settings.classicModeDifficulty);
        assertEquals(1, screen.screenState);
        World w = screen.world;
        w.AppleArray.set(0, new Apple(25, 6, (byte) 0, 0)); // a turn at the left edge on the way
        float y = w.snake.SnakeArray.get(0).y;
        device.frames(10);
        // Ten frames of 16 ms are 0.16 s, and 0.16 s at 4 units a second is 0.64.
        assertEquals("4 units a second", 0.64f, w.snake.SnakeArray.get(0).y - y, 0.1f);

        assertTrue(playUntilAnAppleIsEaten(w, 1500) >= 0);
        assertEquals(10, w.getScore());
        assertEquals(5, w.snake.SnakeArray.size());
        assertEquals("a new apple", 1, w.AppleArray.size());
        assertEquals(0, w.state);
    }
}
