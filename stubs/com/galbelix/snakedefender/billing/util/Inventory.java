// Stand-in for the in-app billing helper's inventory: item details and owned purchases by SKU.
package com.galbelix.snakedefender.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final Map<String, IabPurchase> purchases = new HashMap<String, IabPurchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public IabPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    /** Only tests call this: the stand-in billing never adds a purchase itself. */
    public void addPurchase(IabPurchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
