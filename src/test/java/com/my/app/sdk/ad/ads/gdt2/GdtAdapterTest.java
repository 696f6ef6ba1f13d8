/*
 * Plays the mediation SDK's side of the GDT custom native adapter in one ordered test. It
 * initialises the adapter configuration, then runs GdtNativeLoader loads whose overridden
 * callbacks put results into the loaded and failed lists, then renders and destroys one ad. Each
 * step polls with waitFor until the previous step's result shows up in those lists, in the ad's
 * ready status and express view, or in log entries under the GMCustomNativeAd tag.
 */
package com.my.app.sdk.ad.ads.gdt2;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The test does the mediation SDK's part for the GDT custom adapter. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by both load calls. The indexes 0 and 1 below assume the failed load added nothing
     * here.
     */
    private final List<GMCustomNativeAd> loaded = new ArrayList<>();
    private final List<GMCustomAdError> failed = new ArrayList<>();

    @Test
    public void initialisedAdapterLoadsRendersAndDestroysNativeExpressAds() {
        // A one-element array lets the anonymous subclass set a flag that the waitFor lambda
        // reads, which a plain local boolean cannot do.
        boolean[] init = new boolean[1];
        new MyGMCustomAdapterConfiguration() {
            @Override
            public void callInitSuccess() {
                init[0] = true;
            }
        }.initializeADN(context, new GMCustomInitConfig("1110000001"), new HashMap<>());
        waitFor(() -> init[0], 5_000);

        // The empty slot ID is expected to fail, with error code 4001 as the first failure.
        load("", 1);
        waitFor(() -> !failed.isEmpty(), 2_000);
        assertEquals(4001, failed.get(0).code);

        // Asks for two ads. The test expects image mode 3 for the first and 5 for the second.
        load("7020000001", 2);
        waitFor(() -> loaded.size() == 2, 2_000);
        GMCustomNativeAd image = loaded.get(0);
        GMCustomNativeAd video = loaded.get(1);
        assertEquals(3, image.getAdImageMode());
        assertEquals(5, video.getAdImageMode());

        video.render();
        // Render reports through log messages that contain the ad title. The video-start message
        // must already be logged once render success is.
        waitFor(() -> logged("render success: " + video.getTitle()), 2_000);
        assertTrue(logged("video start: " + video.getTitle()));
        // The express view's first child is the drawn TextView, and its text must begin with the
        // ad title.
        TextView drawn = (TextView) ((ViewGroup) video.getExpressView()).getChildAt(0);
        assertTrue(drawn.getText().toString().startsWith(video.getTitle()));
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_READY, video.isReadyStatus());

        video.onDestroy();
        // The express view is cleared after onDestroy, so the test polls for null before checking
        // that the ad is no longer ready.
        waitFor(() -> video.getExpressView() == null, 2_000);
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY, video.isReadyStatus());
        assertNull(video.getExpressView());
    }

    private void load(String slotId, int count) {
        // The two callbacks are overridden so that load results go into this test's lists.
        new GdtNativeLoader() {
            @Override
            public void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void callLoadFail(GMCustomAdError error) {
                failed.add(error);
            }
        }.load(context, new GMAdSlotNative.Builder().setAdCount(count).build(), new GMCustomServiceConfig(slotId));
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("GMCustomNativeAd").stream().anyMatch(log -> msg.equals(log.msg));
    }
}
