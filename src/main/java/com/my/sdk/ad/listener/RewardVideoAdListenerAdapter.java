package com.my.sdk.ad.listener;

/**
 * Stages of a rewarded video ad; callers override the ones they handle. onReward comes before
 * onClose when the reward was earned.
 */
public class RewardVideoAdListenerAdapter {
    public void onLoadSucc() {
    }

    public void onLoadFail() {
    }

    public void showFail() {
    }

    public void onReward() {
    }

    public void onClose() {
    }
}
