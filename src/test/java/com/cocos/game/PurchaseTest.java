/*
 * Drives the purchase flow through AppActivity against the billing client b_2. Its static products
 * list, owned list and playerPays flag are reset before each test, leaving three listed products.
 * The tests check that the game is told purchaseInit only once all three products are listed, that
 * getDatas reports each sku with its price, and that a purchase is reported only when paid for.
 * They also check that an already owned product is restored and bought again, and that a restore
 * asked for before the products arrive still runs. The owned list ends empty whenever purchases
 * were consumed.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String SKU = "com.wuteam.buydiamond1";
    private static final String INIT = "window.platform.purchaseInit()";

    @Before
    public void listProducts() {
        // These lists and the flag are static, so each test clears them before setting up its own
        // store.
        b_2.products.clear();
        b_2.owned.clear();
        b_2.playerPays = false;
        // With i running from 1 to 3, this gives skus ending in 1, 2 and 3 priced "$1.99", "$2.99"
        // and "$3.99".
        for (int i = 1; i <= 3; i++)
            b_2.products.add(new SkuDetails("com.wuteam.buydiamond" + i, "$" + i + ".99"));
    }

    private List<String> told() {
        // This prefix catches the init, purchase-result and restore lines alike.
        return Game.told("window.platform.");
    }

    @Test
    public void initTellsTheGameOnceAllThreeProductsAreListed() {
        Game.start();
        assertEquals(Collections.singletonList(INIT), told());
    }

    @Test
    public void initTellsNothingWhileAProductIsMissing() {
        // remove(int) drops index 2, the third product, so only two of the three skus come back.
        b_2.products.remove(2);
        Game.start();
        assertTrue(told().isEmpty());
    }

    @Test
    public void getDatasListsEachSkuWithItsPrice() {
        Game.start();
        Map<String, String> product = new HashMap<>();
        product.put("sku", SKU);
        product.put("price", "$1.99");

        // Gson turns each JSON object into a Map; Map equality compares entries, so contains
        // matches the HashMap built above.
        List<?> datas = new Gson().fromJson(AppActivity.getDatas(), List.class);
        assertEquals(3, datas.size());
        assertTrue(datas.contains(product));
    }

    @Test
    public void purchaseItemTellsTheGameOnlyOfAPaidPurchase() {
        Game.start();
        // With playerPays false, b_2 answers code 1 and no purchase, so the game hears nothing
        // beyond init.
        AppActivity.purchaseItem(SKU);
        Game.runGameThread();
        assertEquals(Collections.singletonList(INIT), told());

        b_2.playerPays = true;
        // The unlisted sku produces no line; the single purchaseItemResult belongs to the listed
        // SKU, and the empty owned list shows the paid purchase was consumed.
        AppActivity.purchaseItem("com.wuteam.unlisted");
        AppActivity.purchaseItem(SKU);
        Game.runGameThread();
        assertEquals(Arrays.asList(INIT, "window.platform.purchaseItemResult(true,'" + SKU + "')"), told());
        assertTrue(b_2.owned.isEmpty());
    }

    @Test
    public void purchaseItemOwnedConsumesRestoresAndBuysAgain() {
        // An owned purchase of SKU makes b_2 answer the launch with code 7. The expected lines
        // show a restore first, then a fresh successful purchase.
        b_2.owned.add(new Purchase("token", SKU));
        b_2.playerPays = true;
        Game.start();
        AppActivity.purchaseItem(SKU);
        Game.runGameThread();
        assertEquals(Arrays.asList(INIT, "window.platform.restoreSuccess('" + SKU + "')",
                "window.platform.purchaseItemResult(true,'" + SKU + "')"), told());
        assertTrue(b_2.owned.isEmpty());
    }

    @Test
    public void restoreLastPurchasesAskedBeforeTheProductsCameRunsWhenTheyCome() {
        b_2.owned.add(new Purchase("token1", SKU));
        b_2.owned.add(new Purchase("token2", "com.wuteam.buydiamond2"));
        // create() runs onCreate but pumps no looper, so restoreLastPurchases is called before any
        // product details have been delivered.
        Robolectric.buildActivity(AppActivity.class).create();
        AppActivity.restoreLastPurchases();
        Game.runGameThread();
        // The lines are compared as sets because the test does not fix the order of the two
        // restores.
        assertEquals(new HashSet<>(Arrays.asList(INIT, "window.platform.restoreSuccess('" + SKU + "')",
                "window.platform.restoreSuccess('com.wuteam.buydiamond2')")), new HashSet<>(told()));
        assertTrue(b_2.owned.isEmpty());
    }
}
