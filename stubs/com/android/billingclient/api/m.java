// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// Listener of the product details.
package com.android.billingclient.api;

import java.util.List;

public interface m {
    void a(f billingResult, List<SkuDetails> skuDetailsList);
}
