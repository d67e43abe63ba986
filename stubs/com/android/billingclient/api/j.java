// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// Listener of the owned purchases.
package com.android.billingclient.api;

import java.util.List;

public interface j {
    void a(f billingResult, List<Purchase> purchases);
}
