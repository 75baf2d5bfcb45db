package com.galbelix.snakedefender;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends OnDevice {

    @Test
    public void launcherStartsTheGameWhichLoadsItsAssetsAndShowsTheMainMenu() {
        assertSame(SnakeGame.musicManager, game.getScreen());
        assertSame(activity, SnakeGame.preferences);
        assertNotNull(SnakeGame.settings);
        assertNotNull(SnakeGame.arialFont);
        assertNotNull(Assets.ruthAndyMusic);
        assertNotNull(Assets.wrongArmMusic);
        device.frames(10);
        assertSame(SnakeGame.musicManager, game.getScreen());
    }
}
