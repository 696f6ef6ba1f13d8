package com.my.common.utils;

import android.util.Log;

import com.my.common.data.CommonData;

/**
 * Logs only while CommonData's log flag (BuildConfig.LOG_OUT) is on.
 */
public class SDKLOG {

    public static void log(String tag, String message) {
        CommonData data = CommonData.getInstance();
        if (data.getContext() != null && data.isLog()) {
            Log.d(tag, "" + message);
        }
    }
}
