/*
 * Checks the splash ad path for a returning user. setUp marks the agreement as given and sets the
 * user and ad report IDs in CommonData. Two tests watch the ad container and the started activity,
 * one through a skip and one through a failed load. The third calls GroMoreSdk directly, with the
 * mediation SDK's static appId cleared by reflection, to show that a splash load waits until init
 * has run.
 */
package com.my.app.ui.activity.splash;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.common.data.CommonData;
import com.my.sdk.R;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.SplashAdListenerAdapter;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The splash ad of a later launch (agreed, registered, configured) on the way to the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void setUp() {
        // These values are set before each launch, so SplashActivity goes to its ad path instead
        // of the agreement dialog.
        CommonData data = CommonData.getInstance();
        data.setUserAgreement(true);
        data.setUserId("u-ads");
        data.setMoyingAdReportUserID("acs-ads");
    }

    @Test
    public void splashAdShowsAndSkipGoesStraightToTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id._FrameLayoutAd);
        // The ad is in place once the container has a child. The 30 s limit covers the ad load.
        waitFor(() -> container.getChildCount() > 0, 30_000);

        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by its label text anywhere in the container.
        container.findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        // At once, without waiting for the ad's own close or the splash's minimum time.
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(AppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Skipping also removes the ad view from its container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void failedLoadGoesOnToTheGameWithoutAnAd() {
        // The splash unit ID is cleared, and the test expects no ad, only the game.
        CommonData.getInstance().setAdUnitId(AdType.SPLASH, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ViewGroup container = splash.findViewById(R.id._FrameLayoutAd);

        // With no ad to show, the game still starts within 40 s.
        waitFor(() -> shadow.peekNextStartedActivity() != null, 40_000);
        assertEquals(AppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, container.getChildCount());
        // The watchdog, a second later, opens no second game screen.
        assertThrows(AssertionError.class, () -> waitFor(() -> shadow.peekNextStartedActivity() != null, 3_000));
    }

    @Test
    public void splashAdWaitsForTheMediationConfig() throws Exception {
        // appId is a static field, so the reflective set uses null as its target. Clearing it
        // leaves the mediation SDK unconfigured for this load.
        Field appId = GMMediationAdSdk.class.getDeclaredField("appId");
        appId.setAccessible(true);
        appId.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loaded = {false};
        // Requests a 1080x1920 splash with a 10 s timeout. The listener only records that the load
        // succeeded.
        SplashAd ad = GroMoreSdk.getInstance().loadSplash(activity, CommonData.getInstance().getAdUnitId(AdType.SPLASH),
                1080, 1920, 10_000, new SplashAdListenerAdapter() {
                    @Override
                    public void onLoadSucc() {
                        loaded[0] = true;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // Even with all posted main-looper work run, the load has not succeeded while the SDK
        // lacks its config.
        assertFalse(loaded[0]);

        // After init and one more idle, the waiting request has loaded, and the ad must report
        // ready.
        GroMoreSdk.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0] && ad.isReady());
    }
}
