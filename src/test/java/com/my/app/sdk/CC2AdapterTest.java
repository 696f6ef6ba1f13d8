/*
 * Calls CC2Adapter's static methods directly, with a live AppActivity as the game screen, and
 * checks their effects through CommonData and through Robolectric's toasts, dialogs, started
 * intents and logs. Calls into the game's script are read back from the "evalString" log tag and
 * counted by exact text. WeChat sign-in is faked end to end: a package signed with the SDK's
 * certificate is installed, and the answer travels through the SDK's message channel into the
 * app's entry activity. BackendServer answers the backend calls, and its bannedDevices set drives
 * the ban cases.
 */
package com.my.app.sdk;

import static com.my.app.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.app.BuildConfig;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.common.data.CommonData;
import com.my.sdk.R;
import com.prilabex.fghy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;

/** CC2Adapter's static methods apart from ads, as the game calls them, and the H5 page they open. */
@RunWith(RobolectricTestRunner.class)
public class CC2AdapterTest {
    private final CommonData data = CommonData.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // A random device token gives each test a new registration, whose returned phoneId becomes
        // the user id.
        data.setAliyunDeviceToken("device-" + UUID.randomUUID());
        data.setUserId(new JSONObject(Api.getInstance().registered().getData()).getString("phoneId"));
        // The game is built after the user exists and registers itself in CommonData when it is
        // created.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void commonParmAndPlainGettersAnswerFromCommonData() throws Exception {
        // getCommonParm returns a JSON string that carries the user id and the app code.
        JSONObject parm = new JSONObject(CC2Adapter.getCommonParm());
        assertEquals(data.getUserId(), parm.getString("phoneId"));
        assertEquals(BuildConfig.APP_CODE, parm.getString("appCode"));
        // With two arguments the second sets the amount ("2.5" gives 2.5); with one argument it
        // sets the level.
        CC2Adapter.currentPassCount("7", "2.5");
        assertEquals(2.5, data.getAmount(), 0);
        CC2Adapter.currentPassCount("8");
        assertEquals(8, data.getLevel());
        assertEquals("{}", CC2Adapter.getUmengConfig());
        assertEquals(data.getAliyunDeviceToken(), CC2Adapter.getDeveiceToken());
        assertEquals("false", CC2Adapter.getIsOpenRealName());
        assertEquals("false", CC2Adapter.enabledReViewVideo());
        assertEquals(BuildConfig.PRIVACY_POLICY, CC2Adapter.getPrivacyPolicy());
        assertEquals(BuildConfig.USER_AGREEMENT, CC2Adapter.getUserAgreement());
    }

    @Test
    public void wxLoginDirectStoresTheUserInfoAndABanGetsTheBannedDialog() throws Exception {
        loginWithWeChat();
        // The server derives the nickname from the user id and the avatar name from the WeChat
        // open id.
        assertEquals("微信用户" + data.getUserId(), data.getNickname());
        assertTrue(data.getHeadimgurl().endsWith(data.getWeChatOpenId() + ".png"));

        bannedLoginClosesTheGame();
    }

    @Test
    public void noWeChatAppOrACancelTellsTheGameWithoutUserInfo() throws Exception {
        // With no WeChat installed, login fails before any request is sent: a toast shows and the
        // game still gets its callback once.
        CC2Adapter.wxLoginAction();
        waitFor(() -> count("wxloginCallBack()") == 1, 5_000);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());

        installWeChat();
        CC2Adapter.wxLoginAction();
        // A cancelled answer still calls back into the game, but leaves the open id empty.
        answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitFor(() -> count("wxloginCallBack()") == 2, 5_000);
        assertEquals("", data.getWeChatOpenId());
    }

    @Test
    public void wxLoginGatewayLogsInAndItsRefusalToastsAndItsBanClosesTheApp() throws Exception {
        data.setGateway(true);
        String user = data.getUserId();
        // The server refuses the gateway login for this user id, so a toast shows and the callback
        // fires once.
        data.setUserId("unknown");
        installWeChat();
        CC2Adapter.wxLoginAction();
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code-1");
        waitFor(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()) && count("wxloginCallBack()") == 1, 20_000);

        // With the real user restored, the same gateway path succeeds.
        data.setUserId(user);
        loginWithWeChat();
        assertEquals("微信用户" + user, data.getNickname());

        bannedLoginClosesTheGame();
        // Two callbacks in total, from the refusal and the success; the banned login adds none.
        assertEquals(2, count("wxloginCallBack()"));
    }

    @Test
    public void agreementAndPolicyOpenTheirPagesAndBackCloses() {
        CC2Adapter.showUserAgreement();
        // showUserAgreement starts H5Activity, which is built here from that intent.
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, nextStarted()).setup().get();
        assertEquals("用户协议", ((TextView) h5.findViewById(R.id._TextViewTitle)).getText().toString());
        assertEquals(BuildConfig.USER_AGREEMENT, shadowOf((WebView) h5.findViewById(R.id._WebView)).getLastLoadedUrl());
        // A long press on the back icon only toasts, while a tap on the back layout closes the
        // page.
        h5.findViewById(R.id._ImageViewBack).performLongClick();
        assertFalse(h5.isFinishing());
        assertEquals("广告测试工具", ShadowToast.getTextOfLatestToast());
        h5.findViewById(R.id._LinearLayoutBack).performClick();
        assertTrue(h5.isFinishing());

        CC2Adapter.showPrivacyPolicy();
        // The second page is checked only by the extras of its intent.
        Intent policy = nextStarted();
        assertEquals("隐私政策", policy.getStringExtra(H5Activity.TITLE));
        assertEquals(BuildConfig.PRIVACY_POLICY, policy.getStringExtra(H5Activity.URL));
    }

    @Test
    public void logOutWxClearsTheWeChatUserOnConfirm() {
        // An open id is set so the logout has something to clear.
        data.setWeChatOpenId("o1");
        CC2Adapter.logOutWx();
        // Runs the posted work that shows the confirm dialog.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id._ButtonConfirm).performClick();
        idle();
        assertEquals("", data.getWeChatOpenId());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("logOutWxCallback()"));
    }

    @Test
    public void closeAccountAsksFirstAndCancelKeepsTheData() {
        // Confirm ends the JVM (System.exit): only the ask and the cancel run here.
        CC2Adapter.closeAccount();
        // Runs the posted work that shows the ask dialog.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id._ButtonCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withdrawalsPassTheServerMessageAndPayOnceLoggedInV2WithItsFunnelEvent() throws Exception {
        // Before sign-in the callback carries an empty amount and the server's message; after
        // sign-in it carries the amount and an empty message.
        CC2Adapter.txAction("t1", "5", "0.3", "");
        waitFor(() -> count("txCallBack(\"t1\" , '' , \"请先登录微信\")") == 1, 20_000);
        loginWithWeChat();
        CC2Adapter.txAction("t2", "5", "0.3", "");
        waitFor(() -> count("txCallBack(\"t2\" , \"0.3\" , '')") == 1, 20_000);

        // Each txActionV2 call sends the next transfer funnel event, the first call index 1 and
        // the second index 2; the execution counter reaches 2.
        CC2Adapter.txActionV2();
        waitFor(() -> data.isTrack("funnel_" + FunnelEvent.transfer.get(1)), 20_000);
        idle();
        // The callback carries the server's JSON as an escaped string whose Code is 0.
        assertTrue(lastScript().startsWith("txCallBack(\"{\\\"Code\\\":0"));
        CC2Adapter.txActionV2();
        waitFor(() -> data.isTrack("funnel_" + FunnelEvent.transfer.get(2)), 20_000);
        assertEquals(2, data.getExecTimes("txActionV2"));
    }

    @Test
    public void updateLevelAnswersWithTheServersLevel() {
        CC2Adapter.updateLevel("5");
        // The server answers with level 5 inside escaped JSON.
        waitFor(() -> lastScript().startsWith("callBackUpdateLevel("), 20_000);
        assertTrue(lastScript(), lastScript().contains("\\\"level\\\":5"));
    }

    @Test
    public void trackSendsEachKindOfFunnelEventOnce() {
        CC2Adapter.track("新手流程", "11");
        CC2Adapter.track("出售次数", "10");
        CC2Adapter.track("出售次数", "3");
        CC2Adapter.track("解锁地块", "7");
        CC2Adapter.track("累计红包数额", "12.5");
        // The wait counts FunnelEvent log lines; a repeated kind is not logged again once
        // CommonData has it flagged, as the final count of six shows.
        waitFor(() -> ShadowLog.getLogsForTag("FunnelEvent").size() == 5, 5_000);
        for (int id : new int[]{11, 202, 7, 401, 402}) {
            assertTrue("" + id, data.isTrack("funnel_" + id));
        }
        assertFalse(data.isTrack("funnel_403"));
        // A higher total passes every threshold again; only the new one is sent.
        CC2Adapter.track("累计红包数额", "60");
        waitFor(() -> data.isTrack("funnel_403"), 5_000);
        assertEquals(6, ShadowLog.getLogsForTag("FunnelEvent").size());
    }

    @Test
    public void playMergeAudioVibratesAndCopyUserIdFillsTheClipboard() {
        // playMergeAudio("3") vibrates with the pattern 0, 70.
        CC2Adapter.playMergeAudio("3");
        assertArrayEquals(new long[]{0, 70}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        CC2Adapter.copyUserId();
        // Runs the posted clipboard write before it is read.
        idle();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(data.getUserId(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void highRiskMarksTheUserAndItsDialogClosesTheGame() throws Exception {
        // The game calls the bridge from its GL thread, not the main one.
        Thread glThread = new Thread(CC2Adapter::highRisk, "GLThread");
        // join waits for the bridge call; the user state is already set on that thread, but the
        // dialog arrives through the main looper, hence waitFor.
        glThread.start();
        glThread.join();
        assertEquals(1, data.getUserState());
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 5_000);
        assertEquals("运行环境异常", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id._ButtonConfirm).performClick();
        assertTrue(game.isFinishing());
    }

    private void loginWithWeChat() throws Exception {
        // Counts earlier callbacks, so this helper also works after previous logins in the same
        // test.
        long before = count("wxloginCallBack()");
        installWeChat();
        CC2Adapter.wxLoginAction();
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code-" + UUID.randomUUID());
        waitFor(() -> count("wxloginCallBack()") == before + 1, 20_000);
        assertFalse(data.getWeChatOpenId().isEmpty());
    }

    private void bannedLoginClosesTheGame() throws Exception {
        // The server refuses logins for any user id in this set.
        BackendServer.bannedDevices.add(data.getUserId());
        CC2Adapter.wxLoginAction();
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code-2");
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 20_000);
        assertEquals("账号异常，无法登录", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id._ButtonConfirm).performClick();
        assertTrue(game.isFinishing());
    }

    /** A WeChat app the OpenSDK accepts: the package signed with WeChat's certificate, which the SDK holds. */
    private void installWeChat() throws Exception {
        // The certificate is read from the SDK's private field by reflection, so the test follows
        // whichever certificate the bundled SDK holds.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /**
     * WeChat's answer to the SendAuth request just sent, delivered as WeChat does: through the
     * SDK's own channel, from WeChat's package, to the app's wxapi.WXEntryActivity.
     */
    private void answerFromWeChat(int errCode, String code) throws Exception {
        // The request intent the SDK started toward WeChat's package; rebuilding the SendAuth.Req
        // from its extras lets the answer echo its state, and the entry activity ignores any
        // answer whose state does not match.
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target is the app's wxapi entry class: the package name plus the SDK's default entry
        // suffix.
        args.targetClassName = app.getPackageName() + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token marks the bundle as a WeChat message for the SDK's handleIntent.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Sent from a context of WeChat's package, so the intent comes from WeChat as it would on
        // a device.
        MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), args);
        // The entry activity handles the intent in onCreate and has finished itself by the end of
        // setup.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
        assertTrue(entry.isFinishing());
    }

    private static void idle() {
        // Runs every main-looper task that is due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Idles first so posted startActivity calls have happened; getNextStartedActivity removes
        // each intent, so each is returned once.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id._TextViewMsg)).getText().toString();
    }

    private static long count(String script) {
        // Counts only exact matches of the whole script text.
        return ShadowLog.getLogsForTag("evalString").stream().filter(l -> l.msg.equals(script)).count();
    }

    private static String lastScript() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("evalString");
        // Empty when nothing has run, so the startsWith checks in waitFor can poll it.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }
}
