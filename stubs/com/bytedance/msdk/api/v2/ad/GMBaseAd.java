/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * Shared part of its ads: a load answers on the main thread with an ad for any non-empty ad
 * unit id and with an error for an empty one; a loaded ad is shown once.
 */
package com.bytedance.msdk.api.v2.ad;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.function.Consumer;

public abstract class GMBaseAd {
    protected final String adUnitId;
    private boolean loaded;
    private boolean shown;

    protected GMBaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected void load(Runnable onLoaded, Consumer<AdError> onFail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFail.accept(new AdError(40006, "ad unit id is empty"));
            } else {
                loaded = true;
                onLoaded.run();
            }
        });
    }

    /** Marks the ad shown; false (with nothing shown) when it is not ready. */
    protected boolean startShow() {
        if (!isReady()) {
            return false;
        }
        shown = true;
        return true;
    }

    protected AdError notReady() {
        return new AdError(40007, "ad not ready");
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return loaded ? new GMAdEcpmInfo(adUnitId) : null;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo(adUnitId) : null;
    }
}
