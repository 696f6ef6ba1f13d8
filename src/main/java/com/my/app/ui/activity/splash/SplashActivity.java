/*
 * Decides whether, and when, the app moves from the launch screen to AppActivity. onCreate turns
 * away blacklisted users and launches that are not the task root. It then shows the user agreement
 * on a first launch, or runs a captcha check on later ones, and both paths lead to go(). go()
 * starts third-party SDKs, animates a fake progress bar, and on a background thread either
 * registers the device or goes straight to checkConfig. checkConfig fetches remote config once,
 * may ask for real-name confirmation, and then calls loadAd. loadAd shows a splash ad or falls
 * back to startMain, which opens AppActivity no earlier than TIME after launch; the resume and
 * adCall flags coordinate that fallback with a watchdog thread.
 */
package com.my.app.ui.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.my.app.MyApplication;
import com.my.app.sdk.API3;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.Api;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.RangersAppLogSdk;
import com.my.app.sdk.System3Utils;
import com.my.app.sdk.UmengSdk;
import com.my.app.ui.dialog.BannedDialog;
import com.my.app.ui.dialog.ExceptionDialog;
import com.my.app.ui.dialog.GameStartExceptionDialog;
import com.my.app.ui.dialog.HealthTipsDialog;
import com.my.app.ui.dialog.UserAgreementDialog;
import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.common.utils.AppThreadPoolUtils;
import com.my.common.utils.SDKLOG;
import com.my.common.utils.SPUtil;
import com.my.common.utils.StringUtils;
import com.my.common.utils.UIUtils;
import com.my.sdk.R;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.SplashAdListenerAdapter;
import com.lannorex.capychalibrary.db.CaptchaDBUtils;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    private FrameLayout _FrameLayoutAd;
    private ProgressBar _ProgressBar;

    /**
     * 10,000 ms. It is used as the ad load timeout, as the minimum time before startMain leaves
     * the screen, and, plus one second, as the watchdog delay.
     */
    private static final int TIME = 10 * 1000;
    /**
     * The progress loop runs i = 0 through 100, which is 101 steps at 100 ms each, about 10.1 s,
     * roughly matching TIME.
     */
    private static final int MAX_SIZE = 100;

    /**
     * The watchdog thread in loadAd reads these two flags. resume is set in onResume, and adCall
     * is set just before the ad is shown or when startMain runs.
     */
    private boolean resume = false;
    private boolean adCall = false;
    //app启动时间
    private long startTime;

    /**
     * Assigned on the main thread inside loadAd's posted runnable. It is read by showAd and by the
     * null check that decides whether the watchdog starts.
     */
    private SplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every version except Android 8.0 (O), where the requested
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //固定方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //如果在黑名单，直接退出
        if (CommonData.getInstance().getUserBlackState()) {
            SDKLOG.log(TAG, "用户进入黑名单");
            finish();
            return;
        }
        //TaskRoot ：Activity是否是他所在任务Task的根
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // startTime is the base that startMain uses to enforce the minimum splash duration.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_splash);
        _FrameLayoutAd = findViewById(R.id._FrameLayoutAd);
        _ProgressBar = findViewById(R.id._ProgressBar);

        if (!CommonData.getInstance().isUserAgreement()) {
            //显示用户协议+隐私政策
            // On first launch only the agreement dialog gates go(), and the captcha check in the
            // else branch is not run. Disagreeing finishes the screen and kills the process.
            UserAgreementDialog.show(this, new UserAgreementDialog.Listener() {
                @Override
                public void onAgree() {
                    // The agreement is saved before go(), so later launches take the captcha
                    // branch instead of showing the dialog again.
                    CommonData.getInstance().setUserAgreement(true);
                    UmengSdk.getInstance().submitPolicyGrantResult(true);

                    go();
                }

                @Override
                public void onDisagree() {
                    finish();
                    System.exit(0);
                }
            });
        } else {
            //在这里初始化验证码
            CaptchaDBUtils.getInstance().initConfig(
                    MyApplication.CAPTCHA_ID,
                    MyApplication.ACS_APP_APPCODE,
                    MyApplication.ACS_APP_KEY,
                    CommonData.getInstance().getMoyingAdReportUserID());
            CaptchaDBUtils.getInstance().setAddVerifyLogListener(new CaptchaDBUtils.AddVerifyLogCallBack() {
                @Override
                public void addVerify(int code) {
                    // A code of 0 is ignored. Any other code exits the app through System3Utils.
                    if (code != 0) {
                        System3Utils.exitApp();
                    }
                }
            });
            CaptchaDBUtils.getInstance().unverified(this, new CaptchaDBUtils.VerifyConfigCallBack() {
                @Override
                public void verifySuccess(int captchaType) {
                    // Type 1 shows GameStartExceptionDialog and continues only from its onSuccess.
                    // Every other type continues at once.
                    if (captchaType == 1) { // 需要验证
                        GameStartExceptionDialog.show(SplashActivity.this, new GameStartExceptionDialog.Listener() {

                            @Override
                            public void onSuccess() {
                                go();
                            }
                        });
                    } else { // 不需要验证直接进入app主页面
                        go();
                    }
                }

            });
        }
    }

    /**
     * Runs on the main thread from a dialog or captcha callback. The network work it triggers is
     * moved onto new threads because registered and checkConfig sleep and make blocking requests.
     */
    private void go() {
        long initStart = System.currentTimeMillis();
        SDKLOG.log(TAG, "初始化三方SDK");
        MyApplication.getInstance().init3Sdk();
        // The flag selects between two RangersAppLogSdk.init overloads; the two-argument form
        // receives this activity in both positions.
        if (CommonData.getInstance().getEnabledDelayInitApplogSdk()) {
            RangersAppLogSdk.init(this, this);
        } else {
            RangersAppLogSdk.init(this);
        }
        SDKLOG.log(TAG, "初始化三方SDK结束" + (System.currentTimeMillis() - initStart));
        //假进度条
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= MAX_SIZE; i++) {
                    // The loop index is copied into a fresh local on each pass so the posted
                    // runnable captures that step's value, e.g. 37, rather than a changing
                    // variable.
                    int progress = i;
                    AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            _ProgressBar.setProgress(progress);
                        }
                    });

                    try {
                        // An interrupt is only logged, and the loop goes on to the next step.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //判断userId是否为空
        if (StringUtils.isNull(CommonData.getInstance().getUserId())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    registered();
                }
            }).start();
        } else {
            // A stored user state of 1 shows the ban dialog. The return skips config and ads, and
            // confirming the dialog finishes the screen.
            if (CommonData.getInstance().getUserState() == 1) {
                BannedDialog.show(this, "运行环境异常", new BannedDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkConfig();
                }
            }).start();
        }
    }

    /**
     * Runs on a worker thread. It waits for a device token and an OAID, posts a registration
     * request to one of two endpoints, stores the returned identity, and calls checkConfig on the
     * same thread. Failures show an ExceptionDialog whose retry calls this method again on a new
     * thread.
     */
    private void registered() {
        SDKLOG.log(TAG, "开始注册");
        long presentTime = System.currentTimeMillis();
        String token = CommonData.getInstance().getAliyunDeviceToken();
        String oaid = CommonData.getInstance().getUmengOaid();
        int count = 0;//重试次数
        // The loop polls up to 20 times, one second apart, so it waits about 20 s at most. It
        // refreshes both values each pass and stops as soon as neither is null.
        while ((StringUtils.isNull(token) || StringUtils.isNull(oaid)) && count < 20) {
            try {
                Thread.sleep(1000);
                MyApplication.getInstance().initAliyunDeviceToken();
                MyApplication.getInstance().getUmengOaid();
                token = CommonData.getInstance().getAliyunDeviceToken();
                oaid = CommonData.getInstance().getUmengOaid();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
        //如果token为null，弹出异常提示

        if (StringUtils.isNull(token)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExceptionDialog.show(SplashActivity.this, "TOKEN NULL", new ExceptionDialog.Listener() {
                        @Override
                        public void onExit() {
                            // Retry starts a new thread, because this method sleeps and blocks on
                            // the network and must not run on the UI thread.
                            SplashActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onRetry() {
                            //重试
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    registered();
                                }
                            }).start();
                        }
                    });
                }
            });
            return;
        }

        SDKLOG.log(TAG, "参数OK耗时" + (System.currentTimeMillis() - presentTime));

        Resource<String> resource;

        // isGateway picks both the endpoint and the response shape parsed below. The gateway
        // branch reads UserId, UserState and RegisterTime; the other branch reads deviceId,
        // registerTime, phoneId, code and userState.
        if (CommonData.getInstance().isGateway()) {
            resource = Api.getInstance().gatewayRegistered();
        } else {
            resource = Api.getInstance().registered();
        }
        SDKLOG.log(TAG, "请求结束耗时" + (System.currentTimeMillis() - presentTime));
        MyAppException myAppException = resource.getException();
        // A request exception shows its message with exit and retry choices. Nothing is stored and
        // checkConfig is not reached.
        if (myAppException != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExceptionDialog.show(SplashActivity.this, myAppException.getMessage(), new ExceptionDialog.Listener() {
                        @Override
                        public void onExit() {
                            finish();
                        }

                        @Override
                        public void onRetry() {
                            //重试
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    registered();
                                }
                            }).start();
                        }
                    });
                }
            });
        } else {
            SDKLOG.log(TAG, "注册结束耗时" + (System.currentTimeMillis() - presentTime));
            try {
                String data = resource.getData();
                JSONObject jData = new JSONObject(data);
                SDKLOG.log(TAG, "jData:" + jData.toString());

                if (CommonData.getInstance().isGateway()) {

                    // A missing or null UserId finishes the screen without showing any dialog.
                    if (jData.isNull("UserId")) {
                        finish();
                        return;
                    }
                    String userId = jData.getString("UserId");
                    // The user id is stored before the ban check, so on the next launch go() finds
                    // an id and checks the stored user state instead of registering again.
                    CommonData.getInstance().setUserId(userId);
                    final int userState = jData.getInt("UserState");
                    if (userState == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // In this branch the banned state is saved on the UI thread
                                // together with the dialog. The other branch saves it on the
                                // worker thread first.
                                CommonData.getInstance().setUserState(userState);
                                BannedDialog.show(SplashActivity.this, "运行环境异常", new BannedDialog.Listener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                });
                            }
                        });
                        return;
                    }
                    long registerTime = jData.getLong("RegisterTime");
                    SPUtil.putAcsRequestUserID(userId);
                    SPUtil.putAcsRegisterTimer(registerTime);
                    CommonData.getInstance().setRegisterTime("" + registerTime);
                    CommonData.getInstance().setUserId(userId);
                    CommonData.getInstance().setDeviceId(userId);
                    // Called on this same worker thread. checkConfig starts its own thread when it
                    // has to fetch config.
                    checkConfig();
                } else {
                    String deviceId = jData.getString("deviceId");
                    long registerTime = jData.getLong("registerTime");
                    String phoneId = jData.getString("phoneId");
                    CommonData.getInstance().setUserId(phoneId);
                    int code = jData.getInt("code");
                    int userState = jData.getInt("userState");
                    if (userState == 1) {
                        CommonData.getInstance().setUserState(userState);
                        runOnUiThread(() -> BannedDialog.show(this, "运行环境异常", new BannedDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }));
                        return;
                    }
                    // Only a non-empty deviceId stores the registration and moves on to
                    // checkConfig; otherwise the method ends here.
                    if (!TextUtils.isEmpty(deviceId)) {
                        //注册成功，存入sp
                        SPUtil.putAcsRequestUserID(deviceId);
                        SPUtil.putAcsRegisterTimer(registerTime);
                        CommonData.getInstance().setRegisterTime("" + registerTime);
                        CommonData.getInstance().setUserId(phoneId);
                        CommonData.getInstance().setDeviceId(deviceId);
                        CommonData.getInstance().setCode(code);
                        checkConfig();
                    }
                }
            } catch (Exception e) {
                // A missing key or a wrong type in the response is only logged. No dialog is shown
                // and the flow stops at this point.
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty ad report user id means the remote config has not been fetched yet. In that case it
     * is requested on a new thread and its result is stored. Otherwise the stored real-name flags
     * decide the next step. Both paths end in loadAd, either directly or after HealthTipsDialog is
     * submitted.
     */
    private void checkConfig() {
        if (StringUtils.isNull(CommonData.getInstance().getMoyingAdReportUserID())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Resource<String> resource = API3.commonInitConfig();
                    MyAppException myAppException = resource.getException();
                    if (myAppException != null) {
                        SDKLOG.log(TAG, "exception:" + myAppException);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ExceptionDialog.show(SplashActivity.this, myAppException.getMessage(), new ExceptionDialog.Listener() {
                                    @Override
                                    public void onExit() {
                                        finish();
                                    }

                                    @Override
                                    public void onRetry() {
                                        //重试
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkConfig();
                                            }
                                        }).start();
                                    }
                                });
                            }
                        });

                    } else {
                        String data = resource.getData();
                        SDKLOG.log(TAG, "data:" + data);
                        //解析数据
                        try {
                            JSONObject jData = new JSONObject(data);
                            // Only a response whose code is 1 is acted on. A missing code or any
                            // other value leaves the screen with no further step.
                            if (!jData.isNull("code")) {
                                int code = jData.getInt("code");
                                if (code == 1) {
                                    JSONObject jResult = jData.getJSONObject("result");
                                    JSONObject registerValue = jResult.getJSONObject("registerValue");
                                    String acsUserId = registerValue.getString("acs_userid");
                                    // The real-name flag is saved before the exit checks, so it
                                    // persists even when the app exits below. The ad report user
                                    // id is saved after them, as it makes later launches skip
                                    // this request.

                                    JSONObject config = jResult.getJSONObject("config");
                                    int isOpenRealName = config.getInt("isOpenRealName");
                                    CommonData.getInstance().setIsOpenRealName(isOpenRealName == 1);
                                    // aliyun_risk 非0 或 is_rep_api 非2 时退出应用

                                    boolean isRiskClosing = registerValue.getInt("aliyun_risk") == 0;
                                    if (!isRiskClosing) {
                                        System3Utils.exitApp();
                                        return;
                                    }
                                    boolean isRepApi = registerValue.getInt("is_rep_api") != 2;
                                    if (isRepApi) {
                                        System3Utils.exitApp();
                                        return;
                                    }
                                    CommonData.getInstance().setMoyingAdReportUserID(acsUserId);

                                    // reportStatus is stored as its decimal string, e.g. 3 becomes
                                    // "3".
                                    int reportStatus = jResult.getInt("reportStatus");
                                    CommonData.getInstance().setRReportState(String.valueOf(reportStatus));
                                    // The health tips dialog appears only when real-name is
                                    // required and not yet recorded. Submitting it records the
                                    // flag, so later launches go straight to loadAd.
                                    if (CommonData.getInstance().getIsOpenRealName()) {
                                        if (!CommonData.getInstance().getHasRealName()) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                                        @Override
                                                        public void onSubmit() {
                                                            CommonData.getInstance().setHasRealName(true);
                                                            loadAd();
                                                        }

                                                        @Override
                                                        public void onExit() {
                                                            finish();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            loadAd();
                                        }
                                    } else {
                                        loadAd();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            // Uses the flags saved by an earlier fetch. The checks are nested in the other order,
            // but the result is the same: the dialog appears only when real-name is required and
            // not yet done.
            if (!CommonData.getInstance().getHasRealName()) {
                if (CommonData.getInstance().getIsOpenRealName()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HealthTipsDialog.show(SplashActivity.this, new HealthTipsDialog.Listener() {
                                @Override
                                public void onSubmit() {
                                    CommonData.getInstance().setHasRealName(true);
                                    loadAd();
                                }

                                @Override
                                public void onExit() {
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    loadAd();
                }
            } else {
                loadAd();
            }
        }
    }

    /**
     * May be called from a worker thread (checkConfig) or the UI thread (the dialog). Posting to
     * _FrameLayoutAd runs the ad load on the main thread after that view is laid out.
     */
    final void loadAd() {
        // With splash ads disabled, the screen goes straight to startMain, which still waits out
        // the minimum duration.
        if (!CommonData.getInstance().getEnabled(AdType.SPLASH)) {
            startMain();
            return;
        }
        long loadStart = System.currentTimeMillis();
        SDKLOG.log(TAG, "加载广告-开始");
        _FrameLayoutAd.post(new Runnable() {
            @Override
            public void run() {
                int width = UIUtils.getScreenWidth(SplashActivity.this);
                int height = UIUtils.getScreenHeight(SplashActivity.this);

                // The full screen size is requested as the ad size, and TIME is passed as the load
                // timeout.
                splashAd = GroMoreSdk.getInstance().loadSplash(SplashActivity.this, AdUnitIdUtils.getInstance().getAdUnitId(AdType.SPLASH, "开屏"), width, height, TIME, new SplashAdListenerAdapter() {
                    @Override
                    public void onLoadSucc() {
                        showAd();
                        SDKLOG.log(TAG, "广告加载成功" + (System.currentTimeMillis() - loadStart));

                    }

                    @Override
                    public void onLoadFail() {
                        startMain();
                        SDKLOG.log(TAG, "广告加载失败" + (System.currentTimeMillis() - loadStart));
                    }

                    @Override
                    public void onShowFail() {
                        startMain();
                    }

                    @Override
                    public void onSkip() {
                        // Skip opens AppActivity at once. It bypasses startMain's minimum wait and
                        // does not set adCall.
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onClose() {
                        startMain();
                    }

                    @Override
                    public void onTimeout() {
                        startMain();
                    }
                });
                // A null ad falls back to startMain right away, and no watchdog is started.
                if (splashAd == null) {
                    startMain();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The watchdog wakes after 11,000 ms. It falls back to startMain
                                // only if onResume has run and neither showAd nor startMain has
                                // set adCall by then.
                                Thread.sleep(TIME + 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (resume) {
                                if (!adCall) {
                                    //广告显示失败
                                    startMain();
                                }
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This marks the screen as resumed at least once. The flag is never cleared, so the
        // watchdog checks only that a resume has happened.
        resume = true;
    }

    /**
     * Called from onLoadSucc. If the ad is missing or not ready, it falls back to startMain.
     * Otherwise adCall is set on the UI thread just before showing, which stops the watchdog's
     * fallback.
     */
    private void showAd() {
        if (splashAd == null || !splashAd.isReady()) {
            startMain();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adCall = true;
                splashAd.show(_FrameLayoutAd);
            }
        });
    }

    private void startMain() {
        // Also tells the watchdog in loadAd that the screen is already moving on.
        adCall = true;
        // Example: if 3,000 ms have passed since onCreate, a pool thread sleeps 7,000 ms before
        // opening AppActivity; at 12,000 ms it opens at once.
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > TIME) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLOG.log(TAG, "进入AppActivity");
                    startActivity(new Intent(SplashActivity.this, AppActivity.class));
                    finish();
                }
            });

        } else {
            AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TIME - elapsedTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, AppActivity.class));
                            finish();
                        }
                    });
                }
            });
        }
    }

}
