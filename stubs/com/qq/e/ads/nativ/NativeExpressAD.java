/*
 * Plain stand-in for the GDT (Tencent) ad SDK (ad services are not rebuilt here).
 * loadAD answers on the main thread: no ad before GDTAdSdk.init or for an empty slot id, else the
 * number of ads asked for, their kind (pattern type) and texts derived from the slot id and index.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!GDTAdSdk.isInitialized()) {
                listener.onNoAD(new AdError(2003, "SDK not initialized"));
            } else if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "empty posId"));
            } else {
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, adData(i), listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    private AdData adData(int index) {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return index % 4 + 1;
            }

            @Override
            public String getTitle() {
                return "广告 " + posId + "-" + (index + 1);
            }

            @Override
            public String getDesc() {
                return getAdPatternType() == 2 ? "视频广告" : "图文广告";
            }
        };
    }
}
