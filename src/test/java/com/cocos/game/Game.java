package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game's side in the tests: starts the app as Android does and reads what the Java side told the game. */
class Game {
    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        runGameThread();
        return activity;
    }

    static void runGameThread() {
        shadowOf(Looper.getMainLooper()).idle();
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
