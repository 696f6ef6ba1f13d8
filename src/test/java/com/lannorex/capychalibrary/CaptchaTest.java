/*
 * Drives the captcha library through the app's real screens under Robolectric. Before each test
 * the library's static singletons are nulled by reflection and the BackendServer flags are reset,
 * so each test builds its objects again. The first test counts strike rows of type 37 while the
 * game goes to the background and comes back after set gaps in simulated minutes. It then checks
 * the dialogs and the pending captcha that follow, and checks that passing clears both. The second
 * test seeds a pending captcha before a launch while the server refuses verification, and checks
 * that the captcha comes back until it is passed. Helpers search dialog view trees for the pass
 * button by its label.
 */
package com.lannorex.capychalibrary;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.capychalibrary.db.CaptchaDBManager;
import com.lannorex.capychalibrary.db.CaptchaDBUtils;
import com.lannorex.capychalibrary.dialog.LoadDialog;
import com.my.app.ui.activity.splash.SplashActivity;
import com.my.common.data.CommonData;
import com.my.sdk.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The captcha's two triggers: the game brought back to the front, and a later launch.
 * MyApplication is instrumented so that its lifecycle reads Robolectric's clock: the test can
 * keep the user away from the game for minutes by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.my.app.MyApplication")
public class CaptchaTest {

    /**
     * The application Robolectric built for this test; the DAO and the database manager are opened
     * against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server starts before any screen is built, and the refusal flag is cleared because
        // the second test sets it and JUnit fixes no test order.
        BackendServer.start();
        BackendServer.captchaRefused = false;
        // The library keeps its database, DAO and dialogs in statics; each test has a new app.
        clear(CaptchaUtils.class, "captchaManager");
        // Nulling these statics makes the next access build new objects; without it a test would
        // reach the database and DAO opened for the previous test's application.
        clear(CaptchaDBUtils.class, "database");
        clear(CaptchaDBUtils.class, "captchaDao");
        clear(CaptchaDBManager.class, "instance");
        // These two are assigned directly rather than through clear, so no test starts with a
        // captcha already marked as showing.
        CaptchaUtils.isShow = false;
        CaptchaUtils.showCaptchaTime = 0;
        // The config listener is registered again on the fresh DAO, and the verify-log listener
        // set by the first test is dropped.
        CaptchaDBUtils.getInstance().setVerifyConfigListener();
        CaptchaDBUtils.getInstance().setAddVerifyLogListener(null);
    }

    @Test
    public void returningToTheGameThreeTimesShowsTheCaptchaAndPassingClearsTheRows() {
        // Collects each risk code the verify-log listener receives; the first test expects exactly
        // one, and it is 0.
        List<Integer> riskCodes = new ArrayList<>();
        CaptchaDBUtils.getInstance().setAddVerifyLogListener(riskCodes::add);
        // setup() runs create, start and resume; the launch alone records the first strike, and
        // the wait confirms it before any trip away.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        waitFor(() -> strikes() == 1, 10_000);

        // Back within two minutes of leaving the game: no strike; after three minutes: a strike.
        awayFromGame(game, 1);
        // The wait uses at least two, so an extra strike shows up in the exact assertion below
        // rather than as a timeout.
        awayFromGame(game, 3);
        waitFor(() -> strikes() >= 2, 10_000);
        assertEquals(2, strikes());
        // Two strikes are below the threshold, so no dialog of any kind has been shown yet.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The third strike in the config's ten minutes: the loading dialog, then the captcha.
        awayFromGame(game, 3);
        // This condition needs both the visible pass button and a single risk report, which come
        // from the third strike.
        waitFor(() -> passButton() != null && riskCodes.size() == 1, 10_000);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loading dialog is shown first and is already hidden once the captcha is up; exactly
        // two dialogs have been shown in all.
        Dialog loading = shown.get(0);
        assertTrue(loading instanceof LoadDialog);
        assertFalse(loading.isShowing());
        assertEquals(2, shown.size());
        // The pending captcha pairs the strike type with the trigger value the server sends.
        assertArrayEquals(new int[]{37, BackendServer.CAPTCHA_TRIGGER}, pending());
        assertEquals(0, (int) riskCodes.get(0));

        // Passing must delete every strike row and the pending row, and must hide the captcha
        // dialog.
        passButton().performClick();
        waitFor(() -> strikes() == 0 && pending().length == 0, 10_000);
        assertFalse(shown.get(1).isShowing());
    }

    @Test
    public void laterLaunchShowsThePendingCaptchaAgainWhenRefusedThenGoesOn() {
        // With the agreement already accepted the splash shows no agree dialog, so the first
        // dialog with a pass button is the captcha.
        CommonData.getInstance().setUserAgreement(true);
        // Seeds an unfinished captcha of type 1, as an earlier run would leave it.
        CaptchaDBUtils.getCaptchaDao(app).insertUnComplete(1, BackendServer.CAPTCHA_TRIGGER);
        // The server refuses, so the first tap on pass fails.
        BackendServer.captchaRefused = true;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> passButton() != null, 10_000);
        // Kept so the test can check that the refusal brings a new dialog instead of leaving this
        // one up.
        Dialog refused = ShadowDialog.getLatestDialog();

        passButton().performClick();
        // After the refusal the error toast shows and a new captcha dialog is up, while the
        // pending row stays as it was.
        waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()) && passButton() != null, 10_000);
        assertNotSame(refused, ShadowDialog.getLatestDialog());
        assertArrayEquals(new int[]{1, BackendServer.CAPTCHA_TRIGGER}, pending());

        // Once the server accepts, the splash goes on to its dialog with continueGame_btn, and the
        // pending row is gone.
        BackendServer.captchaRefused = false;
        passButton().performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.continueGame_btn) != null, 10_000);
        assertEquals(0, pending().length);
        ShadowDialog.getLatestDialog().findViewById(R.id.continueGame_btn).performClick();
        // The SplashActivity log entry shows the launch went on to initialise the third-party SDKs
        // after continue was tapped.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream()
                .anyMatch(log -> log.msg.equals("初始化三方SDK")));

        // With the splash gone, a captcha in the game shows its loading dialog on the game screen.
        splash.get().finish();
        // The splash is finished and driven through destroy, so the dialog checked below must
        // attach to the game screen.
        splash.pause().stop().destroy();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Two trips of three minutes each, after the launch, bring on a captcha here.
        awayFromGame(game, 3);
        awayFromGame(game, 3);
        waitFor(() -> passButton() != null, 10_000);
        // The loading dialog must hold the game activity as its context, not the destroyed splash.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof LoadDialog && ((LoadDialog) d).mContext == game.get()));
    }

    /** The game goes to the background and the user comes back after the given minutes. */
    private static void awayFromGame(ActivityController<AppActivity> game, int minutes) {
        // Coming back through restart and resume is the trigger the captcha reacts to; the idle in
        // between sets how long the user was away.
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        game.restart().resume();
    }

    private long strikes() {
        // Counts rows in the captcha table whose strikeType is 37; the selection argument is
        // passed as text.
        return DatabaseUtils.queryNumEntries(CaptchaDBManager.getInstance(app).getDatabase(),
                "captcha", "strikeType = ?", new String[]{"37"});
    }

    private int[] pending() {
        // Pending captcha as the DAO returns it; the tests expect an empty array when there is
        // none.
        return CaptchaDBUtils.getCaptchaDao(app).queryUnComplete();
    }

    /** The captcha's pass button in the latest dialog, while it shows. */
    private static View passButton() {
        // Returns null while no dialog shows, so waitFor conditions can poll it safely.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), "通过验证");
    }

    /**
     * Depth-first search in child order; contentEquals compares the CharSequence text, spans
     * included, and the first match wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on owner itself, and setAccessible lets
        // private statics be written.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
