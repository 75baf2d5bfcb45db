/*
 * Handles the end of a purchase flow. A failed result, or a purchase that acknowledgePurchase
 * rejects, ends the call with nothing changed. A purchase of one of the six known SKUs shows a
 * toast, records the matching item id (1 to 6, as in InventoryListener) in SnakeGame.settings and
 * saves at once.
 */
package com.galbelix.snakedefender;

import android.util.Log;

import com.galbelix.snakedefender.billing.util.IabPurchase;
import com.galbelix.snakedefender.billing.util.IabPurchaseListener;
import com.galbelix.snakedefender.billing.util.IabResult;

class PurchaseListener
        implements IabPurchaseListener {

    final MainActivity activity;

    PurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
        // Logged before any check, so failed and rejected purchases also leave a log line.
        Log.d(this.activity.logTag, "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.isFailure()) {
            return;
        }

        if (!MainActivity.acknowledgePurchase(purchase)) {
            return;
        }

        // A SKU outside the six still reaches this point and is logged as successful, but no item
        // is recorded for it.
        Log.d(this.activity.logTag, "Purchase successful.");
        // These are separate ifs, but the SKU strings differ, so at most one branch runs per
        // purchase; each branch saves on its own.
        if (purchase.getSku().equals("buy_all_at_once")) {
            Log.d(this.activity.logTag, "Purchase BUY_ALL_AT_ONCE done. Congratulating user.");
            activity.showToastText("Purchase BUY_ALL_AT_ONCE done.");
            SnakeGame.settings.addInAppItem(1);
            SnakeGame.saveAll();
        }

        if (purchase.getSku().equals("no_ads")) {
            Log.d(this.activity.logTag, "Purchase NO_ADS done. Congratulating user.");
            activity.showToastText("Purchase NO_ADS done.");
            SnakeGame.settings.addInAppItem(2);
            SnakeGame.saveAll();
        }

        if (purchase.getSku().equals("save_collected")) {
            Log.d(this.activity.logTag, "Purchase SAVE_COLLECTED done. Congratulating user.");
            activity.showToastText("Purchase SAVE_COLLECTED done.");
            SnakeGame.settings.addInAppItem(3);
            SnakeGame.saveAll();
        }

        if (purchase.getSku().equals("gold_module_1")) {
            Log.d(this.activity.logTag, "Purchase GOLD_MODULE_1 done. Congratulating user.");
            activity.showToastText("Purchase GOLD_MODULE_1 done.");
            SnakeGame.settings.addInAppItem(4);
            SnakeGame.saveAll();
        }

        if (purchase.getSku().equals("gold_module_2")) {
            Log.d(this.activity.logTag, "Purchase GOLD_MODULE_2 done. Congratulating user.");
            activity.showToastText("Purchase GOLD_MODULE_2 done.");
            SnakeGame.settings.addInAppItem(5);
            SnakeGame.saveAll();
        }
        if (purchase.getSku().equals("gold_module_3")) {
            Log.d(this.activity.logTag, "Purchase GOLD_MODULE_3 done. Congratulating user.");
            activity.showToastText("Purchase GOLD_MODULE_3 done.");
            SnakeGame.settings.addInAppItem(6);
            SnakeGame.saveAll();
        }
    }
}
