// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// An owned purchase: b() is its token, d() its skus.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String purchaseToken;
    private final List<String> skus;

    public Purchase(String purchaseToken, String sku) {
        this.purchaseToken = purchaseToken;
        this.skus = Collections.singletonList(sku);
    }

    public String b() {
        return purchaseToken;
    }

    public List<String> d() {
        return skus;
    }
}
