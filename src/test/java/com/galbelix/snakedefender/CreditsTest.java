/*
 * Checks that each link on the credits screen starts a view intent carrying its address, and that
 * the rate button does the same. The credits screen is reached through the main menu's help
 * button. The back button returns to the main menu without starting anything further.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

public class CreditsTest extends OnMenus {

    /**
     * Taps a button, takes the next activity start that Robolectric recorded, asserts that it is a
     * view intent and returns its data string for the caller to compare; if the tap started
     * nothing, the intent is null and the call throws.
     */
    private String opened(Rectangle viewport, Rectangle button) {
        tapOn(viewport, button);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void creditsOpenEachLinkAndTheRatePageThenGoBack() throws Exception {
        MainMenuScreen menu = mainMenu();
        tapOn(menu.viewport, menu.helpButton);
        assertTrue(device.waitFor("CreditsScreen"));
        CreditsScreen credits = SnakeGame.creditsScreen;
        assertEquals("http://studio.example", opened(credits.viewport, credits.creatorLink));
        assertEquals("https://www.fl.ru/users/sampleartist/", opened(credits.viewport, credits.artistLink));
        assertEquals("http://helper.example", opened(credits.viewport, credits.helperLink));
        assertEquals("https://www.facebook.com/samplebandmusic", opened(credits.viewport, credits.facebookLink));
        assertEquals("http://composer.example/downloads", opened(credits.viewport, credits.composerLink));
        assertEquals("market://details?id=YOUR_APP_ID", opened(credits.viewport, credits.rateButton));
        tapOn(credits.viewport, credits.backButton);
        assertEquals("MainMenuScreen", device.screen());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
