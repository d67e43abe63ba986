// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// Listener of the purchases that a launched purchase ends with.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchasesUpdated(f billingResult, List<Purchase> purchases);
}
