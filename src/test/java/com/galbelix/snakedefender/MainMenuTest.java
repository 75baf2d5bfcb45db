/*
 * Exercises the main menu's buttons, its first-run hints and its exit dialog. The two first-run
 * hints block every button until they are closed with OK, and after that each button opens its
 * screen, with back leading home again. The menu queues its hints only once each time it is shown,
 * and at low quality a hint closes from its OK button where it is drawn scaled. The exit dialog
 * sends the player to the rate page once until it is cancelled, and back on the menu finishes the
 * activity. Taps are given in the menu's layout units and passed through OnMenus.tapOn.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainMenuTest extends OnMenus {

    /**
     * Taps the middle of a rectangle given in the main menu's layout units.
     */
    void tap(Rectangle button) {
        tapOn(menu().viewport, button);
    }

    /**
     * A zero-size rectangle makes the tap land exactly on (x, y) in layout units.
     */
    void tap(float x, float y) {
        tap(new Rectangle(x, y, 0, 0));
    }

    static MainMenuScreen menu() {
        return SnakeGame.mainMenuScreen;
    }

    @Test
    public void buttonsOpenTheirScreensOnceTheFirstRunHintsAreDismissed() {
        assertEquals(2, menu().hints.size());
        // While the first-run hints are open, a tap on the career button leaves the menu where it
        // is.
        tap(menu().careerButton);
        assertEquals("MainMenuScreen", device.screen());
        mainMenu();
        // Closing both hints records both of their indices in the settings, so the menu does not
        // queue them again.
        assertEquals(2, SnakeGame.settings.hintsShownMainMenuScreen.size());
        // The tinted icons leave the batch colour as it was.
        assertEquals(Color.WHITE, game.batch.getColor());

        tap(menu().settingsButton);
        assertEquals("SettingsScreen", device.screen());
        tapOn(SnakeGame.settingsScreen.viewportRect, SnakeGame.settingsScreen.backRect);
        // The settings screen is left through its own back rectangle, while the shop and the
        // credits screen are left with the device's back key.
        tap(menu().shopButton);
        assertEquals("FullPackScreen", device.screen());
        device.key(KeyEvent.KEYCODE_BACK);
        tap(menu().helpButton);
        assertEquals("CreditsScreen", device.screen());
        device.key(KeyEvent.KEYCODE_BACK);
        tap(menu().careerButton);
        assertEquals("LevelMapScreen", device.screen());
        // The career button clears classic mode, and the classic button below sets it again.
        assertFalse(SnakeGame.settings.ClassicGameMode);
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("MainMenuScreen", device.screen());
        tap(menu().classicButton);
        assertEquals("GameScreen", device.screen());
        assertTrue(SnakeGame.settings.ClassicGameMode);
    }

    @Test
    public void helpBeforeTheHintsAreDismissedQueuesEachHintOnce() {
        // Help is tapped while the hints are still queued; coming back from the credits screen
        // must not queue them a second time, so the count stays at 2 rather than 4.
        tap(menu().helpButton);
        assertEquals("CreditsScreen", device.screen());
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("MainMenuScreen", device.screen());
        assertEquals(2, menu().hints.size());
    }

    @Test
    public void atLowQualityAHintClosesFromItsOkButtonWhereItIsDrawn() {
        mainMenu();
        tap(menu().settingsButton);
        SettingsScreen settings = SnakeGame.settingsScreen;
        // Tapping sdRect picks the low quality setting that the rest of this test runs under.
        tapOn(settings.viewportRect, settings.sdRect);
        tapOn(settings.viewportRect, settings.backRect);
        // Emptying the shown set makes the menu queue both hints again the next time it is shown.
        SnakeGame.settings.hintsShownMainMenuScreen.clear();
        tap(menu().helpButton);
        device.key(KeyEvent.KEYCODE_BACK); // the menu shown again queues its hints
        assertEquals(2, menu().hints.size());
        float scale = SnakeGame.settings.getScale();
        // okBounds is multiplied by getScale to find where the hint's OK button is drawn in layout
        // units at this quality.
        Rectangle ok = ((DialogPanel) menu().hints.get(0)).okBounds;
        tap(new Rectangle(ok.x * scale, ok.y * scale, ok.width * scale, ok.height * scale));
        assertEquals(1, menu().hints.size());
    }

    @Test
    public void exitDialogRatesOnceUntilCancelledAndBackExits() {
        mainMenu();
        // The dialog's state; the buttons as drawExitDialog places them on the 1224x720 menu.
        menu().menuState = 1;
        device.frames(2);
        tap(1224 * 0.45f + 70, 720 * 0.30f + 40);
        // The second tap on the rate button starts nothing, as the assertNull below confirms, so
        // the rate page opens only once.
        tap(1224 * 0.45f + 70, 720 * 0.30f + 40);
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.galbelix.snakedefender", rate.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The cancel button sets menuState back to 0 and clears rateRequested, so a later exit
        // dialog could open the rate page again.
        tap(1224 * 0.63f, 720 / 2f + 40);
        assertEquals(0, menu().menuState);
        assertFalse(menu().rateRequested);
        assertFalse(activity.isFinishing());

        // Back pressed on the plain menu, with the dialog closed, finishes the activity.
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
