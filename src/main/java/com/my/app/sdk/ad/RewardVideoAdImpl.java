/*
 * Wraps one mediation rewarded video ad. The constructor starts the load at once. The SDK's load
 * and show callbacks then log, record the ecpm, track the stage and pass it on to the listener
 * field. isReady mirrors the SDK's ready state. show raises the app-wide rewarded-video flag and
 * asks the SDK to present the ad. setRewardType and setListener change state that later callbacks
 * and reports read, so values set before show apply to that show.
 */
package com.my.app.sdk.ad;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.common.data.CommonData;
import com.my.common.utils.SDKLOG;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one mediation rewarded video: loads it when constructed, relays its callbacks to the
 * listener, and reports each stage to EventTrackSdk and API3. The reward type set before show
 * goes with the reports.
 */
public class RewardVideoAdImpl extends BaseAdImpl implements RewardVideoAd {
    private static final String TAG = "RewardVideoAdImpl";
    private RewardVideoAdListenerAdapter listener;
    private GMRewardAd gmRewardAd;

    public RewardVideoAdImpl(Activity activity, String adUnitId, RewardVideoAdListenerAdapter listener) {
        super("reward_video", adUnitId);
        this.listener = listener;
        // The listener is stored before the load starts, because every callback reads this field
        // at the moment it fires.
        loadAd(activity);
    }

    private void loadAd(Activity activity) {
        SDKLOG.log(TAG, "loadAd");
        track("ad_load", null);
        gmRewardAd = new GMRewardAd(activity, adUnitId);
        // The callbacks read the listener field at call time, so a listener swapped in through
        // setListener receives every event after the swap.
        gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                SDKLOG.log(TAG, "onRewardedAdShow");
                // The ecpm of the ad actually shown replaces the best ecpm recorded at load time,
                // and is set before the show is tracked and reported.
                setEcpm(gmRewardAd.getShowEcpm());
                track("ad_show", null);
                report("ad_show");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                SDKLOG.log(TAG, "onRewardedAdShowFail " + adError);
                track("ad_show_fail", adError);
                listener.showFail();
            }

            @Override
            public void onRewardClick() {
                track("ad_click", null);
                report("ad_click");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                SDKLOG.log(TAG, "onRewardVerify " + rewardItem.rewardVerify());
                // Only a verified reward is tracked and passed to onReward; an unverified one is
                // only logged.
                if (rewardItem.rewardVerify()) {
                    track("ad_reward", null);
                    listener.onReward();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                SDKLOG.log(TAG, "onRewardedAdClosed");
                track("ad_close", null);
                listener.onClose();
            }
        });
        // The request carries CommonData's user id. Both success and failure call trackHealth
        // after the listener has been told.
        gmRewardAd.loadAd(new GMAdSlotRewardVideo.Builder().setUserID(CommonData.getInstance().getUserId()).build(),
                new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoAdLoad() {
                        SDKLOG.log(TAG, "onRewardVideoAdLoad");
                        setEcpm(gmRewardAd.getBestEcpm());
                        track("ad_load_succ", null);
                        listener.onLoadSucc();
                        trackHealth();
                    }

                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        SDKLOG.log(TAG, "onRewardVideoLoadFail " + adError);
                        track("ad_load_fail", adError);
                        listener.onLoadFail();
                        trackHealth();
                    }
                });
    }

    /**
     * Raises CommonData's rewarded-video flag first, so MyApplication puts its overlays on the ad
     * screen that opens.
     */
    @Override
    public void show(Activity activity) {
        // The flag is raised only when an ad is ready, but showRewardAd is called either way.
        if (gmRewardAd.isReady()) {
            CommonData.getInstance().setRewardVideo(true);
        }
        gmRewardAd.showRewardAd(activity);
    }

    @Override
    public boolean isReady() {
        return gmRewardAd.isReady();
    }

    @Override
    public void setListener(RewardVideoAdListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardType(int rewardType) {
        // The reward type is kept as text for later reports; for example, 3 becomes "3".
        reportValue = String.valueOf(rewardType);
    }

    @Override
    public String getEcpm() {
        return preEcpm;
    }

    /** The network's ad unit id as custom_ad_id, with the platform and ecpm. */
    @Override
    public String getAdInfo() {
        // Android's org.json leaves out a key whose value is null, and a JSONException yields
        // "{}".
        try {
            return new JSONObject().put("custom_ad_id", adNetworkRitId)
                    .put("ad_platform", adNetworkPlatformName).put("pre_ecpm", preEcpm).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
