/*
 * Stores two captcha registration values in private mode (0). Each put opens its own editor, and
 * apply writes to disk asynchronously.
 */
package com.my.common.utils;

import android.content.SharedPreferences;

import com.my.common.data.CommonData;

/**
 * The captcha service's registration values, kept in the "acs_sp" SharedPreferences file.
 */
public class SPUtil {

    private static SharedPreferences.Editor editor() {
        return CommonData.getInstance().getContext().getSharedPreferences("acs_sp", 0).edit();
    }

    public static void putAcsRequestUserID(String userId) {
        editor().putString("acs_request_user_id", userId).apply();
    }

    public static void putAcsRegisterTimer(long registerTime) {
        editor().putLong("acs_register_timer", registerTime).apply();
    }
}
