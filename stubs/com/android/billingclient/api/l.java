// Stand-in for Google Play Billing, under the short class name that PurchaseManager calls.
// The parameters of a product details query: the skus and their type.
package com.android.billingclient.api;

import java.util.List;

public class l {
    final List<String> skus;

    private l(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus;

        public a_2 b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public a_2 c(String skuType) {
            return this;
        }

        public l a() {
            return new l(skus);
        }
    }
}
