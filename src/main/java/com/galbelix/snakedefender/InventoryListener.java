/*
 * Receives the result of an in-app inventory query and brings the local purchase state in line
 * with it. A null or failed result, or a null inventory, is only logged and changes nothing.
 * Otherwise the inventory is kept on the activity and available prices go into static Settings
 * fields. Each of the six SKUs then adds or removes its numeric item in SnakeGame.settings, and
 * everything is saved once.
 */
package com.galbelix.snakedefender;

import android.util.Log;

import com.galbelix.snakedefender.billing.util.IabInventoryListener;
import com.galbelix.snakedefender.billing.util.IabPurchase;
import com.galbelix.snakedefender.billing.util.IabResult;
import com.galbelix.snakedefender.billing.util.Inventory;
import com.galbelix.snakedefender.billing.util.SkuDetails;

class InventoryListener
        implements IabInventoryListener {
    final MainActivity activity;

    /**
     * Constructor
     *
     * @param activity main activity
     */
    InventoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d("QueryInventoryFinishedListener", "Query inventory finished.");
        // A null result is checked before isFailure so that the listener returns without throwing.
        if (result == null) {
            Log.d("QueryInventoryFinishedListener",
                    "Failed to query inventory: seems like we had null pointer exception");
            return;
        }

        // A failed query returns before any state changes, so previously recorded items stay as
        // they were.
        if (result.isFailure()) {
            Log.d("QueryInventoryFinishedListener", "Failed to query inventory: " + result);
            return;
        } else {
            Log.d("QueryInventoryFinishedListener", "Query inventory was successful.");

            if (inventory != null) {
                // Stored first, so the activity holds the latest inventory whatever the per-SKU
                // checks find.
                activity.inventory = inventory;

                // Price strings go into the Settings fields, one per SKU. A SKU
                // without details leaves its field unchanged.
                SkuDetails details;
                if ((details = inventory.getSkuDetails("buy_all_at_once")) != null) {
                    Settings.buyAllAtOncePrice = details.getPrice();
                }
                if ((details = inventory.getSkuDetails("no_ads")) != null) {
                    Settings.noAdsPrice = details.getPrice();
                }
                if ((details = inventory.getSkuDetails("save_collected")) != null) {
                    Settings.saveCollectedPrice = details.getPrice();
                }
                if ((details = inventory.getSkuDetails("gold_module_1")) != null) {
                    Settings.goldModule1Price = details.getPrice();
                }
                if ((details = inventory.getSkuDetails("gold_module_2")) != null) {
                    Settings.goldModule2Price = details.getPrice();
                }
                if ((details = inventory.getSkuDetails("gold_module_3")) != null) {
                    Settings.goldModule3Price = details.getPrice();
                }

                // Each SKU maps to a fixed item id: buy_all_at_once 1, no_ads 2, save_collected 3,
                // gold_module_1 to gold_module_3 are 4 to 6. PurchaseListener and
                // FullPackInputProcessor use the same ids.
                IabPurchase purchase = inventory.getPurchase("buy_all_at_once");
                // An item counts as owned only when the purchase exists and acknowledgePurchase
                // returns true; because of the &&, acknowledgePurchase never sees null. Any other
                // outcome removes the item, so a missing or rejected purchase clears an item kept
                // from an earlier run.
                if (purchase != null && MainActivity.acknowledgePurchase(purchase)) {
                    SnakeGame.settings.addInAppItem(1);
                    Log.d("QueryInventoryFinishedListener",
                            "BUY_ALL_AT_ONCE already bought");
                } else {
                    SnakeGame.settings.removeInAppItem(1);
                    Log.d("QueryInventoryFinishedListener",
                            "BUY_ALL_AT_ONCE not already bought, set to false");
                }
                // The same test repeats for each SKU with the purchase variable reused; the
                // assignment inside the condition runs before the null check.
                if ((purchase = inventory.getPurchase("no_ads")) != null && MainActivity.acknowledgePurchase(purchase)) {
                    SnakeGame.settings.addInAppItem(2);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_NO_ADS already bought");
                } else {
                    SnakeGame.settings.removeInAppItem(2);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_NO_ADS not already bought, set to false");
                }
                if ((purchase = inventory.getPurchase("save_collected")) != null && MainActivity.acknowledgePurchase(purchase)) {
                    SnakeGame.settings.addInAppItem(3);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_SAVE_COLLECTED already bought");
                } else {
                    SnakeGame.settings.removeInAppItem(3);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_SAVE_COLLECTED not already bought, set to false");
                }
                if ((purchase = inventory.getPurchase("gold_module_1")) != null && MainActivity.acknowledgePurchase(purchase)) {
                    SnakeGame.settings.addInAppItem(4);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_GOLD_MODULE_1 already bought");
                } else {
                    SnakeGame.settings.removeInAppItem(4);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_GOLD_MODULE_1 not already bought, set to false");
                }
                if ((purchase = inventory.getPurchase("gold_module_2")) != null && MainActivity.acknowledgePurchase(purchase)) {
                    SnakeGame.settings.addInAppItem(5);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_GOLD_MODULE_2 already bought");
                } else {
                    SnakeGame.settings.removeInAppItem(5);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_GOLD_MODULE_2 not already bought, set to false");
                }
                if ((purchase = inventory.getPurchase("gold_module_3")) != null && MainActivity.acknowledgePurchase(purchase)) {
                    SnakeGame.settings.addInAppItem(6);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_GOLD_MODULE_3 already bought");
                } else {
                    SnakeGame.settings.removeInAppItem(6);
                    Log.d("QueryInventoryFinishedListener",
                            "IN_APP_GOLD_MODULE_3 not already bought, set to false");
                }

                // Saved once after all six updates, and only after a successful query with a
                // non-null inventory.
                SnakeGame.saveAll();
            } else
                Log.d("QueryInventoryFinishedListener", "inventory == null - so we cant check in-apps");
        }
    }
}
