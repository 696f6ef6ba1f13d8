/*
 * Two first-launch tests of the splash screen's registration. Each sets its own ANDROID_ID, builds
 * SplashActivity and taps agree, then waits on the CommonData fields that the registration and
 * config requests fill. Gateway mode expects the device id to equal the user id. The other test
 * starts with the server down, expects the exception dialog, brings the server back and retries.
 */
package com.my.app.sdk;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.my.app.ui.activity.splash.SplashActivity;
import com.my.common.data.CommonData;
import com.my.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The splash screen's backend part: device registration and the config fetch through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Starts the server again rather than stopping it: the second test stops it, and this
        // leaves it running for what follows even if that test ended before restarting it.
        BackendServer.start();
    }

    @Test
    public void gatewayModeRegistersTheDeviceUnderTheGatewayUserId() {
        CommonData data = CommonData.getInstance();
        data.setGateway(true);
        // Each test uses its own ANDROID_ID, so the server sees a new device.
        launchAndAgree("a0b1c2d3e4f50001");
        // reportStatus is the last field checkConfig saves.
        waitFor(() -> "1".equals(data.getRReportState()), 40_000);

        assertNotNull(data.getUserId());
        // In gateway mode the device id is the user id itself; without it the device id is "D"
        // plus the user id, as the second test checks. The ad report id is "acs" plus the user id
        // in both.
        assertEquals(data.getUserId(), data.getDeviceId());
        assertNotNull(data.getRegisterTime());
        assertEquals("acs" + data.getUserId(), data.getMoyingAdReportUserID());
    }

    @Test
    public void unreachableServerGivesTheExceptionDialogAndItsRetryRegistersOnceTheServerIsBack() {
        CommonData data = CommonData.getInstance();
        // With the server down before launch, registration gets no answer.
        BackendServer.stop();
        launchAndAgree("a0b1c2d3e4f50002");
        waitFor(() -> latestDialogHas(R.id._ButtonRetry), 40_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id._TextViewMsg)).getText().toString();
        assertTrue(msg, msg.startsWith("网络请求失败"));
        // No user was registered while the server was down.
        assertNull(data.getUserId());

        BackendServer.start();
        // The click hides the dialog at once, while the registration it starts again runs in the
        // background and is awaited below.
        dialog.findViewById(R.id._ButtonRetry).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> data.getMoyingAdReportUserID() != null, 40_000);
        assertEquals("D" + data.getUserId(), data.getDeviceId());
        assertEquals("acs" + data.getUserId(), data.getMoyingAdReportUserID());
    }

    /** A first launch on a device with this ANDROID_ID (the device token and OAID derive from it). */
    private static void launchAndAgree(String androidId) {
        // Written through the content resolver so the app reads this value as the device's
        // ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The agree dialog must already show once setup() returns.
        assertTrue(latestDialogHas(R.id._ButtonAgree));
        ShadowDialog.getLatestDialog().findViewById(R.id._ButtonAgree).performClick();
    }

    private static boolean latestDialogHas(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only for a showing dialog that contains the given view.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }
}
