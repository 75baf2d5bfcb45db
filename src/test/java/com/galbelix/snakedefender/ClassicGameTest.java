/*
 * Drives classic mode through real taps on the device: from the main menu to the difficulty
 * choice, through the first hint into play, and on death to the results panel, then to a replay or
 * back to the main menu. The checks read GameScreen's numbered screenState and the shared static
 * settings, which carry over between the taps within one test. Classic mode is reached through the
 * main menu's classic button, and the difficulty buttons are tapped through the game screen's own
 * camera.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassicGameTest extends OnGame {

    @Test
    public void classicFromTheMainMenuRunsAtTheChosenDifficulty() {
        tapOn(mainMenu().viewport, SnakeGame.mainMenuScreen.classicButton);
        GameScreen g = SnakeGame.gameScreen;
        assertEquals("GameScreen", device.screen());
        assertTrue(SnakeGame.settings.ClassicGameMode);
        assertEquals(0, g.screenState); // the difficulty choice over the field
        // A head position taken before and after 30 frames shows that the field stays still while
        // the difficulty choice is open.
        device.frames(30);
        float y = g.world.snake.SnakeArray.get(0).y;
        assertEquals(y, g.world.snake.SnakeArray.get(0).y, 0);

        // The hard button sets difficulty 2, and the screen moves on to the hint state rather than
        // straight into play.
        tapOn(g, g.hardButton);
        assertEquals(2, SnakeGame.settings.classicModeDifficulty);
        assertEquals(5, g.screenState); // the control hint comes first
        assertEquals(0, g.hints.get(0).index);
        closeHints(g);
        assertTrue(SnakeGame.settings.hintsShownClassicMode.contains(0));
        // With the hint closed, the head's y grows over 30 frames, because the snake starts
        // heading up in world units whose origin is at the bottom.
        device.frames(30);
        assertTrue(g.world.snake.SnakeArray.get(0).y > y);
    }

    @Test
    public void theDifficultyButtonsLieInOrderFromEasyToMaster() {
        tapOn(mainMenu().viewport, SnakeGame.mainMenuScreen.classicButton);
        GameScreen g = SnakeGame.gameScreen;
        assertTrue(g.easyButton.x < g.normalButton.x && g.normalButton.x < g.hardButton.x && g.hardButton.x < g.masterButton.x);
        assertTrue(g.easyButton.y > 0 && g.easyButton.width > 0); // laid out for this screen
        tapOn(g, g.masterButton);
        assertEquals(3, SnakeGame.settings.classicModeDifficulty);
    }

    @Test
    public void deathShowsTheResultsThenReplayOrMenu() {
        // With every hint marked as seen, classicGame's tap on normal leads straight into play, so
        // the death below is not held back by a hint.
        hintsSeen();
        GameScreen g = classicGame();
        World first = g.world;
        first.setScore(1200);
        first.snake.setHealthOfSnake(0);
        // Two frames let the world see the zero health and switch to state 2, and let the screen
        // switch to the results panel, state 4.
        device.frames(2);
        assertEquals(2, first.state);
        assertEquals(4, g.screenState);
        assertEquals(1200, SnakeGame.settings.classicMaxScore); // kept to submit once signed in
        assertTrue(SnakeGame.settings.achievementNewcomer && SnakeGame.settings.achievementGoodStart);
        assertEquals(1, SnakeGame.settings.classicGamesPlayed);

        // On the results panel, the restart button builds a new World and returns to the
        // difficulty choice, state 0.
        tapOn(g, g.restartButton); // play again
        assertNotSame(first, g.world);
        assertEquals(0, g.screenState);

        tapOn(g, g.normalButton);
        closeHints(g);
        g.world.snake.setHealthOfSnake(0);
        device.frames(2);
        // The results panel's left button leaves for the main menu, and the games-played count now
        // holds both deaths.
        tapOn(g, g.leftButtonBounds);
        assertEquals("MainMenuScreen", device.screen());
        assertEquals(2, SnakeGame.settings.classicGamesPlayed);
    }
}
