/*
 * Adapts an already loaded NativeExpressADView into a custom native ad for the mediation SDK. The
 * constructor reads the view's bound AdData to set the image mode, title, description and
 * interaction type. For pattern type 2 it also preloads video and relays the view's video start,
 * pause, completion and error events to the base class. render and onDestroy post their work to
 * the main thread. After onDestroy clears the view field, getExpressView returns null and
 * isReadyStatus reports not ready.
 */
package com.my.app.sdk.ad.ads.gdt2;

import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.my.common.utils.SDKLOG;
import com.my.common.utils.AppThreadPoolUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

public class GdtNativeExpressAd extends GMCustomNativeAd {

    private static final String TAG = "MyGMCustomNativeAd";
    private NativeExpressADView mNativeExpressADView;

    public GdtNativeExpressAd(NativeExpressADView nativeExpressADView,GMAdSlotNative adSlot) {
       this.mNativeExpressADView = nativeExpressADView;
       AdData adData = mNativeExpressADView.getBoundData();
        // Only this branch preloads video and registers a media listener; the other branches only
        // choose an image mode.
        if (adData.getAdPatternType() == 2) {
            mNativeExpressADView.preloadVideo();
            mNativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoInit");
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoLoading");
                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoCached");
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
                    SDKLOG.log(TAG, "onVideoReady");
                }

                // Of the media callbacks, only start, pause, complete and error report to the
                // mediation base class; the rest only log.
                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoStart");
                    callNativeVideoStart();
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoPause");
                    callNativeVideoPause();
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoComplete");
                    callNativeVideoCompleted();
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    SDKLOG.log(TAG, "onVideoError");
                    // A null error is mapped to code -1 with "unknown error", so
                    // callNativeVideoError always gets an error object.
                    if (adError != null) {
                        callNativeVideoError(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                    } else {
                        callNativeVideoError(new GMCustomAdError(-1, "unknown error"));
                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    SDKLOG.log(TAG, "onVideoPageClose");
                }
            });
            setAdImageMode(5);
        } else if (adData.getAdPatternType() == 4
                || adData.getAdPatternType() == 1) {
            setAdImageMode(3);
        }else if (adData.getAdPatternType() == 3){
            setAdImageMode(4);
        } else {
            setAdImageMode(3);
        }

        setTitle(adData.getTitle());
        setDescription(adData.getDesc());
        setInteractionType(3);
    }


    @Override
    public void render() {
        // The view is checked inside the runnable because onDestroy may have cleared it before the
        // posted task runs.
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.render();
                }
            }
        });
    }

    @Override
    public View getExpressView() {
        return mNativeExpressADView;
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKLOG.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKLOG.log(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed and set to null on the main thread, after the base class's
        // onDestroy has run on the caller's thread.
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SDKLOG.log(TAG, "onDestroy");
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.destroy();
                    mNativeExpressADView=null;
                }
            }
        });
    }



    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // The ad is reported ready only while the view exists and its isValid returns true.
        if (mNativeExpressADView != null && mNativeExpressADView.isValid()) {
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }


    @Override
    public boolean hasDislike() {
        return true;
    }


}
