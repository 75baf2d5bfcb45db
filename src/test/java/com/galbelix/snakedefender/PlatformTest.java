/*
 * Checks the Android side of the app. At start, billing is set up, both ad requests fail and log
 * it, and the sign-in buttons only log their calls. Game music moves on to the next track when one
 * ends. Purchases are granted only when paid for a known item, the inventory revokes items only
 * after a successful query that returns an inventory, and billing setup problems reach the player
 * as toasts. Owning item 1 or 2 keeps every ad hidden. The tests call the activity's listeners
 * directly and let a frame pass so that posted work runs before checking.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Rectangle;
import com.galbelix.snakedefender.billing.util.IabHelper;
import com.galbelix.snakedefender.billing.util.IabPurchase;
import com.galbelix.snakedefender.billing.util.IabResult;
import com.galbelix.snakedefender.billing.util.Inventory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends OnMenus {

    /**
     * Counts the log entries under the tag "SERGANT" whose message equals the given text exactly,
     * so a message with a different code is not counted.
     */
    private static int logged(String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SERGANT")) if (item.msg.equals(message)) n++;
        return n;
    }

    @Test
    public void startSetsUpBillingAndAdsSignInStaysOutAndGameMusicRotates() throws Exception {
        assertTrue(activity.helperInited);
        assertEquals("$0.99", Settings.noAdsPrice); // the no-ads price, read when the menu showed
        // Each of the two ad requests made at start logs its failure exactly once, with code 3,
        // and the banner view stays gone.
        assertEquals(1, logged("onFailedToReceiveAd (3)"));
        assertEquals(1, logged("fullscreenAd onFailedToReceiveAd (3)"));
        assertEquals(View.GONE, activity.adView.getVisibility());

        // Login, leaderboards and achievements where MainMenuScreen.layoutButtons puts them (uiScale 1).
        MainMenuScreen menu = mainMenu();
        // These rectangles are in layout units, with their y measured down from the 720-unit top
        // edge.
        tapOn(menu.viewport, new Rectangle(20, 720 - 74, 59, 50));
        tapOn(menu.viewport, new Rectangle(120, 720 - 68, 54, 43));
        tapOn(menu.viewport, new Rectangle(220, 720 - 76, 42, 60));
        assertEquals(1, logged("Login called"));
        // The taps only logged the login call: no sign-in followed and no activity was started.
        assertFalse(activity.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A classic game's difficulty choice shows the banner; a game track that ends starts the next.
        tapOn(menu.viewport, menu.classicButton);
        // Opening the classic difficulty choice makes the banner visible.
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        Music first = Assets.backgroundMusic;
        device.frames(70); // the placeholder tracks last 1 s
        // Whichever track was playing, the expected next one follows the rotation wrongArm, then
        // doubleTrouble, then uncleStu, then back to wrongArm.
        Music next = first == Assets.wrongArmMusic ? Assets.doubleTroubleMusic
                : first == Assets.doubleTroubleMusic ? Assets.uncleStuMusic : Assets.wrongArmMusic;
        assertSame(next, Assets.backgroundMusic);
        assertTrue(next.isPlaying());
        assertFalse(first.isPlaying());
    }

    @Test
    public void aPurchaseAnsweredUnpaidGrantsNothingAndAPaidOneOfAKnownItemGrantsItWithAToast() {
        activity.buyItem(2); // the shop's disable-ads card
        device.frames(1);
        // A result code of 0 with the sku "other" grants nothing and shows no toast, so success
        // alone is not enough.
        activity.purchaseListener.onIabPurchaseFinished(new IabResult(0, "paid"), new IabPurchase("other"));
        device.frames(1);
        assertFalse(SnakeGame.settings.hasInAppItem(2));
        assertEquals(0, ShadowToast.shownToastCount());

        // The sku "no_ads" grants item 2 and no other item.
        activity.purchaseListener.onIabPurchaseFinished(new IabResult(0, "paid"), new IabPurchase("no_ads"));
        device.frames(1);
        assertTrue(SnakeGame.settings.hasInAppItem(2));
        assertFalse(SnakeGame.settings.hasInAppItem(1));
        assertEquals("Purchase NO_ADS done.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInventoryGrantsPurchasesAndOnlyASuccessfulQueryRevokesThem() {
        // A purchase of "gold_module_2" found in the helper's inventory maps to item 5, not to
        // item 4.
        activity.billingHelper.inventory.addPurchase(new IabPurchase("gold_module_2"));
        activity.checkInAppItems(); // what the main menu asks each time it shows
        device.frames(1);
        assertTrue(SnakeGame.settings.hasInAppItem(5));
        assertFalse(SnakeGame.settings.hasInAppItem(4));

        Inventory none = new Inventory();
        // A null result, an error code of 6 or a null inventory each leave the granted item in
        // place.
        activity.inventoryListener.onQueryInventoryFinished(null, none);
        activity.inventoryListener.onQueryInventoryFinished(new IabResult(6, "error"), none);
        activity.inventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), null);
        assertTrue(SnakeGame.settings.hasInAppItem(5));
        // Only a successful query with an inventory that lacks the purchase revokes item 5.
        activity.inventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), none);
        assertFalse(SnakeGame.settings.hasInAppItem(5));
    }

    @Test
    public void billingSetupSaysWhyItIsNotReadyAndAQueryBeforeSetupIsToldNotThrown() {
        // A helper that was created but never set up.
        IabHelper helper = new IabHelper(activity); // not set up
        activity.billingHelper = helper;
        activity.helperInited = false;
        // Even a successful setup result gives the iabErrorInApps toast while the helper is not
        // set up.
        new SetupListener(activity).onIabSetupFinished(new IabResult(0, "ok"));
        device.frames(1);
        assertEquals(activity.getString(R.string.iabErrorInApps), ShadowToast.getTextOfLatestToast());
        // With an async operation marked in progress, the toast appends the operation's name to
        // the asyncOperationErrorInApps text.
        helper.asyncInProgress = true;
        helper.asyncOperationName = "refresh inventory";
        new SetupListener(activity).onIabSetupFinished(new IabResult(0, "ok"));
        device.frames(1);
        assertEquals(activity.getString(R.string.asyncOperationErrorInApps) + "refresh inventory",
                ShadowToast.getTextOfLatestToast());
        // A setup result with code 3 shows no third toast, and helperInited stays false.
        new SetupListener(activity).onIabSetupFinished(new IabResult(3, "unavailable"));
        device.frames(1);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.helperInited);

        // Checking the in-app items before setup reports the error in a toast instead of throwing.
        new InAppCheckTask(activity).run();
        device.frames(1);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Cannot check in-apps, error - "));
    }

    @Test
    public void itemOneOrTwoKeepsEveryAdAway() {
        // With no item owned, the banner shows and a fullscreen ad counts as shown.
        activity.showAds(true);
        activity.showFullscreenAd();
        device.frames(1);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertTrue(activity.fullscreenAdShown);
        // Items 1 and 2 are each owned in turn, and each alone must keep both ad kinds away.
        for (int item = 1; item <= 2; item++) {
            SnakeGame.settings.addInAppItem(item);
            activity.fullscreenAdShown = false;
            ShadowLog.clear();
            activity.showAds(true);
            activity.showFullscreenAd();
            new InterstitialAdListener(activity).c(); // asks for the next interstitial unless ads are removed
            new BannerAdListener(activity).d();
            device.frames(1);
            assertEquals(View.GONE, activity.adView.getVisibility());
            assertFalse(activity.fullscreenAdShown);
            // While an item is owned, bannerKeptHidden stays false.
            assertFalse(activity.bannerKeptHidden);
            assertEquals(0, logged("fullscreenAd onFailedToReceiveAd (3)"));
            // The item is removed again, so the next pass and the steps after the loop run with no
            // item owned.
            SnakeGame.settings.removeInAppItem(item);
        }
        new InterstitialAdListener(activity).c();
        new BannerAdListener(activity).d(); // the banner gone: it stays hidden when ads are shown
        activity.showAds(true);
        device.frames(1);
        // With no item owned, exactly one new interstitial failure was logged after the log was
        // cleared, which shows a new request was made.
        assertEquals(1, logged("fullscreenAd onFailedToReceiveAd (3)"));
        // After BannerAdListener.d ran, showAds(true) leaves the banner gone.
        assertEquals(View.GONE, activity.adView.getVisibility());
    }
}
