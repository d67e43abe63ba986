package com.cocos.game;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches AppActivity under Robolectric as Android does, with the stand-ins in stubs/,
 *  runs the game thread and prints every line the Java side handed the game. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // the store's console lists the three diamond packs; no one pays for them
        for (int i = 1; i <= 3; i++)
            b_2.products.add(new SkuDetails("com.wuteam.buydiamond" + i, "$" + i + ".99"));
        Game.start();
        for (String line : Game.told(""))
            System.out.println("game told: " + line);
    }
}
