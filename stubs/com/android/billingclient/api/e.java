// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// The parameters of a purchase: the product to buy.
package com.android.billingclient.api;

public class e {
    final SkuDetails skuDetails;

    private e(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private SkuDetails skuDetails;

        public a_2 b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public e a() {
            return new e(skuDetails);
        }
    }
}
