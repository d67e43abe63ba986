// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// A billing result: a() is its response code (0 OK, 1 cancelled by the player, 7 already owned, 8 not owned).
package com.android.billingclient.api;

public class f {
    private final int code;

    f(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
