package com.my.sdk.ad.listener;

/**
 * Stages of an interstitial or full-screen video ad; callers override the ones they handle.
 */
public class InterstitialFullAdListenerAdapter {
    public void onLoadSucc() {
    }

    public void onLoadFail() {
    }

    public void onShowFail() {
    }

    public void onClose() {
    }
}
