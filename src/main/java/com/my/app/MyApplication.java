package com.my.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.my.app.sdk.AppSt;
import com.my.app.sdk.BuglySdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.OAIDHelper;
import com.my.app.sdk.UmengSdk;
import com.my.common.data.CommonData;
import com.my.common.utils.AppThreadPoolUtils;
import com.my.common.utils.ProcessUtils;
import com.my.common.utils.SDKLOG;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.AdType;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.lannorex.capychalibrary.db.CaptchaDBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecurityToken;

import org.cocos2dx.javascript.AppActivity;

public abstract class MyApplication extends Application {
    public static final String CAPTCHA_ID = "YOUR_CAPTCHA_ID";
    public static final String ACS_APP_KEY = "YOUR_ACS_APP_KEY";
    public static final String ACS_APP_APPCODE = "YOUR_ACS_APP_CODE";
    public static Activity currentActivity;
    private static WeakReference<Activity> sCurrentActivityWeakRef;
    private static final String TAG = "MyApplication";
    protected static MyApplication instance;
    public static boolean AdShowToast;
    private static PublicKey securityPublicKey;
    private boolean init3Sdk = false;
    private String mGameMainCls;
    private List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    public void init3Sdk() {
        if (!init3Sdk) {
            // Each line of the result that contains "OAID: " is split on that marker and the text
            // after it is stored; for "OAID: 1234" the stored value is "1234".
            OAIDHelper oaidHelper = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
                @Override
                public void onIdsValid(String msaid) {
                    SDKLOG.log(TAG, "ids:" + msaid);
                    String[] ids = msaid.split("\n");
                    for (String id : ids) {
                        if (id.contains("OAID: ")) {
                            String[] oaids = id.split("OAID: ");
                            if (oaids.length > 1) {
                                String oaid = oaids[1];
                                SDKLOG.log(TAG, "oaid:" + oaid);
                                if (!StringUtils.isNull(oaid)) {
                                    CommonData.getInstance().setMSAOaid(oaid);
                                }
                            }
                        }
                    }
                }
            }, "msaoaidsec");
            // The SDKs below are initialized once per instance; initSdk3 runs on every call.
            oaidHelper.getDeviceIds(this);
            UmengSdk.getInstance().init(this);
            BuglySdk.getInstance().init(this);
            GroMoreSdk.getInstance().init(this);
            init3Sdk = true;
        }
        initSdk3();
    }

    private void checkConfig() {
        try {
            CommonData.getInstance().setContext(this);
            // BuildConfig is read by reflection; the first missing field throws, so later settings
            // stay unset and a toast shows the error.
            Class<?> clazz = Class.forName("com.my.app.BuildConfig");
            for (Field field : clazz.getFields()) {
                SDKLOG.log(TAG, field.getName() + " : " + field.get(null));
            }
            CommonData.getInstance().setChannelId(clazz.getField("CHANNEL_ID").get(null).toString());
            CommonData.getInstance().setUmengAppKey(clazz.getField("UMENG_APP_KEY").get(null).toString());
            CommonData.getInstance().setWeChatAppid(clazz.getField("WECHAT_APPID").get(null).toString());
            CommonData.getInstance().setWeChatAppSecret(clazz.getField("WECHAT_APPSECRET").get(null).toString());
            CommonData.getInstance().setMchAppId(clazz.getField("MCH_APPID").get(null).toString());
            CommonData.getInstance().setAppCode(clazz.getField("APP_CODE").get(null).toString());
            CommonData.getInstance().setGromoreAppId(clazz.getField("GROMORE_APPID").get(null).toString());
            CommonData.getInstance().setPangleAppid(
                    clazz.getField("GROMORE_SPLASH_REVEAL_ALL_THE_DETAILS_APP_ID").get(null).toString());
            CommonData.getInstance().setPangLocalAdUnitId(
                    clazz.getField("GROMORE_SPLASH_REVEAL_ALL_THE_DETAILS_AD_UNIT_ID").get(null).toString());
            CommonData.getInstance().setAdUnitId(AdType.REWARDED_VIDEO,
                    clazz.getField("REWARDED_VIDEO_ADUNIT_ID").get(null).toString());
            CommonData.getInstance().setAdUnitId(AdType.INTERSTITIAL,
                    clazz.getField("INTERSTITIAL_ADUNIT_ID").get(null).toString());
            // INTERSTITIALFULL reuses the interstitial unit ID; there is no separate field for it.
            CommonData.getInstance().setAdUnitId(AdType.INTERSTITIALFULL,
                    clazz.getField("INTERSTITIAL_ADUNIT_ID").get(null).toString());
            CommonData.getInstance().setAdUnitId(AdType.FULL_SCREEN_VIDEO,
                    clazz.getField("FULL_SCREEN_VIDEO_ADUNIT_ID").get(null).toString());
            CommonData.getInstance().setAdUnitId(AdType.SPLASH, clazz.getField("SPLASH_ADUNIT_ID").get(null).toString());
            CommonData.getInstance().setAppLogAppId(clazz.getField("APP_LOG_SDK_APP_ID").get(null).toString());
            CommonData.getInstance().setUserAgreement(clazz.getField("USER_AGREEMENT").get(null).toString());
            CommonData.getInstance().setPrivacyPolicy(clazz.getField("PRIVACY_POLICY").get(null).toString());
            CommonData.getInstance().setAliyunAppKey(clazz.getField("ALIYUN_APPKEY").get(null).toString());
            // Boolean.valueOf yields true only for "true", ignoring case; any other text gives
            // false.
            CommonData.getInstance().setGateway(Boolean.valueOf(clazz.getField("GATEWAY").get(null).toString()));
            CommonData.getInstance().setLog(Boolean.valueOf(clazz.getField("LOG_OUT").get(null).toString()));
        } catch (Exception e) {
            ToastUtils.show("初始化配置失败" + e.getMessage());
        }


    }

    void initMySdk() {
        checkConfig();
    }

    public void getUmengOaid() {
        // The result arrives in a callback, so the OAID is unset in CommonData until it fires.
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                CommonData.getInstance().setUmengOaid(oaid);
            }
        });
    }

    public void initAliyunDeviceToken() {
        SecurityDevice.getInstance().init(this, CommonData.getInstance().getAliyunAppKey(),
                new SecurityInitListener() {
                    @Override
                    public void onInitFinish(int code) {
                        // The token is stored only when both the init code and the token code
                        // equal 10000; otherwise nothing is stored.
                        if (10000 == code) {
                            SecurityToken dToken = SecurityDevice.getInstance().getDeviceToken();
                            if (dToken != null && 10000 == dToken.code) {
                                Log.e("AliyunDevice", "getDeviceToken right, code: " + dToken.code);
                                CommonData.getInstance().setAliyunDeviceToken(dToken.token);
                            }
                        }
                    }
                });
    }


    public void close() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }


    public static Activity getCurrentActivity() {
        // Returns null if no activity was set yet or the stored one has been collected.
        return sCurrentActivityWeakRef != null && sCurrentActivityWeakRef
                .get() != null ? sCurrentActivityWeakRef.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
        CommonData.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mGameMainCls = AppActivity.class.getCanonicalName();
        // The context has to be set before getPublicKey at the end of onCreate, which reads it
        // from CommonData.
        CommonData.getInstance().setContext(this);
        ToastUtils.init(this);
        initMySdk();
        UmengSdk.getInstance().preInit(this);
        // Lifecycle tracking is registered only in the main process; other processes still run the
        // config and key loading.
        if (ProcessUtils.getCurrentProcessName(this).equals(getPackageName())) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                private boolean isFirst = true;
                private int activityCount = 0;
                private long appBackgroundTime = 0;
                private long appCaptchaTime = 0;
                private long lastAdShowTime;

                public long getBackgroundTime() {
                    // Returns -1 while any activity is started, otherwise milliseconds since the
                    // last activity stopped.
                    if (isAppBackground()) {
                        return System.currentTimeMillis() - appBackgroundTime;
                    }
                    return -1;
                }

                public boolean isAppBackground() {
                    return activityCount == 0;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    currentActivity = activity;
                    MyApplication.this.setCurrentActivity(activity);
                    activities.add(activity);
                    SDKLOG.log(TAG, "onActivityCreated:" + activity.getClass().getCanonicalName());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.d("wdc", "appCaptchaTime=" + appCaptchaTime + ",limit=" + isFirst);
                    if (activityCount == 0) {
                        Log.d("wdc", "his.activityCount " + activityCount);
                        Log.d("wdc", "his.activity name  " + activity.getClass().getName());
                        Log.d("wdc", "his.mGameMainCls " + mGameMainCls);
                        Log.d("wdc", "his.currentTimeMillis " + System.currentTimeMillis());
                        Log.d("wdc", "his.appCaptchaTime " + appCaptchaTime);
                        Log.d("wdc", "his.判断时间 " + (System.currentTimeMillis() > appCaptchaTime));

                        // appCaptchaTime is 0 unless the game activity was the last one stopped,
                        // so this passes on cold start, after leaving from any other activity, or
                        // once the two-minute window has run out.
                        if (System.currentTimeMillis() > appCaptchaTime) {
                            // Captcha setup runs only when the game activity is what brings the
                            // app back to the foreground; any other activity skips it even if the
                            // window has passed.
                            if (activity.getClass().getName().equals(mGameMainCls)) {
                                CaptchaDBUtils.getVerifyConfig(activity, CAPTCHA_ID, ACS_APP_APPCODE, ACS_APP_KEY, CommonData.getInstance().getMoyingAdReportUserID(), new CaptchaDBUtils.InitConfigCallBack() {
                                    @Override
                                    public void verifyConfigSuccess() {
                                        CaptchaDBUtils.getInstance().setVerifyConfigListener();
                                        CaptchaDBUtils.insertData(activity, 37);
                                    }
                                });
                            }
                        }
                    }
                    // The count and both timestamps are updated after the check above, which
                    // depends on their values from the previous background period.
                    activityCount++;
                    appBackgroundTime = 0;
                    appCaptchaTime = 0;
                    Log.d("XStoneApplication", "XStone onActivityStarted: ===end=== millis：" + System.currentTimeMillis());
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The flag is cleared before the class check, so it is used up by the next
                    // resumed activity even when that is not one of the listed ad activities.
                    if (CommonData.getInstance().isRewardedVideo()) {
                        CommonData.getInstance().setRewardVideo(false);
                        // Compares canonical class names ignoring case; an ad activity under any
                        // other name gets no overlay.
                        if ("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity"
                                .equalsIgnoreCase(activity.getClass().getCanonicalName())
                                || "com.qq.e.ads.PortraitADActivity"
                                .equalsIgnoreCase(activity.getClass().getCanonicalName())
                                || "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity"
                                .equalsIgnoreCase(activity.getClass().getCanonicalName())) {
                            View view =
                                    View.inflate(activity, com.my.sdk.R.layout.view_ad_reward_float,
                                            null);
                            // The float view is added over the ad's own content at full size, and
                            // the timed cover dialog is shown on top.
                            activity.addContentView(view,
                                    new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT));
                            showAdCover(activity);
                        }
                    }
                    // Full-screen video gets only the timed cover, not the reward float view.
                    if (CommonData.getInstance().isFullVideo()) {
                        CommonData.getInstance().setFullVideo(false);
                        if ("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity"
                                .equalsIgnoreCase(activity.getClass().getCanonicalName())
                                || "com.qq.e.ads.PortraitADActivity"
                                .equalsIgnoreCase(activity.getClass().getCanonicalName())
                                || "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity"
                                .equalsIgnoreCase(activity.getClass().getCanonicalName())) {
                            showAdCover(activity);
                        }
                    }
                    MyApplication.this.setCurrentActivity(activity);
                    SDKLOG.log(TAG, "onActivityResumed:" + activity.getClass().getCanonicalName());
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    SDKLOG.log(TAG, "onActivityPaused:" + activity.getClass().getCanonicalName());
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    SDKLOG.log(TAG, "onActivityStopped:" + activity.getClass().getCanonicalName());
                    // activityCount is started minus stopped activities; it reaches 0 only when
                    // nothing is visible, which isAppBackground relies on.
                    activityCount--;
                    if (activityCount == 0) {
                        // With real-name mode open, the last visible activity is finished instead
                        // of recording the background time, so appCaptchaTime stays 0 for the next
                        // start.
                        if (CommonData.getInstance().getIsOpenRealName()) {
                            activity.finish();
                        } else {

                            appBackgroundTime = System.currentTimeMillis();
                            if (activity.getClass().getName().equals(mGameMainCls)) {
                                // 2 * 60 * 1000 = 120000 ms, so returning within two minutes of
                                // leaving the game activity skips the captcha.
                                appCaptchaTime = System.currentTimeMillis() + 2 * 60 * 1000;
                                Log.e("Captcha__DBUtils::", "appCaptchaTime::::" + appBackgroundTime);
                            }
                        }

                    }
                    isFirst = false;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    SDKLOG.log(TAG, "onActivityDestroyed:" + activity.getClass().getCanonicalName());
                    // Cleared on any destroy, even when the destroyed activity is not the one
                    // stored, so it may be null while another activity is showing.
                    currentActivity = null;
                    activities.remove(activity);
                }
            });
        }

        getPublicKey();
    }


    public static PublicKey getPublicKey() {
        // The key is cached after the first successful load; on failure it stays null and the next
        // call tries again.
        if (securityPublicKey == null) {
            try {
                securityPublicKey = AppSt.getPublicKey(
                        getAssetsCacheFile(CommonData.getInstance().getContext(), "fghylogo.png"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return securityPublicKey;
    }


    // Copies an asset into the cache directory and returns the path of the copy.
    public static String getAssetsCacheFile(Context context, String fileName) {
        // The cached copy is overwritten on each call, and the path is returned even when copying
        // fails.
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }


    /**
     * Blocks input on the activity with a non-cancelable dialog, then dismisses it on the main
     * thread about 1500 ms later.
     */
    public void showAdCover(Activity activity) {
        Dialog dialog = new Dialog(activity, com.my.sdk.R.style.Permission_Theme_Dialog_Transparent);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public void initSdk3() {
    }
}
