/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 */
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verify;

    public RewardItem(boolean verify) {
        this.verify = verify;
    }

    public boolean rewardVerify() {
        return verify;
    }
}
