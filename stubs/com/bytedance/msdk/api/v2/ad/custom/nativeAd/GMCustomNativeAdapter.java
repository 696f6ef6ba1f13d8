/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * Base of a custom native ad loader; the mediation calls load and is told the result.
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

public abstract class GMCustomNativeAdapter {
    private static final String TAG = "GMCustomNativeAdapter";

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    public void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        Log.d(TAG, "load success: " + ads.size());
    }

    public void callLoadFail(GMCustomAdError error) {
        Log.d(TAG, "load fail: " + error);
    }
}
