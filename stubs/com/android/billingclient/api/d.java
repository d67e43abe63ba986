// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// Listener of the connection to the billing service.
package com.android.billingclient.api;

public interface d {
    void a(f billingResult);

    void onBillingServiceDisconnected();
}
