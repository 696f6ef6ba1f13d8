package com.my.common.utils;

import android.os.Build;

public class OSUtils {

    /**
     * The system and its release, e.g. "Android 14".
     */
    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
