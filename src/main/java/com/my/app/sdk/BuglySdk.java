/*
 * Starts Bugly crash reporting with a fixed app id. The third argument, CommonData's log flag,
 * turns Bugly's debug output on or off. The application context is passed instead of whatever
 * context the caller holds.
 */
package com.my.app.sdk;

import android.content.Context;

import com.my.common.data.CommonData;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly crash reporting; debug output follows the LOG_OUT build setting.
 */
public class BuglySdk {

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static final BuglySdk instance = new BuglySdk();

    public static BuglySdk getInstance() {
        return instance;
    }

    public void init(Context context) {
        CrashReport.initCrashReport(context.getApplicationContext(), BUGLY_APP_ID, CommonData.getInstance().isLog());
    }
}
