package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The game's side in the tests: starts the app as Android does and reads what the Java side told the game. */
class Game {
    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        runGameThread();
        return activity;
    }

    /** Runs the game thread and the UI thread until neither has anything left to do. */
    static void runGameThread() {
        ShadowLooper ui = shadowOf(Looper.getMainLooper());
        ShadowLooper game = shadowOf(CocosHelper.getGameThread().getLooper());
        do {
            ui.idle();
            game.idle();
        } while (!ui.isIdle() || !game.isIdle());
    }

    /** The lines handed to the game so far that start with prefix. */
    static List<String> told(String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG)) {
            if (item.msg.startsWith(prefix))
                lines.add(item.msg);
        }
        return lines;
    }
}
