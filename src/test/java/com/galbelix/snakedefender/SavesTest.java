/*
 * Checks how settings and saved worlds outlive an exit, a Home press and a restart, and how the
 * game recovers when settings.ser cannot be read. Each test drives the menus through OnMenus
 * helpers, ends the activity with device.pause(), which is when the files are written, and then
 * calls startToMainMenu to read them back. Some tests spoil or delete files in the app's files
 * directory between these steps. One test calls SnakeGame's read, save and load methods directly
 * and checks settingsLoadFailed after each.
 */
package com.galbelix.snakedefender;

import static com.galbelix.snakedefender.MainMenuTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

public class SavesTest extends OnMenus {
    /**
     * These bytes are written over settings.ser so that it cannot be read as settings.
     */
    static final byte[] GARBAGE = {1, 2, 3, 4, 5};

    File file(String name) {
        // Files are resolved in the activity's files directory, where the tests expect the game to
        // write them.
        return new File(activity.getFilesDir(), name);
    }

    /** The user leaves through the menu's back key; settings.ser is then replaced before the next start. */
    void exitAndRestart(byte[] settingsFile) throws Exception {
        device.key(KeyEvent.KEYCODE_BACK);
        device.pause();
        // A null settingsFile keeps whatever the exit wrote, so the restart reads real saves.
        if (settingsFile != null) Files.write(file("settings.ser").toPath(), settingsFile);
        startToMainMenu();
    }

    void tapMenu(float x, float y) {
        // A zero-size rectangle marks a single point in the menu viewport's coordinates, for
        // buttons that have no field to tap.
        tapOn(menu().viewport, new Rectangle(x, y, 0, 0));
    }

    @Test
    public void settingsAndWorldsAreWrittenBackedUpOnExitAndReadOnTheNextStart() throws Exception {
        tapOn(mainMenu().viewport, menu().settingsButton);
        SettingsScreen settingsScreen = SnakeGame.settingsScreen;
        tapOn(settingsScreen.viewportRect, settingsScreen.russianRect);
        tapOn(settingsScreen.viewportRect, settingsScreen.backRect);
        Settings before = SnakeGame.settings;

        tapOn(menu().viewport, menu().exitButton);
        assertTrue(activity.isFinishing());
        device.pause();
        // After the exit, each file and its Backup copy must hold more than a few bytes.
        for (String name : Arrays.asList("settings", "normalWorld", "hardcoreWorld")) {
            assertTrue(name, file(name + ".ser").length() > 4);
            assertTrue(name, file(name + "Backup.ser").length() > 4);
        }

        startToMainMenu();
        // A new Settings object shows that the values came from disk and did not stay in memory.
        assertNotSame(before, SnakeGame.settings);
        assertFalse(SnakeGame.settingsLoadFailed);
        assertEquals(1, SnakeGame.settings.LANGUAGE);
        assertTrue(menu().hints.isEmpty());
    }

    World playMercury() {
        // Career, then the normal planets panel, then the first planet button lead into Mercury's
        // game.
        tapOn(mainMenu().viewport, menu().careerButton);
        LevelMapScreen map = SnakeGame.levelMapScreen;
        tapOn(map.viewport, map.planetsPanel); // normal
        tapOn(map.viewport, map.planetButtons[0]);
        assertEquals("GameScreen", device.screen());
        return SnakeGame.gameScreen.world;
    }

    @Test
    public void aCareerWorldLeftThroughHomeIsResumedAfterARestart() throws Exception {
        World played = playMercury();
        device.pause(); // Home
        // Home alone, without the exit button, is enough to write the career world.
        assertTrue(file("normalWorld.ser").length() > 1000);

        startToMainMenu();
        World read = Settings.normalWorld;
        assertEquals("MERCURY", read.savedPlanet);
        // The world read at start is a different object from the one played, and entering Mercury
        // again reuses that read world instead of building a new one.
        assertNotSame(played, read);
        assertSame(read, playMercury());
    }

    @Test
    public void unreadableSettingsOfferRetryBackupAndANewGame() throws Exception {
        SnakeGame.settings.LANGUAGE = 1; // kept in the backup written on exit
        exitAndRestart(GARBAGE);
        assertTrue(SnakeGame.settingsLoadFailed);
        tapOn(menu().viewport, menu().settingsButton); // the menu does not answer
        assertEquals("MainMenuScreen", device.screen());

        // Showing the menu started the in-app check, which has saved settings.ser again: spoil it
        // once more so that retry meets an unreadable file.
        Files.write(file("settings.ser").toPath(), GARBAGE);
        tapMenu(612, 420); // retry, at y 400
        assertTrue(SnakeGame.settingsLoadFailed);
        tapMenu(612, 290); // load from backup, at y 270
        assertFalse(SnakeGame.settingsLoadFailed);
        // The backup kept the LANGUAGE that was set before the first exit.
        assertEquals(1, SnakeGame.settings.LANGUAGE);

        exitAndRestart(GARBAGE);
        assertTrue(SnakeGame.settingsLoadFailed);
        tapMenu(612, 120); // new game, at y 100
        assertFalse(SnakeGame.settingsLoadFailed);
        // A new game starts from defaults, where LANGUAGE is 0 under the test's locale.
        assertEquals(0, SnakeGame.settings.LANGUAGE);
        mainMenu();
        // Once the main menu shows after a new game, two of its hints are recorded as shown.
        assertEquals(2, SnakeGame.settings.hintsShownMainMenuScreen.size());
    }

    @Test
    public void onlyAFreshInstallReadsWithoutTheLoadFailedFlag() throws Exception {
        file("settings.ser").delete();
        file("settingsBackup.ser").delete();
        // With neither file present, reading settings.ser counts as a fresh install and leaves
        // settingsLoadFailed clear, while reading the missing backup sets it.
        SnakeGame.readSettingsFile("settings.ser");
        assertFalse(SnakeGame.settingsLoadFailed);
        SnakeGame.readSettingsFile("settingsBackup.ser");
        assertTrue("no backup", SnakeGame.settingsLoadFailed);

        SnakeGame.settings.LANGUAGE = 1;
        // Only the backup is written, so settings.ser is still missing; its read now fails and
        // falls back to defaults.
        SnakeGame.saveBackups();
        SnakeGame.readSettingsFile("settings.ser");
        assertTrue("backup but no settings", SnakeGame.settingsLoadFailed);
        assertEquals(0, SnakeGame.settings.LANGUAGE);

        SnakeGame.loadBackups();
        assertFalse(SnakeGame.settingsLoadFailed);
        assertEquals(1, SnakeGame.settings.LANGUAGE);
        SnakeGame.saveSettings();
        byte[] saved = Files.readAllBytes(file("settings.ser").toPath());
        // Half the bytes of a good file make loadAll fail; writing the full bytes back makes it
        // pass again.
        Files.write(file("settings.ser").toPath(), Arrays.copyOf(saved, saved.length / 2));
        SnakeGame.loadAll();
        assertTrue("cut short", SnakeGame.settingsLoadFailed);
        Files.write(file("settings.ser").toPath(), saved);
        SnakeGame.loadAll();
        assertFalse(SnakeGame.settingsLoadFailed);
        assertEquals(1, SnakeGame.settings.LANGUAGE);
    }

    @Test
    public void newSettingsFollowTheDeviceLanguageAndAScoreReadsBackOnlyWithItsHash() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            // The Settings constructor takes LANGUAGE from the default locale; the finally block
            // restores the locale so later tests keep it.
            Locale.setDefault(new Locale("ru"));
            assertEquals(1, new Settings().LANGUAGE);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(0, new Settings().LANGUAGE);

        SnakeGame.settings.setScore(1234);
        SnakeGame.saveSettings();
        SnakeGame.loadSettings();
        assertEquals(1234, SnakeGame.settings.getScore());
        java.lang.reflect.Field score = Settings.class.getDeclaredField("score");
        score.setAccessible(true);
        // Writing the private score field without its hash makes getScore return 0, so a score is
        // only read back together with the hash saved with it.
        score.setInt(SnakeGame.settings, 99999);
        assertEquals(0, SnakeGame.settings.getScore());
    }
}
