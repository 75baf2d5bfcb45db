/*
 * Checks the shop screen against a billing helper whose purchase flows always finish unpaid. Each
 * card tap starts a purchase, the outcome is logged, and asked turns those log lines into item
 * ids, so the order of ids follows the order of the taps. Owned items come from the billing
 * inventory, which only counts after a visit to the main menu; that is why tests leave the shop
 * and come back after changing it. The last test shows syncAllSnakes adding and removing a gold
 * module on both snakes as the inventory changes.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Rectangle;
import com.galbelix.snakedefender.billing.util.IabPurchase;
import com.galbelix.snakedefender.billing.util.IabResult;
import com.galbelix.snakedefender.billing.util.Inventory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends OnMenus {

    /** The items whose purchase flow billing answered since the last look, from PurchaseListener's log. */
    private static String asked() {
        StringBuilder items = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SERGANT"))
            if (item.msg.startsWith("Purchase finished"))
                items.append(item.msg.replaceFirst(".*Purchase of (\\w+) was not paid.*", "$1 "));
        // Clearing the log means the next call sees only answers that came after this one.
        ShadowLog.clear();
        return items.toString().trim();
    }

    /** The main menu's shop button (shopButton); the shop is cleared of earlier log lines. */
    private FullPackScreen openShop() throws InterruptedException {
        MainMenuScreen menu = mainMenu();
        tapOn(menu.viewport, menu.shopButton);
        assertTrue(device.waitFor("FullPackScreen"));
        // It is called once here to discard lines logged before the shop appeared.
        asked();
        return SnakeGame.shopScreen;
    }

    /** The shop's back button: the main menu shows, which reads the inventory again. */
    private void leave(FullPackScreen shop) {
        tapOn(shop.viewport, shop.backButtonBounds);
        assertEquals("MainMenuScreen", device.screen());
    }

    private void tapEveryCard(FullPackScreen shop) {
        // The cards are tapped in the order the first test expects their ids back.
        for (Rectangle card : new Rectangle[] {shop.fullPackBounds, shop.disableAdsBounds, shop.riskFreeBounds,
                shop.goldModuleOneBounds, shop.goldModuleTwoBounds, shop.goldModuleThreeBounds})
            tapOn(shop.viewport, card);
    }

    @Test
    public void eachShopItemGoesToBillingWhichAnswersUnpaid() throws Exception {
        FullPackScreen shop = openShop();
        tapEveryCard(shop);
        assertEquals("buy_all_at_once no_ads save_collected gold_module_1 gold_module_2 gold_module_3", asked());
        // Unpaid flows grant nothing: items 1 to 6 stay unowned and no toast appears.
        for (int item = 1; item <= 6; item++) assertFalse(SnakeGame.settings.hasInAppItem(item));
        assertEquals(0, ShadowToast.shownToastCount());
        leave(shop);
    }

    @Test
    public void ownedItemsAreNotAskedForAgainAndTheFullPackCoversThemAll() throws Exception {
        activity.billingHelper.inventory.addPurchase(new IabPurchase("no_ads"));
        openShop();
        // Leaving to the main menu and opening the shop again is what makes the added no_ads
        // purchase count.
        device.key(KeyEvent.KEYCODE_BACK); // to the main menu, which reads the inventory again
        FullPackScreen shop = openShop();
        tapEveryCard(shop);
        assertEquals("buy_all_at_once save_collected gold_module_1 gold_module_2 gold_module_3", asked());
        activity.billingHelper.inventory.addPurchase(new IabPurchase("buy_all_at_once"));
        leave(shop);
        shop = openShop();
        tapEveryCard(shop);
        // With buy_all_at_once owned, no card starts a purchase at all.
        assertEquals("", asked());
    }

    @Test
    public void anItemTheGameOffersIsAskedForOnceHalfASecondAfterTheShopShows() throws Exception {
        SnakeGame.shopScreen.pendingModule = 3; // as the game's risk-free offer does
        game.setScreen(SnakeGame.shopScreen);
        // 25 frames of 16 ms are 400 ms, still short of half a second. By 35 frames, 560 ms, the
        // offered item has been asked for, and 40 more frames show it is not asked for again.
        device.frames(25);
        assertEquals("", asked());
        device.frames(10);
        assertEquals("save_collected", asked());
        device.frames(40);
        assertEquals("", asked());
    }

    @Test
    public void aGoldModuleItemPutsItsModuleOnBothSnakesUntilItIsRevoked() throws Exception {
        activity.billingHelper.inventory.addPurchase(new IabPurchase("gold_module_1"));
        leave(openShop());
        // Item 4 is gold_module_1, owned once the menu has read the inventory.
        assertTrue(SnakeGame.settings.hasInAppItem(4));
        tapOn(SnakeGame.mainMenuScreen.viewport, SnakeGame.mainMenuScreen.classicButton);
        assertEquals("GameScreen", device.screen());
        Snake normal = SnakeGame.settings.snake, hardcore = SnakeGame.settings.snakeHardcore;
        assertTrue(normal.inventoryModuleArray.contains(FullPackScreen.goldModuleOne));
        assertTrue(hardcore.inventoryModuleArray.contains(FullPackScreen.goldModuleOne));
        assertFalse(normal.inventoryModuleArray.contains(FullPackScreen.goldModuleTwo));
        // Moving the module from the inventory into slot two and then syncing must not add a
        // second copy to the inventory.
        normal.moduleSlotTwo = normal.inventoryModuleArray.remove(normal.inventoryModuleArray.indexOf(FullPackScreen.goldModuleOne));
        SnakeGame.shopScreen.syncAllSnakes();
        assertFalse(normal.inventoryModuleArray.contains(FullPackScreen.goldModuleOne)); // equipped counts as owned

        // An empty inventory answered with response 0 revokes the item; the next sync clears the
        // slot and removes the module from the hardcore snake too.
        activity.inventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), new Inventory());
        SnakeGame.shopScreen.syncAllSnakes();
        assertEquals(null, normal.moduleSlotTwo);
        assertFalse(hardcore.inventoryModuleArray.contains(FullPackScreen.goldModuleOne));
    }
}
