package com.my.sdk.ad.listener;

/**
 * SplashAdListener with empty methods, so callers override only the stages they handle.
 */
public class SplashAdListenerAdapter implements SplashAdListener {
    @Override
    public void onLoadSucc() {
    }

    @Override
    public void onLoadFail() {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onShowFail() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onClose() {
    }
}
