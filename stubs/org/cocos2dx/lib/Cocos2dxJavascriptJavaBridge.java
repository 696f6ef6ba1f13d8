/*
 * Stand-in for the Cocos2d-x JavaScript bridge (the engine is not rebuilt here): there is no
 * script engine, so each script the app hands to the game is logged under the tag "evalString".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
