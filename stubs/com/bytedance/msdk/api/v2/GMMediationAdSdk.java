/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * The mediation config counts as loaded once the SDK was initialised with an app id.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {
    private static String appId;

    public static void initialize(Context context, GMAdConfig config) {
        appId = config.getAppId();
        Log.d("GMMediationAdSdk", "initialize " + appId);
    }

    public static boolean configLoadSuccess() {
        return appId != null && !appId.isEmpty();
    }
}
