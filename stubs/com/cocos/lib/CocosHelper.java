// Stand-in for the Cocos engine's CocosHelper: a thread of its own stands in for the engine's game thread,
// which, as in the engine, is not the UI thread.
package com.cocos.lib;

import android.os.Handler;
import android.os.HandlerThread;

public class CocosHelper {
    private static HandlerThread gameThread;

    public static synchronized HandlerThread getGameThread() {
        if (gameThread == null || !gameThread.isAlive()) {
            gameThread = new HandlerThread("game");
            gameThread.start();
        }
        return gameThread;
    }

    public static void runOnGameThread(final Runnable runnable) {
        new Handler(getGameThread().getLooper()).post(runnable);
    }
}
