// Stand-in for the Cocos engine's CocosActivity: a plain Activity (the engine and its renderer are not rebuilt here).
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
