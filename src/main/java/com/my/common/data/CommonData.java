/*
 * Holds process-wide SDK state in one lazily created singleton. A few values live only in fields,
 * such as the current activities, the ad-mode flags, the Wi-Fi SSID and the public IP. Most
 * settings and identifiers go through an MMKV store that setContext opens in multi-process mode
 * under the app cache directory, so setContext must run before any method that touches mmkv, which
 * is null until then. Several getters cache the value in a field after their first store read, and
 * a few create a value on first call and persist it, so later calls and later launches return the
 * same value. getAb and getMobinfo combine these pieces with device details from the utility
 * singletons into report strings.
 */
package com.my.common.data;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.my.common.utils.ApkUtils;
import com.my.common.utils.DateUtils;
import com.my.common.utils.Md5Utils;
import com.my.common.utils.NetworkUtils;
import com.my.common.utils.OSUtils;
import com.my.common.utils.RootUtils;
import com.my.common.utils.SystemUtils;
import com.my.common.utils.VirtualApkCheckUtil;
import com.my.sdk.ad.AdType;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class CommonData {

    /**
     * volatile makes the double-checked locking in getInstance work: another thread never sees a
     * reference to a half-constructed object.
     */
    private static volatile CommonData instance;
    private Context context;
    private String deviceId;
    String wifiSSID;
    private String publicIP;
    private String umengOaid;
    private String msaOaid;
    private String androidId;
    private String userId;
    private String os;
    private String registerTime;
    private boolean fullVideo;
    private boolean rewardedVideo;

    private MMKV mmkv;
    public Activity currentActivity;
    private Cocos2dxActivity cocos2dxActivity;
    /**
     * getEventExpandParams returns this same map, so every caller reads and changes one shared
     * instance.
     */
    Map<String, Object> eventExpandParams = new HashMap<>();

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static CommonData getInstance(){
        if(instance==null){
            synchronized (CommonData.class){
                if(instance==null){
                    instance = new CommonData();
                }
            }
        }
        return instance;
    }

    /**
     * Initializes MMKV with cacheDir/my_cache as its root, then opens the named store in that same
     * directory. The third argument of mmkvWithID is MMKV's crypt key, so the store is encrypted.
     * Every store-backed method depends on this call.
     */
    public void setContext(Context context) {
        this.context = context;
        MMKV.initialize(context, context.getCacheDir().getPath() + "/my_cache");
        mmkv = MMKV.mmkvWithID("my_sdk_common_data_s", MMKV.MULTI_PROCESS_MODE, "my_sdk_s", context.getCacheDir().getPath() + "/my_cache");
    }

    /**
     * Only the register_time entry goes through this, so that value is stored under the MD5 of its
     * name and not under the literal key.
     */
    private String getKey(String key){
        return Md5Utils.md5(key);
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getEventExpandParams(){
        return eventExpandParams;
    }

    /**
     * Computed once by OSUtils and then served from the field. setOs replaces it for the rest of
     * the process.
     */
    public String getOs() {
        if(os==null){
            os = OSUtils.getOS();
        }
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * A non-null value is cached in the field. A null result is not cached, so each call reads the
     * store again until a device id is set.
     */
    public String getDeviceId() {
        if(deviceId!=null){
            return deviceId;
        }
        deviceId = this.mmkv.getString("device_id", null);
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        this.mmkv.putString("device_id", deviceId).apply();
    }

    public String getWiFiSSID(){
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID){
        this.wifiSSID = wifiSSID;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    /**
     * Reads the msa_oaid entry through getMsaOaid. The umengOaid field and the "oaid" key written
     * by setUmengOaid are not consulted.
     */
    public String getUmengOaid() {
        return getMsaOaid();
    }

    public void setUmengOaid(String umengOaid) {
        this.mmkv.putString("oaid", umengOaid).apply();
        this.umengOaid = umengOaid;
    }

    /**
     * Boolean kept under proto_user_agreement. It is separate from the string that the
     * setUserAgreement(String) overload stores under __user_agreement.
     */
    public boolean isUserAgreement() {
        return mmkv.getBoolean("proto_user_agreement", false);
    }

    public void setUserAgreement(boolean userAgreement) {
        this.mmkv.putBoolean("proto_user_agreement", userAgreement).apply();
    }

    /**
     * Looks in three places in turn: the field, then the store, then SystemUtils. The first value
     * obtained from SystemUtils is saved, so later launches keep it. MMKV writes on put, so the
     * call below persists even without apply().
     */
    public String getAndroidId() {
        if(androidId!=null){
            return androidId;
        }
        this.androidId = this.mmkv.getString("android_id", null);
        if(this.androidId==null){
            this.androidId = SystemUtils.getInstance().getAndroidId();
            this.mmkv.putString("android_id", this.androidId);
        }
        return this.androidId;
    }

    public void setCode(int code){
        this.mmkv.putInt("code", code).apply();
    }

    public int getCode(){
        return this.mmkv.getInt("code", 0);
    }

    /**
     * tdid is the stored device id under another name, and getAb and getMobinfo report it as such.
     */
    public String getTdid(){
        return getDeviceId();
    }

    public void setAliyunDeviceToken(String aliyunDeviceToken){
        this.mmkv.putString("aliyun_device_token", aliyunDeviceToken).apply();
    }

    public String getAliyunDeviceToken(){
        return this.mmkv.getString("aliyun_device_token", null);
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
        this.mmkv.putString(getKey("register_time"), registerTime).apply();
    }

    /**
     * On a store miss the fallback is the field, which is null at that point, so an unset register
     * time comes back as null and is read again on the next call.
     */
    public String getRegisterTime() {
        if(this.registerTime!=null){
            return this.registerTime;
        }
        this.registerTime = this.mmkv.getString(getKey("register_time"), this.registerTime);
        return this.registerTime;
    }

    /**
     * -1 marks "not yet generated". nextInt(1000) yields 0 to 999 and never returns -1, so the
     * value is drawn once and then reused from the store.
     */
    public int getRandomId() {
        int randomId = this.mmkv.getInt("randomid", -1);
        if (randomId == -1) {
            randomId = new Random().nextInt(1000);
            this.mmkv.putInt( "randomid", randomId).apply();
        }
        return randomId;
    }

    /**
     * Joins the two stored codes with a colon. If neither was ever written the result is "-1:-1".
     */
    public String getAntiFraud() {
        int tdCode = this.mmkv.getInt( "tdcode", -1);
        int pmCode = this.mmkv.getInt( "pmcode", -1);
        return tdCode + ":" + pmCode;
    }

    /**
     * Two random UUIDs joined by "-00-", giving 36 + 4 + 36 = 76 characters. The value is created
     * on the first call and read back from the store afterwards.
     */
    public String getUdid() {
        String simpleUuid = this.mmkv.getString("uuid", null);
        if (simpleUuid == null) {
            simpleUuid = UUID.randomUUID().toString() + "-00-" + UUID.randomUUID().toString();
            this.mmkv.putString("uuid", simpleUuid).apply();
        }
        return simpleUuid;
    }

    /**
     * Builds four bracketed sections separated by " | ": app data (package, version code, sv=2,
     * channel, random id, first-active time), device data (brand, model, SDK level, protector
     * report, anti-fraud), identifiers, and promotion info. Any exception, for example a null
     * context before setContext, turns the whole result into "".
     */
    public String getAb() {
        try {
            return " | [" + CommonData.getInstance().getContext().getPackageName() + "," + ApkUtils.getInstance().getVersionCode() + ",sv=2," + CommonData.getInstance().getChannelId()
                    + ",r=" + getRandomId() + ",t=" + getActiveTTL() + "] | [" + SystemUtils.getInstance().getBrand() + "," +
                    SystemUtils.getInstance().getModel() + "," + Build.VERSION.SDK_INT + "," + getProtectorReport() + "," + getAntiFraud() + "] | [" +
                    SystemUtils.getInstance().getAndroidId() + "," + SystemUtils.getInstance().getMac() + "," + SystemUtils.getInstance().getImei() + "," + getUmengOaid() + "," +
                    getUdid() + "," + getTdid() + "," + getReyunDeviceId() + "] | [" + getMVTPromotionInfo() + "]";
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Always empty, so the last section of getAb is "[]".
     */
    private String getMVTPromotionInfo() {
        return "";
    }

    /**
     * Always empty, so the last identifier slot in getAb is blank.
     */
    private String getReyunDeviceId() {
        return "";
    }

    /**
     * The first call stamps the current time as yy-MM-dd HH:mm:ss in the default locale and time
     * zone, then writes it synchronously with commit. Later calls return that first timestamp.
     */
    public String getActiveTTL() {
        String timeStr = this.mmkv.getString("active_ttl", "");
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date());
            this.mmkv.putString("active_ttl", timeStr).commit();
        }
        return timeStr;
    }

    /**
     * Four 0/1 flags joined by colons, in order: su available, Xposed detected, emulator, local
     * server socket check. For example, an emulator with nothing else detected gives "0:0:1:0".
     * The string is computed once and cached in the store, so later environment changes do not
     * show. Any exception returns "0", which has a different shape.
     */
    public String getProtectorReport() {
        try {
            String report = this.mmkv.getString("prinfo", null);
            if (report == null) {
                report = (RootUtils.isSuEnable() ? 1 : 0) + ":" + (SystemUtils.getInstance().isXposedExistByThrow() ? 1 : 0) + ":" + (SystemUtils.getInstance().isEmulator() ? 1 : 0) + ":" + (VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket() ? 1 : 0);
                this.mmkv.putString("prinfo", report).apply();
            }
            return report;
        }catch (Exception e){
            return "0";
        }
    }

    /**
     * The order of this array fixes the order of the digits in getPermissionState.
     */
    public static final String[] PERMISSIONS_NEED = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /**
     * Appends the int stored under each permission name, default 0, in array order. With nothing
     * stored the result is "000". An exception stops the loop and returns only the digits gathered
     * so far.
     */
    public String getPermissionState(){
        StringBuffer sb = new StringBuffer();
        try{
            int permission = 0;
            for (String permission_item : PERMISSIONS_NEED) {
                permission = mmkv.getInt(permission_item, 0);
                sb.append(permission);
            }
        }catch (Exception e){
        }
        return sb.toString();
    }

    /**
     * A null or empty list is ignored. Otherwise each named permission is stored as 0 and
     * committed synchronously.
     */
    public void onPermissionDenied(List<String> permissions){
        if(permissions==null||permissions.isEmpty()){
            return;
        }
        for(String permission : permissions){
            mmkv.putInt(permission, 0).commit();
        }
    }

    /**
     * Single JSON snapshot of device, app and identifier data for reporting. "timer" is
     * System.nanoTime, a monotonic counter and not a clock time. The + "" on udid and tdid turns a
     * null into the text "null". "report" joins the protector and anti-fraud strings, for example
     * "0:0:1:0" + ":" + "-1:-1". Any exception is printed and "" is returned.
     */
    public String getMobinfo(){
        try {
            JSONObject json = new JSONObject();
            json.put("is_root", RootUtils.isSuEnable());
            json.put("imei", SystemUtils.getInstance().getImei());
            json.put("mac", SystemUtils.getInstance().getMac());
            json.put("is_emulator", SystemUtils.getInstance().isEmulator());
            json.put("channel", CommonData.getInstance().getChannelId());
            json.put("carrier", SystemUtils.getInstance().getOperatorName());
            json.put("net", NetworkUtils.getNetworkType().name());
            json.put("android_ver", Build.VERSION.SDK);
            json.put("android_sdk", Build.VERSION.SDK_INT);
            json.put("brand", SystemUtils.getInstance().getBrand());
            json.put("model", SystemUtils.getInstance().getModel());
            json.put("version_code", ApkUtils.getInstance().getVersionCode());
            json.put("version_name", ApkUtils.getInstance().getVersionName());
            json.put("package_name", CommonData.getInstance().getContext().getPackageName());
            json.put("os", "android");
            json.put("android_id", SystemUtils.getInstance().getAndroidId());
            json.put("permission", CommonData.getInstance().getPermissionState());
            json.put("oaid", CommonData.getInstance().getUmengOaid());
            json.put("timer", System.nanoTime() + "");
            json.put("phoneid", CommonData.getInstance().getUserId());
            json.put("udid", CommonData.getInstance().getUdid() + "");
            json.put("tdid", CommonData.getInstance().getTdid() + "");
            json.put("report", CommonData.getInstance().getProtectorReport() + ":" + CommonData.getInstance().getAntiFraud());
            json.put("sdk_version", "2");
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setUserId(String userId){
        mmkv.edit().putString("userId", userId).apply();
    }

    public String getUserId(){
        return mmkv.getString("userId", null);
    }

    /**
     * Reads the clamped count from getAdComplete and stores one more or one less. Starting from 0,
     * false stores -1, which getAdComplete still reports as 0, and the next true stores 1.
     */
    public void setAdComplete(boolean complete){
        mmkv.putInt("ad_complete", complete?getAdComplete()+1:getAdComplete()-1).apply();
    }

    /**
     * Negative stored counts are reported as 0.
     */
    public int getAdComplete(){
        int count = mmkv.getInt("ad_complete", 0);
        return count>0?count:0;
    }

    /**
     * Overwrites the same ad_complete counter that setAdComplete adjusts.
     */
    public void setAdCompleteTimes(int times) {
        mmkv.putInt("ad_complete", times).apply();
    }

    /**
     * Wipes every entry in this store, including the generated uuid, random id and first-active
     * time. Values already cached in fields, such as deviceId, androidId, registerTime and os,
     * survive until they are overwritten.
     */
    public void clearAll() {
        mmkv.clearAll();
    }

    public void setUserState(int value) {
        mmkv.putInt("UserState", value).apply();
    }

    public int getUserState() {
        return mmkv.getInt("UserState",0);
    }

    public void setHeadimgurl(String value) {
        mmkv.putString("headimgurl", value).apply();
    }

    public String getHeadimgurl() {
        return mmkv.getString("headimgurl","");
    }

    public void setNickname(String value) {
        mmkv.putString("nickname", value).apply();
    }

    public String getNickname() {
        return mmkv.getString("nickname","");
    }

    public void setWeChatOpenId(String value) {
        mmkv.putString("openid", value).apply();
    }

    public String getWeChatOpenId() {
        return mmkv.getString("openid","");
    }

    /**
     * Removes only the three WeChat profile entries. userId, login state and the other keys stay.
     */
    public void signOut() {
        mmkv.remove("openid").apply();
        mmkv.remove("headimgurl").apply();
        mmkv.remove("nickname").apply();
    }

    public void setLevel(String value) {
        mmkv.putString("level", value).apply();
    }

    /**
     * The level is stored as a string and parsed on each read, with 1 when unset. A stored value
     * that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public int getLevel() {
        String level = mmkv.getString("level",null);
        if(level==null){
            return 1;
        }
        return Integer.valueOf(level);
    }

    public void setAmount(String value) {
        mmkv.putString("amount", value).apply();
    }

    /**
     * Same pattern as getLevel, parsed as a double and returning 1.0 when unset.
     */
    public double getAmount() {
        String amount = mmkv.getString("amount",null);
        if(amount==null){
            return 1;
        }
        return Double.valueOf(amount);
    }

    public void setUmengConfig(String value) {
        mmkv.putString("umeng_config", value).apply();
    }

    /**
     * Falls back to "{}", an empty JSON object, so callers can always parse the result.
     */
    public String getUmengConfig() {
        String config = mmkv.getString("umeng_config",null);
        if(config==null){
            return "{}";
        }
        return config;
    }

    public boolean enabledReViewVideo() {
        return mmkv.getBoolean("enabled_review_video", false);
    }

    public void setEnabledReViewVideo(boolean value) {
        mmkv.putBoolean("enabled_review_video", value).apply();
    }

    public boolean isLog() {
        return mmkv.getBoolean("enabled_log", false);
    }

    public void setLog(boolean value) {
        mmkv.putBoolean("enabled_log", value).apply();
    }

    public void setUmengAppKey(String value) {
        mmkv.putString("umeng_app_key", value).apply();
    }

    public String getUmengAppKey() {
        return mmkv.getString("umeng_app_key",null);
    }

    public void setChannelId(String value) {
        mmkv.putString("channel_id", value).apply();
    }

    /**
     * Falls back to "main" when no channel was set. getAb and getMobinfo report this value.
     */
    public String getChannelId() {
        return mmkv.getString("channel_id", "main");
    }

    public void setUmengMessageSecret(String value) {
        mmkv.putString("umeng_message_secret", value).apply();
    }

    public String getUmengMessageSecret() {
        return mmkv.getString("umeng_message_secret", null);
    }

    /**
     * Kept only in memory as strong references, never persisted. A new process starts with null.
     */
    public void setCurrentActivity(Activity activity){
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity(){
        return this.currentActivity;
    }

    public void setCocos2dxActivity(Cocos2dxActivity activity) {
        this.cocos2dxActivity = activity;
    }

    public Cocos2dxActivity getCocos2dxActivity() {
        return this.cocos2dxActivity;
    }

    public void setMchAppId(String value) {
        mmkv.putString("mch_app_id", value).apply();
    }

    public String getMchAppId() {
        return mmkv.getString("mch_app_id",null);
    }

    public void setAppCode(String value) {
        mmkv.putString("app_code", value).apply();
    }

    public String getAppCode() {
        return mmkv.getString("app_code",null);
    }

    /**
     * fullVideo and rewardedVideo are memory-only flags, so both are false at the start of each
     * process.
     */
    public void setFullVideo(boolean fullVideo) {
        this.fullVideo = fullVideo;
    }

    public boolean isRewardedVideo() {
        return rewardedVideo;
    }

    public boolean isFullVideo() {
        return fullVideo;
    }

    public void setRewardVideo(boolean rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }

    public void setPrivacyPolicy(String value) {
        mmkv.putString("privacy_policy", value).apply();
    }

    public String getPrivacyPolicy() {
        return mmkv.getString("privacy_policy",null);
    }

    /**
     * This String overload uses the __user_agreement key and is independent of the boolean
     * setUserAgreement.
     */
    public void setUserAgreement(String value) {
        mmkv.putString("__user_agreement", value).apply();
    }

    public String getUserAgreement() {
        return mmkv.getString("__user_agreement",null);
    }

    public String getAppLogAppId() {
        return mmkv.getString("app_log_app_id",null);
    }

    public void setAppLogAppId(String value) {
        mmkv.putString("app_log_app_id", value).apply();
    }

    public String getWeChatAppId() {
        return mmkv.getString("wechat_app_id",null);
    }

    public void setWeChatAppid(String value) {
        mmkv.putString("wechat_app_id", value).apply();
    }

    public String getGromoreAppId() {
        return mmkv.getString("gromore_app_id",null);
    }

    public void setGromoreAppId(String value) {
        mmkv.putString("gromore_app_id", value).apply();
    }

    public String getPangleAppId() {
        return mmkv.getString("pangle_app_id",null);
    }

    public void setPangleAppid(String value) {
        mmkv.putString("pangle_app_id", value).apply();
    }

    public String getPangLocalAdUnitId() {
        return mmkv.getString("pangle_splash_local_ad_unit_id",null);
    }

    public void setPangLocalAdUnitId(String value) {
        mmkv.putString("pangle_splash_local_ad_unit_id", value).apply();
    }

    public void setWeChatAppSecret(String value) {
        mmkv.putString("wechat_secret", value).apply();
    }

    public String getWeChatSecret() {
        return mmkv.getString("wechat_secret",null);
    }

    /**
     * Each ad type gets its own key, "_ad_unit_id_" followed by adType.getValue().
     */
    public void setAdUnitId(AdType adType, String value) {
        mmkv.putString("_ad_unit_id_"+adType.getValue(), value).apply();
    }

    public String getAdUnitId(AdType adType) {
        return mmkv.getString("_ad_unit_id_"+adType.getValue(),null);
    }

    /**
     * The key includes today's date, so each day starts a fresh counter from 0. Each call adds
     * exactly one, so the count equals seconds only if it is called once per second.
     */
    public void refreshOnLineTime() {
        String key = "TodayOnLineTimeSeconds" + DateUtils.yyyy_MM_dd.format(new Date());
        mmkv.putInt(key, getOnLineSeconds() + 1).apply();
    }

    public int getOnLineSeconds() {
        String key = "TodayOnLineTimeSeconds" + DateUtils.yyyy_MM_dd.format(new Date());
        return mmkv.getInt(key, 0);
    }

    /**
     * Integer division truncates, so 125 stored seconds read as 2 minutes.
     */
    public int getOnLineMinutes() {
        return getOnLineSeconds() / 60;
    }

    public void setGateway(boolean gateway) {
        mmkv.putBoolean("gateway", gateway).apply();
    }

    public boolean isGateway() {
        return mmkv.getBoolean("gateway", false);
    }

    public String getAliyunAppKey() {
        return mmkv.getString("aliyun_appkey", null);
    }

    public void setAliyunAppKey(String aliyunAppKey) {
        mmkv.putString("aliyun_appkey", aliyunAppKey).apply();
    }

    public void setSkipAdWarning(int value) {
        mmkv.putInt("SkipAdWarning", value).apply();
    }

    public int getSkipAdWarning() {
        return mmkv.getInt("SkipAdWarning", 0);
    }

    public void setSkipAdTxt(String value) {
        mmkv.putString("SkipAdTxt", value).apply();
    }

    public String getSkipAdTxt() {
        return mmkv.getString("SkipAdTxt", "");
    }

    /**
     * Constant false, independent of any stored data.
     */
    public boolean getIsNature() {
        return false;
    }

    public void setEnabledAd(AdType adType, boolean enabled) {
        mmkv.putBoolean("enabled_ad_"+adType.getValue(), enabled).apply();
    }

    /**
     * Defaults to true, so an ad type counts as enabled until setEnabledAd stores false for it.
     */
    public boolean getEnabled(AdType adType) {
        return mmkv.getBoolean("enabled_ad_"+adType.getValue(), true);
    }

    public void setHasRealName(boolean hasRealName) {
        mmkv.putBoolean("hasRealName", hasRealName).apply();
    }

    public boolean getHasRealName() {
        return mmkv.getBoolean("hasRealName", false);
    }

    public void setEnabledWebHook(boolean enabledWebHook) {
        mmkv.putBoolean("enabled_webhook", enabledWebHook).apply();
    }

    /**
     * Defaults to true until explicitly turned off.
     */
    public boolean getEnabledWebHook() {
        return mmkv.getBoolean("enabled_webhook", true);
    }

    public void setEnabledDelayInitApplogSdk(boolean enabledDelayInitApplogSdk) {
        mmkv.putBoolean("enabled_delay_init_applog_sdk", enabledDelayInitApplogSdk).apply();
    }

    public boolean getEnabledDelayInitApplogSdk() {
        return mmkv.getBoolean("enabled_delay_init_applog_sdk", true);
    }

    public void setEnabledUmengTrack(boolean enabled) {
        mmkv.putBoolean("enabled_umeng_track", enabled).apply();
    }

    public boolean getEnabledUmengTrack() {
        return mmkv.getBoolean("enabled_umeng_track", true);
    }

    public void setEnabledCsjAttribution(boolean csjAttribution) {
        mmkv.putBoolean("enabled_csj_attribution", csjAttribution).apply();
    }

    public boolean getEnabledCsjAttribution() {
        return mmkv.getBoolean("enabled_csj_attribution", false);
    }
    /**
     * Reads true until setFirstInitAppLog(false) is stored, which lets a caller act only once.
     */
    public boolean getFirstInitAppLog() {
        return mmkv.getBoolean("first_init_app_log", true);
    }

    public void setFirstInitAppLog(boolean first_init_app_log) {
        mmkv.putBoolean("first_init_app_log", first_init_app_log).apply();
    }
    public void setEnabledFirstCsjAttribution(boolean firstcsjAttribution) {
        mmkv.putBoolean("enabled_first_csj_attribution", firstcsjAttribution).apply();
    }

    public boolean getEnabledFirstCsjAttribution() {
        return mmkv.getBoolean("enabled_first_csj_attribution", false);
    }

    /**
     * Constant null.
     */
    public String getLinkTrackingId() {
        return null;
    }

    public String getMoyingAdReportUserID() {
        return mmkv.getString("moying_ad_report_userid", null);
    }

    public void setMoyingAdReportUserID(String moyingAdReportUserID) {
        mmkv.putString("moying_ad_report_userid", moyingAdReportUserID).apply();
    }

    public boolean getLoginRegisterState() {
        return mmkv.getBoolean("login_register_state", false);
    }

    public void setLoginRegisterState(boolean loginRegisterState) {
        mmkv.putBoolean("login_register_state", loginRegisterState).apply();
    }

    public boolean getIsOpenRealName() {
        return mmkv.getBoolean("is_open_realname", false);
    }

    public void setIsOpenRealName(boolean isOpenRealName) {
        mmkv.putBoolean("is_open_realname", isOpenRealName).apply();
    }

    public boolean getAttribution() {
        return mmkv.getBoolean("attribution", false);
    }

    public void setAttribution(boolean attribution) {
        mmkv.putBoolean("attribution", attribution).apply();
    }

    /**
     * Empty body; the value is ignored.
     */
    public void setPermission(int value) {
    }

    public void putUserBlackState(boolean isBlack) {
        mmkv.putBoolean("user_black_state", isBlack).apply();
    }

    public boolean getUserBlackState() {
        return mmkv.getBoolean("user_black_state", false);
    }

    public String getRReportState(){
        return mmkv.getString("RReportState", "0");
    }

    public void setRReportState(String state){
        mmkv.putString("RReportState", state).apply();
    }

    /**
     * Counter per caller-supplied key under the "_exec_" prefix. addExecTimes reads this value and
     * stores one more.
     */
    public int getExecTimes(String key){
        return mmkv.getInt("_exec_" + key, 0);
    }

    public void addExecTimes(String key){
        mmkv.putInt("_exec_" + key, getExecTimes(key)+1).apply();
    }

    /**
     * One-way flag per type. Nothing in this class clears it except clearAll.
     */
    public void setTrack(String type){
        mmkv.putBoolean("track_" + type, true).apply();
    }

    public boolean isTrack(String type){
        return mmkv.getBoolean("track_" + type, false);
    }

    /**
     * The ad-enabled, preloading-enabled and preloading-interval getters ignore adType and return
     * constants. The interval is 1000*10 = 10000.
     */
    public boolean getAdEnabled(AdType adType) {
        return true;
    }

    public boolean getAdPreloadingEnabled(AdType adType) {
        return true;
    }

    public int getAdPreloadingIntervals(AdType adType) {
        return 1000*10;
    }

    public int getIPU(){
        return mmkv.getInt("ipu", 0);
    }

    public void setIPU(int ipu){
        mmkv.putInt("ipu", ipu).apply();
    }

    public long getLatestHealthTimestamp(){
        return mmkv.getLong("LatestHealthTimestamp", 0);
    }

    /**
     * Records the current epoch milliseconds. The getter returns 0 before the first call.
     */
    public void setLatestHealthTimestamp(){
        mmkv.putLong("LatestHealthTimestamp", System.currentTimeMillis()).apply();
    }

    public boolean isReqPermission() {
        return mmkv.getBoolean("req_permission", false);
    }

    public void setReqPermission(boolean reqPermission) {
        mmkv.putBoolean("req_permission", reqPermission).apply();
    }

    public void setMSAOaid(String oaid) {
        mmkv.putString("msa_oaid", oaid).apply();
    }

    /**
     * The same msa_oaid entry also backs getUmengOaid, and through it the oaid fields of getAb and
     * getMobinfo.
     */
    public String getMsaOaid(){
        return mmkv.getString("msa_oaid", null);
    }
}
