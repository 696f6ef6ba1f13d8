package com.my.app;

/**
 * Build settings that MyApplication.checkConfig copies into CommonData.
 */
public final class BuildConfig {
    public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static final String WECHAT_APPSECRET = "YOUR_WECHAT_APPSECRET";
    public static final String MCH_APPID = "YOUR_MCH_APPID";
    public static final String APP_CODE = "YOUR_APP_CODE";
    public static final String GROMORE_APPID = "YOUR_GROMORE_APPID";
    public static final String GROMORE_SPLASH_REVEAL_ALL_THE_DETAILS_APP_ID = "YOUR_PANGLE_APP_ID";
    public static final String GROMORE_SPLASH_REVEAL_ALL_THE_DETAILS_AD_UNIT_ID = "YOUR_PANGLE_SPLASH_AD_UNIT_ID";
    public static final String REWARDED_VIDEO_ADUNIT_ID = "YOUR_REWARDED_VIDEO_ADUNIT_ID";
    public static final String INTERSTITIAL_ADUNIT_ID = "YOUR_INTERSTITIAL_ADUNIT_ID";
    public static final String FULL_SCREEN_VIDEO_ADUNIT_ID = "YOUR_FULL_SCREEN_VIDEO_ADUNIT_ID";
    public static final String SPLASH_ADUNIT_ID = "YOUR_SPLASH_ADUNIT_ID";
    public static final String APP_LOG_SDK_APP_ID = "YOUR_APP_LOG_SDK_APP_ID";
    public static final String USER_AGREEMENT = "https://service-host.example/agreement.html";
    public static final String PRIVACY_POLICY = "https://service-host.example/privacy.html";
    public static final String ALIYUN_APPKEY = "YOUR_ALIYUN_APPKEY";
    public static final String GATEWAY = "false";
    public static final String LOG_OUT = "true";
}
