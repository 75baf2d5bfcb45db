// Stand-in for the in-app billing helper's item details (the price shown for a SKU).
package com.galbelix.snakedefender.billing.util;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
