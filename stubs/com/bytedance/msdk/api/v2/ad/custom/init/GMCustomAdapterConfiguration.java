/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * Base of a custom ad network adapter; the mediation calls initializeADN and is told the result.
 */
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {
    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> map);

    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public void callInitSuccess() {
        Log.d("GMCustomAdapter", getClass().getName() + " init success");
    }
}
