/*
 * Plain stand-in for the GDT (Tencent) ad SDK (ad services are not rebuilt here).
 * render draws the ad's texts into this view; a video ad then reports its start.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final AdData adData;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Context context, AdData adData, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adData = adData;
        this.listener = listener;
    }

    public AdData getBoundData() {
        return adData;
    }

    /**
     * Does nothing here; the SDK preloads the video material.
     */
    public void preloadVideo() {
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        if (destroyed) {
            listener.onRenderFail(this);
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(adData.getTitle() + "\n" + adData.getDesc());
        removeAllViews();
        addView(text);
        listener.onRenderSuccess(this);
        // Of the media callbacks, only onVideoStart is ever sent here, and only right after a
        // render.
        if (adData.getAdPatternType() == 2 && mediaListener != null) {
            mediaListener.onVideoStart(this);
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isValid() {
        return !destroyed;
    }
}
