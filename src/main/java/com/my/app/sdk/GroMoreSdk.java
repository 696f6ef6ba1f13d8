package com.my.app.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.sdk.ad.InterstitialFullAdImpl;
import com.my.app.sdk.ad.RewardVideoAdImpl;
import com.my.app.sdk.ad.SplashAdImpl;
import com.my.common.data.CommonData;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;
import com.my.sdk.ad.listener.SplashAdListener;

/**
 * The GroMore mediation SDK: started with CommonData's GroMore app id, then each load makes an ad
 * object that starts loading at once and reports to the listener given.
 */
public class GroMoreSdk {
    private static final GroMoreSdk instance = new GroMoreSdk();

    public static GroMoreSdk getInstance() {
        return instance;
    }

    public void init(Context context) {
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(CommonData.getInstance().getGromoreAppId())
                .build());
    }

    /** True once the SDK has its config, which needs a GroMore app id. */
    public boolean isInit() {
        return GMMediationAdSdk.configLoadSuccess();
    }

    public SplashAd loadSplash(Context context, String adUnitId, int width, int height, int timeOut, SplashAdListener listener) {
        return new SplashAdImpl(context, adUnitId, width, height, timeOut, listener);
    }

    public InterstitialFullAd loadInterstitialFull(Activity activity, String adUnitId, InterstitialFullAdListenerAdapter listener) {
        return new InterstitialFullAdImpl(activity, adUnitId, false, listener);
    }

    public InterstitialFullAd fullVideo(Activity activity, String adUnitId, InterstitialFullAdListenerAdapter listener) {
        return new InterstitialFullAdImpl(activity, adUnitId, true, listener);
    }

    public RewardVideoAd loadReward(Activity activity, String adUnitId, RewardVideoAdListenerAdapter listener) {
        return new RewardVideoAdImpl(activity, adUnitId, listener);
    }
}
