// Stand-in for the Cocos engine's script bridge: there is no script engine here, so each line
// handed to the game is logged under one tag, where the start and the tests read it.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascript";

    public static void evalString(final String value) {
        Log.i(TAG, value);
    }
}
