/*
 * Checks two start-up guards through Robolectric. The first shows that the warning hints (index
 * 1000) appear only from the third game shown. The second shows that the pirate dialog cannot be
 * dismissed and that its button opens the store page and ends the activity.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class ChecksTest extends OnMenus {

    @Test
    public void thePackageAndPlatformWarningsComeFromTheThirdGameOn() throws Exception {
        // frameCounter is static, so reflection resets it to 0 and the count does not depend on
        // earlier tests.
        Field shows = GameScreen.class.getDeclaredField("frameCounter"); // a fresh process: no game shown yet
        shows.setAccessible(true);
        shows.setInt(null, 0);
        GameScreen screen = SnakeGame.gameScreen;
        for (int show = 1; show <= 3; show++) {
            MainMenuScreen menu = mainMenu();
            tapOn(menu.viewport, menu.classicButton);
            assertEquals("GameScreen", device.screen());
            int warnings = 0;
            for (DialogPanel hint : screen.hints) if (hint.index == 1000) warnings++;
            // The first two games show no warning; the third shows both.
            assertEquals(show < 3 ? 0 : 2, warnings);
            tapOn(screen.backgroundArea, screen.leftButtonBounds); // the difficulty screen's back arrow: SettingsScreen
            device.key(KeyEvent.KEYCODE_BACK);
        }
    }

    @Test
    public void thePirateDialogCannotBeClosedAndItsButtonsEndTheGame() {
        // The task runs on the UI thread, and Robolectric's shadow returns the dialog it built.
        activity.runOnUiThread(new PirateDialogTask(activity));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One frame lets the started activity be recorded before it is read.
        device.frames(1);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(activity.isFinishing());
    }
}
