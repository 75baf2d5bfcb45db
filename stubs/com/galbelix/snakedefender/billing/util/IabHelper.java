// Stand-in for the in-app billing helper (the Google Play in-app billing v3 helper, which needs
// the Play store). It answers unpaid: setup succeeds, the inventory lists a price for every SKU
// asked and holds no purchase, and every purchase flow fails. Only a test's own call to
// inventory.addPurchase adds a purchase.
package com.galbelix.snakedefender.billing.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class IabHelper {
    public boolean setupDone;
    public boolean asyncInProgress;
    public String asyncOperationName = "";
    public final Inventory inventory = new Inventory();

    public IabHelper(Context context) {
    }

    public void startSetup(IabSetupListener listener) {
        setupDone = true;
        // Reports success at once on the caller's thread, where the real helper first binds the
        // billing service.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            IabInventoryListener listener) {
        if (!setupDone)
            throw new IllegalStateException("IAB helper is not set up.");
        if (querySkuDetails)
            for (String sku : moreSkus)
                inventory.addSkuDetails(new SkuDetails(sku, "$0.99"));
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            IabPurchaseListener listener) {
        // Always fails at once with no purchase, where the real helper starts a purchase.
        listener.onIabPurchaseFinished(new IabResult(1, "Purchase of " + sku + " was not paid."), null);
    }
}
