/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). It has no GL
 * surface: work given to runOnGLThread runs on the main thread, where the engine would queue it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
