// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// The parameters of a consume: the token of the purchase.
package com.android.billingclient.api;

public class g {
    final String purchaseToken;

    private g(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        public a_2 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public g a() {
            return new g(purchaseToken);
        }
    }
}
