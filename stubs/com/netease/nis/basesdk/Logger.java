/*
 * Stand-in for the NetEase captcha SDK's logger (the verification service is not rebuilt here):
 * errors go to android.util.Log under the tag "Captcha".
 */
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    public static void e(String msg) {
        Log.e("Captcha", msg);
    }
}
