/*
 * Checks the settings screen: every option changes the running game and is written to settings.ser
 * at once, the controls tutorial stores where the joypad and touch lines are placed, and some taps
 * are refused. openSettings runs before each test and opens the screen from the main menu. saved
 * reads the file back on its own, so asserts on it show what reached disk rather than what is in
 * memory. drag turns tutorial coordinates into device pixels for the touch helpers.
 */
package com.galbelix.snakedefender;

import static com.galbelix.snakedefender.MainMenuTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.galbelix.snakedefender.device.Device;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends OnMenus {
    SettingsScreen screen;
    Settings settings;

    @Before
    public void openSettings() {
        tapOn(mainMenu().viewport, menu().settingsButton);
        assertEquals("SettingsScreen", device.screen());
        screen = SnakeGame.settingsScreen;
        settings = SnakeGame.settings;
    }

    void tap(Rectangle button) {
        tapOn(screen.viewportRect, button);
    }

    static Settings saved() {
        // The file is read through a new ObjectFileStore, without going through SnakeGame, so each
        // call sees the latest write.
        ObjectFileStore store = new ObjectFileStore("settings.ser");
        store.openForRead();
        Settings saved = (Settings) store.readObject();
        store.closeInput();
        return saved;
    }

    @Test
    public void eachOptionIsAppliedAndSaved() {
        tap(screen.russianRect);
        assertEquals(1, saved().LANGUAGE);
        // The title changes at once, without leaving the screen.
        assertEquals("НАСТРОЙКИ", screen.settingsTitle);
        tap(screen.englishRect);
        assertEquals("SETTINGS", screen.settingsTitle);
        tap(screen.musicOffRect);
        assertFalse(Assets.ruthAndyMusic.isPlaying());
        assertFalse(saved().musicOn);
        tap(screen.musicOnRect);
        assertTrue(Assets.ruthAndyMusic.isPlaying());
        tap(screen.vibrationOnRect);
        tap(screen.fpsOnRect);
        tap(screen.fastRect);
        tap(screen.sensitivityRightRect);
        assertEquals(1.5f, settings.accelerometerSensitivity, 0);

        BitmapFont hdFont = SnakeGame.arialFont;
        // SD halves the screen width from 1224 to 612 and loads a new font object; the main menu's
        // buttons move with it, the settings button to x 572.
        tap(screen.sdRect);
        assertEquals(1, settings.DEFINITION_QUALITY);
        assertEquals(612, screen.screenWidth, 0);
        assertNotSame(hdFont, SnakeGame.arialFont);
        tap(screen.backRect);
        assertEquals("MainMenuScreen", device.screen());
        assertEquals(572, menu().settingsButton.x, 0);
        tapOn(menu().viewport, menu().settingsButton);
        tap(screen.hdRect);
        assertEquals(1224, screen.screenWidth, 0);
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("MainMenuScreen", device.screen());

        Settings saved = saved();
        assertEquals(0, saved.LANGUAGE);
        // The final save holds the last choice for each option: English; music, vibration and FPS
        // on; FILTERING 0 after fast; HD; and the raised sensitivity.
        assertTrue(saved.musicOn && saved.vibration && saved.showFPS);
        assertEquals(0, saved.FILTERING);
        assertEquals(0, saved.DEFINITION_QUALITY);
        assertEquals(1.5f, saved.accelerometerSensitivity, 0);
    }

    void drag(ControlsTutorialScreen tutorial, Rectangle from, float x, float y) {
        // scale maps tutorial units to pixels, and y is flipped because the viewport counts up
        // from its bottom while touches count down from the top row. For a viewport 800 pixels
        // wide at x 0 and y 0 over a 1224-wide screen, scale is about 0.65, and the point (300,
        // 300) lands near pixel (196, 283).
        float scale = tutorial.viewport.width / settings.getScreenWidth();
        float bottom = Device.HEIGHT - 1 - tutorial.viewport.y;
        float left = tutorial.viewport.x;
        // The drag starts at the centre of from and ends at (x, y).
        device.drag(left + (from.x + from.width / 2) * scale, bottom - (from.y + from.height / 2) * scale,
                left + x * scale, bottom - y * scale);
    }

    @Test
    public void theTutorialPlacesTheJoypadAndTheTouchLines() {
        ControlsTutorialScreen tutorial = SnakeGame.controlsTutorialScreen;
        tap(screen.joypadRect);
        tap(screen.setControlsRect);
        assertEquals("ControlsTutorialScreen", device.screen());
        drag(tutorial, tutorial.joypadBounds, 300, 300);
        tapOn(tutorial.viewport, tutorial.backButton);
        assertEquals("SettingsScreen", device.screen());
        // The joypad is dropped with its centre at (300, 300) but saved by its corner, 126 units
        // lower and further left, within 4 units.
        assertEquals(300 - 126, saved().visualControlPosition.x, 4);
        assertEquals(300 - 126, saved().visualControlPosition.y, 4);

        tap(screen.touchRect);
        tap(screen.setControlsAltRect);
        assertEquals(1, settings.CONTROL_TYPE);
        drag(tutorial, tutorial.horizontalSlider, 400, 100);
        // Tapping the vertical label selects the vertical slider before it can be dragged.
        tapOn(tutorial.viewport, tutorial.verticalLabelBounds);
        drag(tutorial, tutorial.verticalSlider, 100, 200);
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("SettingsScreen", device.screen());
        assertEquals(400, saved().horizontalScreenTouchPosition, 4);
        assertEquals(200, saved().verticalScreenTouchPosition, 4);
        tap(screen.setControlsAltRect);
        // On reopening, the horizontal slider is drawn 110 units left of its saved position of
        // 400.
        assertEquals(400 - 110, tutorial.horizontalSlider.x, 4);
    }

    @Test
    public void sensitivityStaysWithinBoundsPopupsTakeTapsAndSwipeHasNoSetup() {
        // Sensitivity is clamped, so extra taps leave it at 0.5 at the low end and at 5 at the
        // high end.
        for (int i = 0; i < 3; i++) tap(screen.sensitivityLeftRect);
        assertEquals(0.5f, settings.accelerometerSensitivity, 0);
        for (int i = 0; i < 10; i++) tap(screen.sensitivityRightRect);
        assertEquals(5f, settings.accelerometerSensitivity, 0);

        tap(screen.sensitivityHelpRect);
        assertEquals(1, screen.popups.size());
        // While the help popup is open it takes the tap, so music stays on until OK closes the
        // popup.
        tap(screen.musicOffRect);
        assertTrue(settings.musicOn);
        tap(screen.popups.get(0).okBounds);
        tap(screen.musicOffRect);
        assertFalse(settings.musicOn);

        // CONTROL_TYPE 2 is the setting here, and with it neither setup button leaves the settings
        // screen.
        assertEquals(2, settings.CONTROL_TYPE);
        tap(screen.setControlsRect);
        tap(screen.setControlsAltRect);
        assertEquals("SettingsScreen", device.screen());
    }
}
