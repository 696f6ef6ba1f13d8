/*
 * Replacement for the status-bar helper library (com.wxfggzs.sdk.statusbar is not served here):
 * colours the status bar through Window.setStatusBarColor, the colour darkened by alpha (0 keeps
 * it as given, 255 gives black).
 */
package com.wxfggzs.sdk.statusbar.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setColor(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        int red = (int) (((color >> 16) & 0xff) * keep + 0.5);
        int green = (int) (((color >> 8) & 0xff) * keep + 0.5);
        int blue = (int) ((color & 0xff) * keep + 0.5);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xff000000 | red << 16 | green << 8 | blue);
    }
}
