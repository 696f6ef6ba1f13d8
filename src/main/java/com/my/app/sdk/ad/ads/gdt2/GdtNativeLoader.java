/*
 * Bridges GDT native express ads into the mediation SDK's custom native adapter. load requests as
 * many full-width, auto-height ads as the slot asks for. It wraps each returned view in a
 * GdtNativeExpressAd and passes the whole batch to callLoadSuccess. Later render callbacks arrive
 * with only the view, so a map kept for this load call finds the matching wrapper and reports the
 * render result to it.
 */
package com.my.app.sdk.ad.ads.gdt2;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.my.common.utils.SDKLOG;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GDT native loader the mediation SDK calls for the custom adapter: loads GDT native express
 * ads for the slot, hands them over wrapped in GdtNativeExpressAd, and tells each wrapper how its
 * render went.
 */
public class GdtNativeLoader extends GMCustomNativeAdapter {
    private static final String TAG = "GdtNativeLoader";

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        SDKLOG.log(TAG, "load " + serviceConfig.getADNNetworkSlotId());
        // A new map is made for each load call, linking each GDT view to its wrapper, because the
        // render callbacks identify only the view.
        Map<NativeExpressADView, GdtNativeExpressAd> ads = new HashMap<>();
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                serviceConfig.getADNNetworkSlotId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                List<GdtNativeExpressAd> list = new ArrayList<>();
                for (NativeExpressADView view : views) {
                    GdtNativeExpressAd ad = new GdtNativeExpressAd(view, adSlot);
                    ads.put(view, ad);
                    list.add(ad);
                }
                // All wrappers from one load are handed over in a single success call.
                callLoadSuccess(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                SDKLOG.log(TAG, "onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
                // GDT's error code and message are copied unchanged into the mediation error.
                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // A view that this load did not put in the map finds no wrapper and is ignored.
                GdtNativeExpressAd ad = ads.get(view);
                if (ad != null) {
                    // The wrapper receives the same width and height constants the ad was
                    // requested with.
                    ad.callNativeRenderSuccess(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                GdtNativeExpressAd ad = ads.get(view);
                if (ad != null) {
                    // A render failure reaches the wrapper with a fixed message and code -1.
                    ad.callNativeRenderFail(view, "render fail", -1);
                }
            }
        });
        // The slot's ad count decides how many views onADLoaded may receive.
        nativeExpressAD.loadAD(adSlot.getAdCount());
    }
}
