/*
 * Drives the career map through simulated taps, keys and frames and checks where each tap leads.
 * The checks cover which planets and X2 runs are open, which hints appear and how they close, how
 * the hardcore run is kept, and how a saved Solar System run is restored. Each test first puts
 * progress into SnakeGame.settings or Settings.hardcoreWorld, then opens the map through careerMap
 * and reads the current screen name from device. Scrolling is done by setting the map's offset and
 * camera directly, not by dragging.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * OnGame supplies device, activity, careerMap, tapOn, closeHints, hintsSeen and startToMainMenu.
 */
public class CareerTest extends OnGame {

    @Test
    public void theCareerMapStartsAGameOnTheFirstPlanet() {
        LevelMapScreen map = careerMap();
        assertEquals("LevelMapScreen", device.screen());
        assertFalse(map.showMap); // the normal and hardcore panels first
        tapOn(map, map.planetsPanel);
        assertTrue(map.showMap);
        assertFalse(SnakeGame.settings.isHardcore);
        assertEquals(1, map.hints.get(0).index); // points at the first planet

        tapOn(map, map.planetButtons[1]); // locked until Mercury is defended
        assertEquals("LevelMapScreen", device.screen());
        tapOn(map, map.planetButtons[0]);
        assertEquals("GameScreen", device.screen());
        GameScreen g = SnakeGame.gameScreen;
        assertFalse(SnakeGame.settings.ClassicGameMode);
        assertEquals("MERCURY", g.world.savedPlanet);
        assertFalse(g.world.X2IsOn);
        assertEquals(5, g.screenState); // the Mercury hints before play
        // Closing the hints records index 5 in hintsShownCareerMode, which the next line checks.
        closeHints(g);
        assertTrue(SnakeGame.settings.hintsShownCareerMode.contains(5));
        device.frames(30);
        // After 30 frames the head's y is above 9, which shows the game is running and the snake
        // is moving.
        assertTrue(g.world.snake.SnakeArray.get(0).y > 9);
    }

    @Test
    public void planetsOpenInTurnAndX2AfterTheirPlanet() {
        // With three planets done, the first hint on the map is the X2 hint, index 2.
        SnakeGame.settings.PLANETS_COMPLETED.add("MERCURY");
        SnakeGame.settings.PLANETS_COMPLETED.add("VENUS");
        SnakeGame.settings.PLANETS_COMPLETED.add("EARTH");
        LevelMapScreen map = careerMap();
        tapOn(map, map.planetsPanel);
        assertEquals(2, map.hints.get(0).index); // the X2 hint closes with its OK only
        // A tap away from the hint's OK leaves it open.
        device.tap(50, 50);
        assertEquals(2, map.hints.get(0).index);
        tapOn(map, map.hints.get(0).okBounds);
        assertTrue(map.hints.isEmpty());
        assertTrue(SnakeGame.settings.hintsShownMissionScreen.contains(2));

        map.scrollOffset = 1000; // dragged up to the Moon
        map.camera.position.y = 1000;
        // Without camera.update the new position is not applied, and the tap below would hit the
        // old view.
        map.camera.update();
        tapOn(map, map.planetButtons[3]); // the Moon needs Mercury on X2 first
        assertEquals("LevelMapScreen", device.screen());
        assertEquals(5, map.hints.get(0).index);
        device.tap(50, 50);

        map.reset(); // scrolled back down, the next hint: replays give less
        assertEquals(3, map.hints.get(0).index);
        tapOn(map, map.hints.get(0).okBounds);
        // The X2 button at index 0 belongs to Mercury.
        tapOn(map, map.x2Buttons[0]);
        assertEquals("GameScreen", device.screen());
        assertTrue(SnakeGame.settings.isOnX2);
        assertTrue(SnakeGame.gameScreen.world.X2IsOn);
    }

    @Test
    public void hardcoreKeepsItsRunAndResumesOnlyThatPlanet() {
        SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.add("MERCURY");
        // This World stands in as the hardcore run in progress. The assertSame checks below prove
        // it is reused, not rebuilt.
        World saved = new World("MERCURY", false);
        Settings.hardcoreWorld = saved;
        LevelMapScreen map = careerMap();
        tapOn(map, map.hardcorePanel);
        assertTrue(SnakeGame.settings.isHardcore);
        assertEquals(0, map.hints.get(0).index); // the warning closes with its OK only
        tapOn(map, map.hints.get(0).okBounds);
        assertTrue(map.hints.isEmpty());

        tapOn(map, map.planetButtons[1]);
        assertEquals("LevelMapScreen", device.screen());
        // One frame is needed before the toast can be read.
        device.frames(1);
        assertEquals("You have level in progress - you should finish it first", ShadowToast.getTextOfLatestToast());
        tapOn(map, map.planetButtons[0]);
        assertEquals("GameScreen", device.screen());
        assertSame(saved, SnakeGame.gameScreen.world);
        // The renderer must draw the same World object that the game screen runs.
        assertSame(saved, SnakeGame.gameScreen.worldRenderer.world);
    }

    @Test
    public void theSolarSystemOpensAfterPlutoAndNeverInHardcore() {
        SnakeGame.settings.PLANETS_COMPLETED.add("PLUTO");
        LevelMapScreen map = careerMap();
        tapOn(map, map.hardcorePanel);
        tapOn(map, map.hints.get(0).okBounds);
        // The Solar System button lies outside the first view, so the map is scrolled to it before
        // the tap.
        scrollTo(map, map.solarSystemButton.y);
        tapOn(map, map.solarSystemButton);
        // In hardcore mode the tap keeps the map open even though Pluto is done.
        assertEquals("LevelMapScreen", device.screen());

        tapOn(map, map.backButton); // back to the panels
        assertFalse(map.showMap);
        tapOn(map, map.planetsPanel);
        scrollTo(map, map.solarSystemButton.y);
        tapOn(map, map.solarSystemButton);
        assertEquals("GameScreen", device.screen());
        assertEquals("SOLAR_SYSTEM", SnakeGame.settings.planetChosen);
    }

    @Test
    public void aSavedSolarSystemRunIsResumedAfterARestart() throws Exception {
        SnakeGame.settings.PLANETS_COMPLETED.add("PLUTO");
        hintsSeen();
        LevelMapScreen map = careerMap();
        tapOn(map, map.planetsPanel);
        scrollTo(map, map.solarSystemButton.y);
        tapOn(map, map.solarSystemButton);
        closeHints(SnakeGame.gameScreen);
        device.frames(10);
        device.key(KeyEvent.KEYCODE_BACK);
        device.key(KeyEvent.KEYCODE_BACK); // paused, then to the map: the run is saved
        // Finishing and pausing the activity leaves only the saved file to restore the run from.
        activity.finish();
        device.pause();

        startToMainMenu(); // started again from the launcher
        map = careerMap();
        tapOn(map, map.planetsPanel);
        assertTrue(map.hasSavedProgress);
        scrollTo(map, map.solarSystemButton.y);
        World saved = map.savedGame; // read back from its file
        tapOn(map, map.solarSystemButton);
        assertEquals("SOLAR_SYSTEM", saved.savedPlanet);
        // The running game uses exactly the World that the map loaded.
        assertSame(saved, SnakeGame.gameScreen.world);
    }

    /** The map dragged until the given height is in the middle of the screen. */
    private void scrollTo(LevelMapScreen map, float y) {
        // Offset and camera are set together so that the map's scroll state matches what is drawn
        // and tapped.
        map.scrollOffset = y;
        map.camera.position.y = y;
        map.camera.update();
    }

    @Test
    public void backLeavesTheMapForThePanelsThenTheMainMenu() {
        LevelMapScreen map = careerMap();
        tapOn(map, map.planetsPanel);
        tapOn(map, map.backButton);
        assertFalse(map.showMap);
        tapOn(map, map.backButton);
        assertEquals("MainMenuScreen", device.screen());
        careerMap();
        // The back key also leads to the main menu when the panels, not the map, are showing.
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("MainMenuScreen", device.screen());
    }
}
