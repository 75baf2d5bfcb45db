// Stand-in for the in-app billing helper's purchase flow callback.
package com.galbelix.snakedefender.billing.util;

public interface IabPurchaseListener {
    void onIabPurchaseFinished(IabResult result, IabPurchase purchase);
}
