package com.my.sdk.ad.listener;

/**
 * Stages of a splash ad, from load to close.
 */
public interface SplashAdListener {
    void onLoadSucc();

    void onLoadFail();

    void onTimeout();

    void onShow();

    void onShowFail();

    void onClick();

    void onSkip();

    void onClose();
}
