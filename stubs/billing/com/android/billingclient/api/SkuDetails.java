// Stand-in for the Play billing client (not served here): a product as the store lists it.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Built from a SKU and a price, not from Play's JSON string.
     */
    SkuDetails(String sku, String price) {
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
