/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * Base of a custom native ad; the callNative* calls tell the mediation (here: its log, tag
 * "GMCustomNativeAd") what the ad did.
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

public class GMCustomNativeAd {
    private static final String TAG = "GMCustomNativeAd";
    private String title;
    private int adImageMode;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
    }

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public void setInteractionType(int interactionType) {
    }

    public void callNativeRenderSuccess(float width, float height) {
        Log.d(TAG, "render success: " + title);
    }

    public void callNativeRenderFail(View view, String message, int code) {
        Log.d(TAG, "render fail: " + title + " " + code + " " + message);
    }

    public void callNativeVideoStart() {
        Log.d(TAG, "video start: " + title);
    }

    public void callNativeVideoPause() {
        Log.d(TAG, "video pause: " + title);
    }

    public void callNativeVideoCompleted() {
        Log.d(TAG, "video completed: " + title);
    }

    public void callNativeVideoError(GMCustomAdError error) {
        Log.d(TAG, "video error: " + title + " " + error);
    }

    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public boolean hasDislike() {
        return false;
    }
}
