// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// A product of the store: b() is its price, c() its sku.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String b() {
        return price;
    }

    public String c() {
        return sku;
    }
}
