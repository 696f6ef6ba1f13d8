package com.my.sdk.ad;

import android.view.ViewGroup;

/**
 * A loaded splash ad, shown into the splash screen's ad container.
 */
public interface SplashAd {
    void show(ViewGroup viewGroup);

    boolean isReady();
}
