package com.my.sdk.ad;

import android.app.Activity;

import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;

/**
 * A rewarded video ad. getEcpm is the shown ad's ecpm in cents; getAdInfo is a JSON object
 * holding custom_ad_id.
 */
public interface RewardVideoAd {
    void show(Activity activity);

    boolean isReady();

    void setListener(RewardVideoAdListenerAdapter listener);

    void setRewardType(int rewardType);

    String getEcpm();

    String getAdInfo();
}
