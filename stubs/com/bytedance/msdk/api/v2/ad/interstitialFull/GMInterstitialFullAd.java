/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * The interstitial or full-screen video shows as Stub_Standard_Portrait_Activity; closing it
 * reports the close.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot argument is ignored here; the result comes from the inherited load, not from a
     * network request as in the SDK.
     */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        load(callback::onInterstitialFullAdLoad, callback::onInterstitialFullLoadFail);
    }

    public void showAd(Activity activity) {
        if (!startShow()) {
            listener.onInterstitialFullShowFail(notReady());
            return;
        }
        Stub_Standard_Portrait_Activity.open(activity, "全屏广告 " + adUnitId, new Stub_Standard_Portrait_Activity.Listener() {
            @Override
            public void onShow() {
                listener.onInterstitialFullShow();
            }

            @Override
            public void onClick() {
                listener.onInterstitialFullClick();
            }

            @Override
            public void onClose() {
                listener.onInterstitialFullClosed();
            }
        });
    }
}
