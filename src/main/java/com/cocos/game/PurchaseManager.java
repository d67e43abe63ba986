/*
 * Sells a fixed list of three in-app items through the billing client and reports purchases,
 * restores and the product list to the game's JavaScript layer. init builds and starts the client;
 * when its setup callback reports code 0, it requests details for skuList, stores them in
 * skuDetailsMap and signals purchaseInit. purchaseItem launches a purchase only once those details
 * exist. When onPurchasesUpdated gets a zero code, each purchase goes through consume, which calls
 * purchaseResult or restorePurchaseSuccess. restoreLastPurchases and the code-7 path of
 * purchaseItem both use queryPurchases, which consumes every listed purchase as a restore.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager implements k {
    private AppActivity appActivity;
    private b_2 billingClient;
    private final List<String> skuList = Arrays.asList("com.wuteam.buydiamond1", "com.wuteam.buydiamond2", "com.wuteam.buydiamond3");
    /**
     * Filled only by the details callback in init; purchaseItem and getDatas read their items from
     * here alone.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Set true once the details callback runs, whether or not it filled the map;
     * restoreLastPurchases uses it to choose between running now and deferring.
     */
    private boolean billingClientIsGetBillingInfo = false;
    /**
     * Remembers a restore asked for before details arrived, so the details callback can run it
     * then.
     */
    private boolean isRestoreAfterGetBillingInfo = false;
    public PurchaseManager(AppActivity appActivity){
        this.appActivity = appActivity;
    }

    /**
     * Consumes the purchase and reports it as restored or bought; the sku argument decides only
     * whether purchaseItem is called again afterwards.
     */
    private void consume(final Purchase purchase, final String sku, final boolean isRestore) {
        g.a_2 consumeParamsBuilder = g.b();
        consumeParamsBuilder.b(purchase.b());
        g consumeParams = consumeParamsBuilder.a();
        billingClient.a(consumeParams, new h() {
            @Override
            public void a(f billingResult, String outToken) {
                Log.d("java", "PurchaseManager onConsumeResponse:" + billingResult.a());
                // The reported sku comes from the purchase object, not from the sku argument.
                String purchasedSku = purchase.d().get(0);
                if (billingResult.a() == 0) {
                    if(isRestore)
                        restorePurchaseSuccess(purchasedSku);
                    else
                        purchaseResult(true, purchasedSku);
                }else {
                    // A failed consume during a restore is not reported; only a failed non-restore
                    // consume sends purchaseItemResult(false).
                    if(!isRestore)
                        purchaseResult(false, purchasedSku);
                }
                // retry the purchase that was blocked by the owned item
                if(skuDetailsMap.containsKey(sku))
                    purchaseItem(sku);
            }
        });
    }
    private void purchaseResult(final boolean success, final String sku) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.platform.purchaseItemResult(" + success + ",'" + sku + "')");
            }
        });
    }

    /**
     * Every purchase in the list is consumed as a restore; only those matching the requested sku
     * carry it, so only their consume leads to another purchaseItem.
     */
    private void queryPurchases(final String sku) {
        billingClient.d("inapp", new j() {
            @Override
            public void a(f billingResult, List<Purchase> list) {
                for (Purchase purchase : list) {
                    if(purchase.d().contains(sku))
                        consume(purchase, sku, true);
                    else
                        consume(purchase, "", true);
                }
            }
        });
    }
    private void restorePurchaseSuccess(final String sku) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.platform.restoreSuccess('" + sku + "')");
            }
        });
    }

    private class ProductInfo {
        private String sku;
        private String price;
        public ProductInfo(String sku, String price) {
            this.sku = sku;
            this.price = price;
        }
    }

    /**
     * Builds a JSON array of ProductInfo objects, one per loaded details entry, pairing the two
     * values the init callback logs as sku and price. The array is empty until details have
     * loaded, and HashMap iteration gives no fixed order.
     */
    public String getDatas(){
        List<ProductInfo> datas = new ArrayList<>();
        for(SkuDetails details : skuDetailsMap.values()){
            datas.add(new ProductInfo(details.c(), details.b()));
        }

        String res = new Gson().toJson(datas);
        Log.d("java", "PurchaseManager getDatas:" + res);
        return res;
    }

    /**
     * Must run before the other public calls, since billingClient is only assigned here and they
     * only reach it after the details callback sets billingClientIsGetBillingInfo. This instance
     * is handed to the builder before the client is built.
     */
    public void init(){
        b_2.a_2 builder = b_2.c(appActivity);
        builder.b();
        builder.c(this);
        billingClient = builder.a();
        billingClient.f(new d() {
            @Override
            public void a(f billingResult) {
                Log.d("java", "PurchaseManager onBillingSetupFinished: " + billingResult.a());
                if (billingResult.a() == 0) {
                    l.a_2 skuDetailsParamsBuilder = l.c();
                    skuDetailsParamsBuilder.b(skuList);
                    skuDetailsParamsBuilder.c("inapp");
                    billingClient.e(skuDetailsParamsBuilder.a(), new m() {
                        @Override
                        public void a(f billingResult, List<SkuDetails> skuDetailsList) {
                            billingClientIsGetBillingInfo = true;
                            // The map is filled and purchaseInit sent only when at least as many
                            // details come back as were requested. With all three items returned,
                            // the game is told purchasing is ready. With two of three, the map
                            // stays empty and every purchaseItem call only logs an error.
                            if(null != skuDetailsList && skuDetailsList.size() >= skuList.size()) {
                                for(SkuDetails details : skuDetailsList){
                                    String sku = details.c();
                                    Log.d("java", "PurchaseManager onSkuDetailsResponse sku:" + sku + " price:" + details.b());
                                    skuDetailsMap.put(sku, details);
                                }

                                CocosHelper.runOnGameThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CocosJavascriptJavaBridge.evalString("window.platform.purchaseInit()");
                                    }
                                });
                            }
                            // Runs the deferred restore even when the map was left empty.
                            if(isRestoreAfterGetBillingInfo)
                                restoreLastPurchases();
                        }
                    });

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("java", "PurchaseManager onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(f billingResult, List<Purchase> purchases) {
        Log.d("java", "PurchaseManager onPurchasesUpdated result:" + billingResult.a());
        if (billingResult.a() == 0 && null != purchases) {
            for (Purchase purchase : purchases) {
                Log.d("java", "PurchaseManager onPurchasesUpdated ok sku:" + purchase.d());
                // The empty sku only feeds the retry check in consume; the item reported comes
                // from the purchase.
                consume(purchase, "", false);
            }
        } else if(null != purchases) {
            for (Purchase purchase : purchases) {
                Log.d("java", "PurchaseManager onPurchasesUpdated error sku:" + purchase.d() + ",code:" + billingResult.a());
            }
        }
    }

    public void purchaseItem(final String sku) {
        // Needs the details callback to have run and the sku to be among the loaded details;
        // otherwise only a log line is written and JavaScript gets no result.
        if(billingClientIsGetBillingInfo && skuDetailsMap.containsKey(sku)) {
            e.a_2 flowParamsBuilder = e.b();
            flowParamsBuilder.b(skuDetailsMap.get(sku));
            e flowParams = flowParamsBuilder.a();
            // The activity comes from AppActivity's static context cast to Activity, not from the
            // appActivity field.
            f responseCode = billingClient.b((Activity) AppActivity.getContext(), flowParams);
            int code = responseCode.a();
            Log.d("java", "PurchaseManager purchaseItem:" + code);
            // 7: item already owned, consume it first
            if (code == 7) {
                // The owned purchases are consumed as restores, and the one carrying this sku then
                // calls purchaseItem again.
                queryPurchases(sku);
            }
        } else
            Log.d("java", "PurchaseManager purchaseItem error sku:" + sku);
    }

    public void restoreLastPurchases() {
        // Before the details callback runs, the request is only recorded and that callback calls
        // back in here later. If setup never reports code 0, a deferred restore never runs.
        if(!billingClientIsGetBillingInfo)
            isRestoreAfterGetBillingInfo = true;
        else {
            isRestoreAfterGetBillingInfo = false;
            queryPurchases("");
        }
    }
}
