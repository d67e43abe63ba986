// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// Listener of a consumed purchase.
package com.android.billingclient.api;

public interface h {
    void a(f billingResult, String purchaseToken);
}
