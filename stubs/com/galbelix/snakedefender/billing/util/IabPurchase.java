// Stand-in for the in-app billing helper's purchase record. None exists unless a test makes one.
package com.galbelix.snakedefender.billing.util;

public class IabPurchase {
    private final String sku;

    public IabPurchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "IabPurchase: " + sku;
    }
}
