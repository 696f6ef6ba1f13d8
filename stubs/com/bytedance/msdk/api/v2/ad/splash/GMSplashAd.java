/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * A shown splash is a plain view with a "跳过" (skip) button in the container; it closes by
 * itself after three seconds unless skipped.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd {
    private static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
        this.activity = activity;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped, so mini-window callbacks never fire in this stub.
     */
    public void setMinWindowListener(GMSplashMinWindowListener listener) {
    }

    /**
     * Slot and network info are ignored here, unlike the SDK, which requests the ad with them.
     */
    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo info, GMSplashAdLoadCallback callback) {
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        if (!startShow()) {
            listener.onAdShowFail(notReady());
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(activity);
        text.setText("开屏广告 " + adUnitId);
        text.setOnClickListener(v -> listener.onAdClicked());
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button skip = new Button(activity);
        skip.setText("跳过");
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShow();
        skip.setOnClickListener(v -> {
            if (view.getParent() != null) {
                container.removeView(view);
                listener.onAdSkip();
            }
        });
        // A fixed three-second timer ends the splash here, in place of the ad's own countdown.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view.getParent() != null) {
                container.removeView(view);
                listener.onAdDismiss();
            }
        }, SHOW_MILLIS);
    }
}
