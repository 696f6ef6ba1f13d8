/*
 * Loads and shows one splash ad through the mediation SDK, and reports every ad event to the
 * caller and to tracking. The constructor stores the slot settings and listener, then starts
 * loadAd either at once or, if the mediation config is not yet loaded, from
 * gmSettingConfigCallback. loadAd builds the slot, creates the GMSplashAd and attaches the show,
 * min-window and load callbacks. Each callback forwards to the SplashAdListener when it is
 * non-null, records an EventTrackSdk event when tracking is enabled, and some also report through
 * API3. The three ecpm fields are shared state: load success and show fill them, and getBaseEvent
 * and the API3 calls read them.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.sdk.API3;
import com.my.app.sdk.EventTrackSdk;
import com.my.common.data.CommonData;
import com.my.common.utils.SDKLOG;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.SplashAdListener;

import java.util.HashMap;
import java.util.Map;

public class SplashAdImpl implements SplashAd {
    private static final String TAG = "SplashAdImpl";
    private static final String AD_TYPE = "splash";
    private Context context;
    private String adUnitId;

    private int width;
    private int height;
    /**
     * Passed to the slot's setTimeOut and also sent as time_out in the load-timeout event.
     */
    int timeOut;
    SplashAdListener listener;
    GMSplashAd gmSplashAd;
    /**
     * These three stay null until onSplashAdLoadSuccess or onAdShow copies them from an ecpm info,
     * so events sent earlier leave them out.
     */
    String preEcpm;
    String adNetworkRitId;
    String adNetworkPlatformName;

    public SplashAdImpl(Context context,String adUnitId,int width,int height,int timeOut,SplashAdListener listener){
        this.context=context;
        this.adUnitId=adUnitId;
        this.width=width;
        this.height=height;
        this.listener=listener;
        this.timeOut=timeOut;
        // Either branch ends in loadAd(): directly when the mediation config has loaded, otherwise
        // through gmSettingConfigCallback.configLoad() once the SDK has it.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    /**
     * Builds the shared event payload and adds each id or ecpm key only when StringUtils.isNull
     * rejects its value. For example, the ad_load event sent from the first loadAd carries only
     * category, ad_type and group_ad_unit_id. Callers get back a mutable HashMap and add their own
     * keys, such as error code and message or time_out, before tracking it.
     */
    final Map<String,Object> getBaseEvent(String category){
        Map<String ,Object> map=new HashMap<>();
        map.put("category",category);
        map.put("ad_type",AD_TYPE);
        if(!StringUtils.isNull(adUnitId)) {
            map.put("group_ad_unit_id", adUnitId);
        }
        if(!StringUtils.isNull(adNetworkRitId)) {
            map.put("child_ad_unit_id", adNetworkRitId);
        }
        if(!StringUtils.isNull(preEcpm)) {
            map.put("pre_ecpm", preEcpm);
        }
        if(!StringUtils.isNull(adNetworkPlatformName)) {
            map.put("ad_platform", adNetworkPlatformName);
        }
        return map;
    }



    private void loadAd(){
        SDKLOG.log(TAG, "loadAd");
        // Every EventTrackSdk event in this class is gated on isEnabled, so no payload is built
        // while tracking is off.
        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String,Object> map = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(map);
        }
        // The app id and local unit id come from the CommonData singleton; this object is passed
        // as the second argument of gmSplashAd.loadAd below.
        PangleNetworkRequestInfo gmNetworkRequestInfo = new PangleNetworkRequestInfo(
                CommonData.getInstance().getPangleAppId(), CommonData.getInstance().getPangLocalAdUnitId());
        // Width and height size the image, and timeOut bounds the load, which ends in
        // onAdLoadTimeout if it is exceeded.
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(width ,height )
                .setTimeOut(timeOut)
                .setBidNotify(true)
                .setSplashShakeButton(true)
                .build();
        // The context must be an Activity, because the cast throws ClassCastException otherwise.
        gmSplashAd = new GMSplashAd((Activity) context, adUnitId);
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                SDKLOG.log(TAG, "onAdClicked");
                if(listener!=null) {
                    listener.onClick();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_click");
                    EventTrackSdk.getInstance().track(map);
                }
                // Unlike the tracking event, this report is sent whether or not tracking is
                // enabled, using the ecpm values captured at load or show.
                API3.reportv2("ad_click","",AD_TYPE,adUnitId,preEcpm,adNetworkPlatformName,adNetworkRitId);
            }

            @Override
            public void onAdShow() {
                SDKLOG.log(TAG, "onAdShow");
                // The shown ad's ecpm replaces the values from load success before the listener,
                // the ad_show event and reportv2 run, so all three see the network actually shown.
                // If getShowEcpm returns null, the load-time values stay.
                GMAdEcpmInfo gmAdEcpmInfo = gmSplashAd.getShowEcpm();
                if (gmAdEcpmInfo != null) {
                    preEcpm = gmAdEcpmInfo.getPreEcpm();
                    adNetworkRitId = gmAdEcpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = gmAdEcpmInfo.getAdNetworkPlatformName();
                }
                if(listener!=null) {
                    listener.onShow();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_show");
                    EventTrackSdk.getInstance().track(map);
                }
                API3.reportv2("ad_show","",AD_TYPE,adUnitId,preEcpm,adNetworkPlatformName,adNetworkRitId);
            }

            @Override
            public void onAdShowFail(AdError adError) {
                SDKLOG.log(TAG, String.format("onAdShowFail code : %d  message : %s",
                        adError.code, adError.message));
                if(listener!=null) {
                    listener.onShowFail();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_show_fail");
                    // Only the tracking event records the error details; this case sends no API3
                    // report.
                    map.put("ad_error_message", adError.message);
                    map.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(map);
                }

            }

            @Override
            public void onAdSkip() {
                SDKLOG.log(TAG, "onAdSkip");
                if(listener!=null) {
                    listener.onSkip();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_skip");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onAdDismiss() {
                SDKLOG.log(TAG, "onAdDismiss");
                if(listener!=null) {
                    listener.onClose();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_close");
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });
        // The min-window callbacks only log and notify neither the listener nor tracking.
        gmSplashAd.setMinWindowListener(new GMSplashMinWindowListener() {
            @Override
            public void onMinWindowStart() {
                SDKLOG.log(TAG, "onMinWindowStart");
            }

            @Override
            public void onMinWindowPlayFinish() {
                SDKLOG.log(TAG, "onMinWindowStart");
            }
        });
        SDKLOG.log(TAG, "gmNetworkRequestInfo not null");
        // Failure and success both end with API3.trackHealth, but a timeout does not.
        gmSplashAd.loadAd(adSlotSplash, gmNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                SDKLOG.log(TAG, "onSplashAdLoadFail:" + adError.toString());
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_load_fail");
                    map.put("ad_error_code", adError.code);
                    map.put("ad_error_message", adError.message);
                    EventTrackSdk.getInstance().track(map);
                }
                if(listener!=null){
                    listener.onLoadFail();
                }
                // On a first load that fails, the ecpm fields are still null, so the health report
                // carries nulls for them.
                API3.trackHealth("health","",AD_TYPE,adUnitId,preEcpm,adNetworkPlatformName,adNetworkRitId);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                SDKLOG.log(TAG, "onSplashAdLoadSuccess");
                // The best ecpm is stored before the ad_load_succ event, onLoadSucc and
                // trackHealth, so all three carry the chosen network's values.
                GMAdEcpmInfo gmAdEcpmInfo = gmSplashAd.getBestEcpm();
                if (gmAdEcpmInfo != null) {
                    preEcpm = gmAdEcpmInfo.getPreEcpm();
                    adNetworkRitId = gmAdEcpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = gmAdEcpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_load_succ");
                    EventTrackSdk.getInstance().track(map);
                }
                if(listener!=null){
                    listener.onLoadSucc();
                }
                API3.trackHealth("health","",AD_TYPE,adUnitId,preEcpm,adNetworkPlatformName,adNetworkRitId);
            }

            @Override
            public void onAdLoadTimeout() {
                SDKLOG.log(TAG, "onAdLoadTimeout");
                if(listener!=null){
                    listener.onTimeout();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String,Object> map = getBaseEvent("ad_load_timeout");
                    map.put("time_out",timeOut);
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });
    }


    /**
     * Instance field initializers run before the constructor body, so this callback is already
     * assigned when the constructor registers it.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            SDKLOG.log(TAG, "配置加载成功");
            loadAd();
        }
    };
    @Override
    public void show(ViewGroup viewGroup) {
        // gmSplashAd is assigned in loadAd, which runs once the mediation config has loaded.
        // Callers should check isReady() first.
        gmSplashAd.showAd(viewGroup);
    }

    @Override
    public boolean isReady() {
        // The null check covers the time before the config has loaded, when loadAd has not yet
        // created gmSplashAd.
        return gmSplashAd!=null && gmSplashAd.isReady();
    }

}
