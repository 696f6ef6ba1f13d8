package com.my.app.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.my.common.data.CommonData;

/**
 * Rangers AppLog (attribution). The form with an activity is the delayed start: called from the
 * splash after the agreement, it lets AppLog count that activity's launch.
 */
public class RangersAppLogSdk {

    public static void init(Context context) {
        AppLog.init(context.getApplicationContext(), config());
    }

    public static void init(Context context, Activity activity) {
        AppLog.init(context.getApplicationContext(), config(), activity);
    }

    private static InitConfig config() {
        return new InitConfig(CommonData.getInstance().getAppLogAppId(), CommonData.getInstance().getChannelId());
    }
}
