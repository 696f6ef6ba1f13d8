package com.my.sdk.ad;

import android.app.Activity;

import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;

/**
 * An interstitial or full-screen video ad. getEcpm is the shown ad's ecpm in cents.
 */
public interface InterstitialFullAd {
    void show(Activity activity);

    boolean isReady();

    void setListener(InterstitialFullAdListenerAdapter listener);

    String getEcpm();
}
