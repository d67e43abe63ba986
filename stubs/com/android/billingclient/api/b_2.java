// Stand-in for Google Play Billing's client, under the short class name that PurchaseManager calls.
// The billing service can't be had here: a small store answers instead, on the main looper as the service does.
// The store keeps its products, whether the player pays (no, unless a test's own call says so)
// and the purchases owned and not yet consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class b_2 {
    public static final List<SkuDetails> products = new ArrayList<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static boolean playerPays = false;

    private final k purchasesListener;

    private b_2(k purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static a_2 c(Context context) {
        return new a_2();
    }

    public static class a_2 {
        private k purchasesListener;

        // enables pending purchases
        public a_2 b() {
            return this;
        }

        public a_2 c(k purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public b_2 a() {
            return new b_2(purchasesListener);
        }
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // connects
    public void f(final d listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.a(new f(0));
            }
        });
    }

    // product details
    public void e(final l params, final m listener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (SkuDetails details : products) {
            if (params.skus.contains(details.c()))
                list.add(details);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.a(new f(0), list);
            }
        });
    }

    // launches a purchase
    public f b(Activity activity, final e params) {
        final String sku = params.skuDetails.c();
        for (Purchase purchase : owned) {
            if (purchase.d().contains(sku))
                return new f(7);
        }
        final Purchase purchase = playerPays ? new Purchase(UUID.randomUUID().toString(), sku) : null;
        if (null != purchase)
            owned.add(purchase);
        answer(new Runnable() {
            @Override
            public void run() {
                if (null != purchase)
                    purchasesListener.onPurchasesUpdated(new f(0), Collections.singletonList(purchase));
                else
                    purchasesListener.onPurchasesUpdated(new f(1), null);
            }
        });
        return new f(0);
    }

    // owned purchases
    public void d(String skuType, final j listener) {
        final List<Purchase> list = new ArrayList<>(owned);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.a(new f(0), list);
            }
        });
    }

    // consumes
    public void a(final g params, final h listener) {
        int code = 8;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().b().equals(params.purchaseToken)) {
                it.remove();
                code = 0;
            }
        }
        final f result = new f(code);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.a(result, params.purchaseToken);
            }
        });
    }
}
