/*
 * Runs SplashActivity against a local BackendServer whose static switches (bannedDevices,
 * realNameOpen, riskExit) choose the server's answers. The device's Android ID is set to a fixed
 * value that those switches can name. Most tests launch the splash and accept the user agreement
 * through launchAndAgree, then wait with long timeouts for one outcome: the game activity started,
 * a banned or real-name dialog, or the splash finishing. tearDown resets the switches so that one
 * test's server state does not reach the next.
 */
package com.my.app.ui.activity.splash;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.my.app.BuildConfig;
import com.my.common.data.CommonData;
import com.my.sdk.R;
import com.my.sdk.ad.AdType;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The first launch of the splash screen, from the agreement to the game or an exit. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Written into Settings.Secure before each launch, so the banned test can put this same value
     * into bannedDevices.
     */
    private static final String ANDROID_ID = "5ea1f00dcafe0001";

    @Before
    public void setUp() {
        // Started inside the test (not @BeforeClass), where its TLS comes from Robolectric's provider.
        BackendServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void tearDown() {
        BackendServer.bannedDevices.clear();
        BackendServer.realNameOpen = false;
        BackendServer.riskExit = false;
    }

    @Test
    public void firstLaunchAgreesThenRegistersAndOpensTheGameAfterTenSeconds() {
        CommonData data = CommonData.getInstance();
        assertEquals(BuildConfig.CHANNEL_ID, data.getChannelId());
        assertEquals(BuildConfig.SPLASH_ADUNIT_ID, data.getAdUnitId(AdType.SPLASH));
        // Taken before launch, so the check further down measures the whole splash time, agreement
        // included.
        long start = System.currentTimeMillis();
        SplashActivity splash = launchAndAgree();
        assertTrue(data.isUserAgreement());

        ShadowActivity shadow = shadowOf(splash);
        // The game must not open sooner than 10 s after launch. The 40 s limit leaves room for
        // registration and config reads.
        waitFor(() -> shadow.peekNextStartedActivity() != null, 40_000);
        assertTrue(System.currentTimeMillis() - start >= 10_000);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The device token and the OAID arrived, the device registered and the config was read.
        assertNotNull(data.getAliyunDeviceToken());
        assertNotNull(data.getMsaOaid());
        assertNotNull(data.getUserId());
        // Both IDs derive from the user ID. For example, user 42 gives device ID D42 and report ID
        // acs42.
        assertEquals("D" + data.getUserId(), data.getDeviceId());
        assertEquals("acs" + data.getUserId(), data.getMoyingAdReportUserID());

        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        // Building the game from the captured intent must record it in CommonData as both the
        // cocos2dx activity and the current activity.
        assertSame(game, data.getCocos2dxActivity());
        assertSame(game, data.getCurrentActivity());
    }

    @Test
    public void bannedDeviceGetsTheBannedDialogAndNeverTheGame() {
        BackendServer.bannedDevices.add(ANDROID_ID);
        SplashActivity splash = launchAndAgree();
        waitFor(() -> latestDialogHas(R.id._ButtonConfirm), 30_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("运行环境异常", ((TextView) dialog.findViewById(R.id._TextViewMsg)).getText().toString());
        // The ban leaves user state 1 in CommonData.
        assertEquals(1, CommonData.getInstance().getUserState());

        // Confirming closes the dialog and finishes the splash without starting anything.
        dialog.findViewById(R.id._ButtonConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void riskyDeviceExitsOnEachLaunch() {
        BackendServer.riskExit = true;
        SplashActivity splash = launchAndAgree();
        // With riskExit the splash finishes on its own. The second launch has no agreement step
        // and still exits, so the exit happens on every launch, not once.
        waitFor(splash::isFinishing, 30_000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(again::isFinishing, 30_000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void blacklistedUserNeverSeesTheSplash() {
        CommonData.getInstance().putUserBlackState(true);
        // A blacklisted user is turned away during setup(): the activity is already finishing, has
        // no progress bar and shows no dialog, not even the agreement.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id._ProgressBar));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void realNameDialogRejectsABadNameOrNumberAndPassesAValidPair() {
        BackendServer.realNameOpen = true;
        launchAndAgree();
        waitFor(() -> latestDialogHas(R.id._EditTextName), 30_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id._EditTextName);
        EditText number = dialog.findViewById(R.id._EditTextIDNumber);

        // This number passes the identity check, but the dialog rejects this name with the name
        // toast.
        name.setText("Zhang San");
        number.setText("11010519491231002X");
        submit(dialog);
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        // This name passes, but the number fails its check digit, as CommonUtilsTest asserts for
        // the same value, so the number toast shows and the dialog stays up.
        number.setText("110105194912310021");
        submit(dialog);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(CommonData.getInstance().getHasRealName());

        number.setText("11010519491231002X");
        // Only the valid pair dismisses the dialog. The 10 s wait covers the server round trip
        // that sets the real-name flag.
        submit(dialog);
        waitFor(() -> !dialog.isShowing(), 10_000);
        assertTrue(CommonData.getInstance().getHasRealName());
    }

    /** A first launch shows the user agreement; agreeing closes it and starts go(). */
    private static SplashActivity launchAndAgree() {
        // The agreement must be showing as soon as setup() returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(latestDialogHas(R.id._ButtonAgree));
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id._ButtonAgree).performClick();
        assertFalse(agreement.isShowing());
        return splash;
    }

    private static boolean latestDialogHas(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking isShowing matters because a dismissed dialog remains the latest dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    private static void submit(Dialog dialog) {
        dialog.findViewById(R.id._TextViewSubmit).performClick();
        // Idling runs the posted work after the click, so the toast text can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
