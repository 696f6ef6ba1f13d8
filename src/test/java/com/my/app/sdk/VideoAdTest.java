/*
 * Drives CC2Adapter's static ad calls against a started AppActivity and checks each outcome
 * through side effects: the next activity the game starts, the views and dialogs on the ad screen,
 * and the first message logged under the evalString tag. Settings in CommonData (enabled ads, unit
 * IDs, review mode) are changed before the call so that the adapter reads them when it runs.
 * Helpers build the started ad screen from its captured intent, close it through the view carrying
 * the close label, wait for the timed cover dialog to hide, and work out the expected ecpm from
 * GMAdEcpmInfo.
 */
package com.my.app.sdk;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.my.common.data.CommonData;
import com.my.sdk.R;
import com.my.sdk.ad.AdType;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/**
 * CC2Adapter's ad calls: interstitial, full-screen and reward videos as the game asks for
 * them, the overlays MyApplication puts on the ad screen, and the answers through evalString.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    /**
     * Built fresh before each test, so its shadow's started-activity queue holds only what that
     * test caused.
     */
    private AppActivity game;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before any test body runs.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void interstitialShowsWithoutOverlaysUnlessDisabled() {
        CommonData.getInstance().setEnabledAd(AdType.INTERSTITIAL, false);
        CC2Adapter.showInterstitialAd();
        // Idling the main looper runs any posted work, so the null check below really shows that a
        // disabled interstitial started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).peekNextStartedActivity());

        CommonData.getInstance().setEnabledAd(AdType.INTERSTITIAL, true);
        CC2Adapter.showInterstitialAd();
        Stub_Standard_Portrait_Activity ad = openedAd();
        // An interstitial gets neither the reward float view nor a cover dialog.
        assertNull(ad.findViewById(R.id._TextViewRewardFloat));
        assertNull(ShadowDialog.getLatestDialog());
        close(ad);
        // Waits up to 2000 ms for a CC2Adapter log entry exactly equal to the close label, which
        // shows the close reached the adapter.
        waitFor(() -> logged("CC2Adapter", "关闭"), 2_000);
    }

    @Test
    public void fullScreenVideoGetsTheTimedCoverAndAnswersItsEcpm() {
        // Argument "1" asks for the full-screen video; the next test passes "2" for the reward
        // video.
        CC2Adapter.showVedioAd("1");
        Stub_Standard_Portrait_Activity ad = openedAd();
        assertNull(ad.findViewById(R.id._TextViewRewardFloat));
        assertCoverTimesOut();
        close(ad);
        // The answer is the callback with 1 and the ecpm in yuan. For example, a preEcpm of "250"
        // cents gives vedioAdCallBack(1,2.5).
        assertEquals("vedioAdCallBack(1," + ecpm(AdType.FULL_SCREEN_VIDEO) + ")", answer());
    }

    @Test
    public void rewardVideoGetsTheFloatViewAndCoverAndAnswersItsEcpm() {
        CC2Adapter.showVedioAd("2");
        Stub_Standard_Portrait_Activity ad = openedAd();
        assertNotNull(ad.findViewById(R.id._TextViewRewardFloat));
        assertCoverTimesOut();
        close(ad);
        assertEquals("vedioAdCallBack(1," + ecpm(AdType.REWARDED_VIDEO) + ")", answer());
    }

    @Test
    public void rewardLoadFailureFallsBackToTheFullScreenVideo() {
        // With the reward unit ID cleared, the reward load fails. The test then expects the
        // full-screen video: no float view, and the full-screen ecpm in the answer.
        CommonData.getInstance().setAdUnitId(AdType.REWARDED_VIDEO, "");
        CC2Adapter.showVedioAd("2");
        Stub_Standard_Portrait_Activity ad = openedAd();
        assertNull(ad.findViewById(R.id._TextViewRewardFloat));
        assertCoverTimesOut();
        close(ad);
        assertEquals("vedioAdCallBack(1," + ecpm(AdType.FULL_SCREEN_VIDEO) + ")", answer());
    }

    @Test
    public void delayedRewardAnswersEcpmAdIdAndReward() {
        CC2Adapter.showIsDelayRewardVedioAd("3");
        Stub_Standard_Portrait_Activity ad = openedAd();
        assertNotNull(ad.findViewById(R.id._TextViewRewardFloat));
        close(ad);
        // A GMAdEcpmInfo for the reward unit gives the network rit ID. The answer carries it in
        // quotes after the ecpm and before true.
        GMAdEcpmInfo info = new GMAdEcpmInfo(CommonData.getInstance().getAdUnitId(AdType.REWARDED_VIDEO));
        assertEquals("vedioAdCallBack(1," + ecpm(AdType.REWARDED_VIDEO) + ",\"" + info.getAdNetworkRitId() + "\",true)", answer());
    }

    @Test
    public void delayedRewardLoadFailureAnswersNoAd() {
        CommonData.getInstance().setAdUnitId(AdType.REWARDED_VIDEO, "");
        CC2Adapter.showIsDelayRewardVedioAd("3");
        // Without an ad, the delayed call answers with zeros in exactly this spacing, and no ad
        // screen is started.
        assertEquals("vedioAdCallBack(0,0 , 0)", answer());
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void reviewModeShowsTheReviewDialogInsteadOfAnAd() {
        CommonData.getInstance().setEnabledReViewVideo(true);
        CC2Adapter.showVedioAd("2");
        // In review mode a dialog appears in place of an ad screen, so the test polls for it for
        // up to 2 s.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 2_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the close button must both dismiss the dialog and send the no-reward answer.
        dialog.findViewById(R.id._ButtonClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("vedioAdCallBack(0,0)", answer());
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    /** The ad screen the game activity started, created as the system would. */
    private Stub_Standard_Portrait_Activity openedAd() {
        // The ad screen starts only after a load, so the test waits up to 5 s.
        // getNextStartedActivity then removes the intent, so later peeks in the test see only
        // newer starts.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 5_000);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Stub_Standard_Portrait_Activity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the ad screen is built
        // here from the captured intent.
        return Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class, intent).setup().get();
    }

    private static void assertCoverTimesOut() {
        // The cover must already be showing when the ad screen opens, and it must hide by itself
        // within 5 s without any click.
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        waitFor(() -> !cover.isShowing(), 5_000);
    }

    private static void close(Stub_Standard_Portrait_Activity ad) {
        ArrayList<View> close = new ArrayList<>();
        // Searches the whole decor view by text, because the close control is found by its label,
        // not an ID. The first match is clicked, and the ad screen must then be finishing.
        ad.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(ad.isFinishing());
    }

    /** The ecpm in yuan that the game gets for the ad unit (its ad answers it in cents). */
    private static double ecpm(AdType adType) {
        // getPreEcpm is a string in cents divided by 100. For example, "150" becomes 1.5.
        return Double.parseDouble(new GMAdEcpmInfo(CommonData.getInstance().getAdUnitId(adType)).getPreEcpm()) / 100;
    }

    private static String answer() {
        // Only the first evalString entry is compared, after waiting up to 5 s for any entry to
        // appear.
        waitFor(() -> !ShadowLog.getLogsForTag("evalString").isEmpty(), 5_000);
        return ShadowLog.getLogsForTag("evalString").get(0).msg;
    }

    private static boolean logged(String tag, String msg) {
        // True when any entry under the tag has exactly this message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> msg.equals(log.msg));
    }
}
