/*
 * Loads one GroMore interstitial or full-screen video ad as soon as the object is built. It passes
 * the load, show-fail and close callbacks to the listener and reports each stage. Load and show
 * callbacks refresh the ecpm fields from BaseAdImpl, so later events, the API3 reports and getEcpm
 * carry the values of the ad that won the load or was shown. show checks isReady only to set the
 * full-video flag; it calls showAd either way.
 */
package com.my.app.sdk.ad;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.my.common.data.CommonData;
import com.my.common.utils.SDKLOG;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;

/**
 * Drives one mediation interstitial or full-screen video ad: loads it when constructed, relays its
 * callbacks to the listener, and reports each stage to EventTrackSdk and API3.
 */
public class InterstitialFullAdImpl extends BaseAdImpl implements InterstitialFullAd {
    private static final String TAG = "InterstitialFullAdImpl";
    private final boolean fullVideo;
    private InterstitialFullAdListenerAdapter listener;
    private GMInterstitialFullAd gmInterstitialFullAd;

    /** fullVideo marks a full-screen video, which gets MyApplication's cover when shown. */
    public InterstitialFullAdImpl(Activity activity, String adUnitId, boolean fullVideo, InterstitialFullAdListenerAdapter listener) {
        // The type string goes into every event and report, so the two kinds of ad are told apart
        // there.
        super(fullVideo ? "full_video" : "interstitial_full", adUnitId);
        this.fullVideo = fullVideo;
        this.listener = listener;
        // Loading starts inside the constructor, so the listener must be given here. setListener
        // only affects callbacks that arrive after it is called.
        loadAd(activity);
    }

    private void loadAd(Activity activity) {
        SDKLOG.log(TAG, "loadAd " + adType);
        // ad_load is tracked before the SDK object exists, so it carries no ecpm fields yet.
        track("ad_load", null);
        gmInterstitialFullAd = new GMInterstitialFullAd(activity, adUnitId);
        gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                SDKLOG.log(TAG, "onInterstitialFullShow");
                // The shown ad's ecpm replaces the best-ecpm values set at load. A null info
                // leaves them as they were.
                setEcpm(gmInterstitialFullAd.getShowEcpm());
                track("ad_show", null);
                report("ad_show");
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                SDKLOG.log(TAG, "onInterstitialFullShowFail " + adError);
                track("ad_show_fail", adError);
                // A show failure goes only to the event tracker and the listener; nothing is sent
                // to API3.
                listener.onShowFail();
            }

            @Override
            public void onInterstitialFullClick() {
                track("ad_click", null);
                // A click has no listener method; it is only tracked and reported.
                report("ad_click");
            }

            @Override
            public void onInterstitialFullClosed() {
                SDKLOG.log(TAG, "onInterstitialFullClosed");
                track("ad_close", null);
                listener.onClose();
            }
        });
        gmInterstitialFullAd.loadAd(new GMAdSlotInterstitialFull.Builder().setUserID(CommonData.getInstance().getUserId()).build(),
                new GMInterstitialFullAdLoadCallback() {
                    @Override
                    public void onInterstitialFullAdLoad() {
                        SDKLOG.log(TAG, "onInterstitialFullAdLoad");
                        // Filling the ecpm fields first means ad_load_succ and the health report
                        // both carry them.
                        setEcpm(gmInterstitialFullAd.getBestEcpm());
                        track("ad_load_succ", null);
                        listener.onLoadSucc();
                        // trackHealth runs on both load outcomes, after the listener. It records
                        // the time that the next health report sends as lastHealthTime.
                        trackHealth();
                    }

                    @Override
                    public void onInterstitialFullLoadFail(AdError adError) {
                        SDKLOG.log(TAG, "onInterstitialFullLoadFail " + adError);
                        track("ad_load_fail", adError);
                        listener.onLoadFail();
                        // After a failed load the ecpm fields are still whatever they held before,
                        // which is null for a fresh object.
                        trackHealth();
                    }
                });
    }

    /**
     * A full-screen video raises CommonData's full-video flag first, so MyApplication puts its
     * cover on the ad screen that opens.
     */
    @Override
    public void show(Activity activity) {
        // The flag is raised only for a ready video, so showing an unloaded one does not leave it
        // set.
        if (fullVideo && gmInterstitialFullAd.isReady()) {
            CommonData.getInstance().setFullVideo(true);
        }
        gmInterstitialFullAd.showAd(activity);
    }

    @Override
    public boolean isReady() {
        return gmInterstitialFullAd.isReady();
    }

    @Override
    public void setListener(InterstitialFullAdListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public String getEcpm() {
        // The pre-ecpm of the last load or show, or null until a successful load supplies one.
        return preEcpm;
    }
}
