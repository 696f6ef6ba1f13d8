/*
 * Stand-in for Rangers AppLog (attribution/analytics service, not served): it only logs, under the
 * tag "AppLog", the start with its app id and channel, and the launch activity of the delayed form.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        init(context, config, null);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i("AppLog", "start " + context.getPackageName() + " appId=" + config.appId + " channel=" + config.channel
                + (activity == null ? "" : " launch=" + activity.getClass().getSimpleName()));
    }
}
