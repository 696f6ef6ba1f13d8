package com.my.app.sdk;

import com.my.common.data.CommonData;
import com.my.common.utils.SDKLOG;
import com.my.sdk.ad.AdType;

/**
 * The ad unit ids that MyApplication copied from BuildConfig into CommonData.
 */
public class AdUnitIdUtils {
    private static final String TAG = "AdUnitIdUtils";
    private static final AdUnitIdUtils instance = new AdUnitIdUtils();

    public static AdUnitIdUtils getInstance() {
        return instance;
    }

    /**
     * scene names the place asking, for the log only. An unset id comes back null, and the ad's
     * load then fails.
     */
    public String getAdUnitId(AdType adType, String scene) {
        String adUnitId = CommonData.getInstance().getAdUnitId(adType);
        SDKLOG.log(TAG, adType.getValue() + " " + scene + " : " + adUnitId);
        return adUnitId;
    }
}
