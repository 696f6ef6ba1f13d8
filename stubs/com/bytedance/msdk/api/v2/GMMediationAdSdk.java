/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * The mediation config counts as loaded once the SDK was initialised with an app id; callbacks
 * registered before that are called then, once.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static String appId;
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig config) {
        appId = config.getAppId();
        Log.d("GMMediationAdSdk", "initialize " + appId);
        if (configLoadSuccess()) {
            List<GMSettingConfigCallback> callbacks = new ArrayList<>(configCallbacks);
            configCallbacks.clear();
            for (GMSettingConfigCallback callback : callbacks) {
                callback.configLoad();
            }
        }
    }

    public static boolean configLoadSuccess() {
        return appId != null && !appId.isEmpty();
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.add(callback);
    }
}
