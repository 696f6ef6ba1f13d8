/*
 * Keeps captcha state in a local database and talks to the verification service. Static fields
 * hold the shared state: the credentials from initConfig or getVerifyConfig, the lazily opened
 * database and DAO, the logId returned by addVerifyLog, and the listeners. insertData records
 * pending captcha rows. unverified reads an uncompleted row and opens a captcha through
 * showCaptchaManager and CaptchaUtils. The CaptchaUtils listener then calls addVerifyLog and
 * checkVerifyCode, which delete the rows and notify listeners once the server confirms. Server
 * replies are JSON with a code field and a result string that AcsAppAES decodes with secretKey.
 */
package com.lannorex.capychalibrary.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannorex.capychalibrary.CaptchaUtils;
import com.lannorex.capychalibrary.HttpUtils.HttpRequestUtils;
import com.lannorex.capychalibrary.bean.CaptchaBean;
import com.lannorex.capychalibrary.bean.CaptchaConfigBean;
import com.lannorex.capychalibrary.utils.AcsAppAES;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaDBUtils {
    public static final String TAG = "Captcha__DBUtils::";
    /**
     * Concatenated into every request, so they must be set before any network call; only userCode
     * is passed through Uri.encode.
     */
    public static String captchaId,appCode,secretKey,userCode;
    private static CaptchaDBUtils captchaManager;
    /**
     * captchaDao and database are created on the first getCaptchaDao call and reused, whatever
     * context later calls pass.
     */
    private static CaptchaDao captchaDao;
    private static SQLiteDatabase database;
    /**
     * Holds the decoded configuration from getVerifyConfig and stays "" until that call succeeds.
     */
    public static String configJson = "";

    /**
     * Replaced on every getCaptchaDao call; getBattery reads it.
     */
    public static Context mContext;
    /**
     * Stays 0 until the first successful addVerifyLog; checkVerifyCode sends whatever value it
     * holds.
     */
    private static int logId;
    public static AddVerifyLogCallBack mAddVerifyLogListener;
    private static VerifyConfigCallBack mConfigCallBack;
    public static StartGameLogCallBack mStartGameLogListener;

    public static CaptchaDBUtils getInstance() {
        if (captchaManager == null) {
            captchaManager = new CaptchaDBUtils();
        }
        return captchaManager;
    }

    /**
     * Only stores the credentials; no request is made.
     */
    public void initConfig(String captchaId, String appCode, String secretKey, String userCode) {
        CaptchaDBUtils.captchaId = captchaId;
        CaptchaDBUtils.appCode = appCode;
        CaptchaDBUtils.secretKey = secretKey;
        CaptchaDBUtils.userCode = userCode;
    }

    /**
     * Runs only while needCheckCaptcha is true and clears it, so repeated calls do nothing until
     * CaptchaUtils.onError resets it.
     */
    public void unverified(Activity activity) {
        if (CaptchaUtils.needCheckCaptcha){
            Log.i(TAG,"校验是否存在未处理的验证码");
            CaptchaUtils.needCheckCaptcha=false;//屏蔽验证之外的其他触发点
            // Passes a null callback, so any previously set mConfigCallBack is kept.
            activity.runOnUiThread(() -> unverified(activity,null));
        }
    }

    public void unverified(Context context, VerifyConfigCallBack callBack) {
        // A two-element result is read as captcha type then trigger id; any other length,
        // including empty, means nothing is pending.
        int []data=getCaptchaDao(context).queryUnComplete();
        if (data.length==2){
            if (callBack!=null){
                setVerifyConfigListener(callBack);
            }
            CaptchaConfigBean configBean=new CaptchaConfigBean();
            configBean.setTriggerID(data[1]);
            CaptchaBean captchaBean=new CaptchaBean();
            captchaBean.setCaptchaType(data[0]);
            showCaptchaManager(context,configBean,captchaBean);
        }else {
            if (callBack!=null){
                // -1 tells the caller that no pending captcha was found.
                callBack.verifySuccess(-1);
            }
        }
    }

    public static void showCaptchaManager(Context mContext,CaptchaConfigBean configBean,CaptchaBean captchaBean) {
        //必须先实例化数据库DAO管理器
        CaptchaDBManager.initializeInstance(CaptchaOpenHelper.getInstance(mContext));
        // init runs before showCaptcha on every call, so the SDK configuration always uses the
        // current captchaId.
        CaptchaUtils captchaUtils=CaptchaUtils.getInstance();
        captchaUtils.init(mContext);
        captchaUtils.showCaptcha(mContext,configBean,captchaBean);
    }

    public static CaptchaDao getCaptchaDao(Context mContext) {
        CaptchaDBUtils.mContext = mContext;
        //获取数据库实例
        if (database == null) {
            database = CaptchaDBManager.getInstance(mContext).getDatabase();
        }
        if (captchaDao == null) {
            captchaDao = new CaptchaDao(database);
        }
        return captchaDao;
    }

    /***
     * 获取验证码配置
     */
    public static void getVerifyConfig(Context mContext, String captchaId, String appCode, String secretKey, String userCode, InitConfigCallBack initConfigCallBack) {
        CaptchaDBUtils.captchaId = captchaId;
        CaptchaDBUtils.appCode = appCode;
        CaptchaDBUtils.secretKey = secretKey;
        CaptchaDBUtils.userCode = userCode;

        String url = "https://service-host.example/service/getVerifyConfig?" + "appCode=" + CaptchaDBUtils.appCode;
        Log.i(TAG, "####getVerifyConfig####");
        HttpRequestUtils.sendPost(mContext, url, null,
                new HttpRequestUtils.RequestCallback() {
                    @Override
                    public void onRequestOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Any code other than 1, a JSON error or a network error only logs,
                            // and initConfigCallBack is not called.
                            if (code == 1) {
                                String jsData = jsonObject.getString("result");
                                Log.i(TAG, "appCode === " + CaptchaDBUtils.appCode);
                                Log.i(TAG, "userCode === " + CaptchaDBUtils.userCode);
                                configJson = AcsAppAES.decodeData(jsData, CaptchaDBUtils.secretKey);
                                Log.i(TAG, "configJson === " + configJson);
                                // The callback fires only when decoding produced a non-empty
                                // string.
                                if (!TextUtils.isEmpty(configJson) ) {
                                    initConfigCallBack.verifyConfigSuccess();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(Exception e) {
                        Log.i(TAG, "onRequestError: e === " + e);
                    }
                });
    }


    /**
     * Logs a verification attempt for the trigger and stores the returned logId for the next
     * checkVerifyCode. The reply's risk_code is passed to the listener only if one is set. Failures
     * only log, so logId keeps its previous value.
     */
    public static void addVerifyLog(Context mContext, final String triggerId) {
        // userCode is URI-encoded (a space becomes %20); triggerId and appCode are appended as
        // they are.
        String parameters = "userCode=" + Uri.encode(userCode) + "&triggerId=" + triggerId + "&appCode=" + appCode;
        Log.i(TAG, "####addVerifyLog####");
        HttpRequestUtils.sendPost(mContext, "https://service-host.example/service/addVerifyLog", parameters,
                new HttpRequestUtils.RequestCallback() {
                    @Override
                    public void onRequestOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                String jsData = jsonObject.getString("result");
                                String result = AcsAppAES.decodeData(jsData, secretKey);
                                JSONObject resultObject = new JSONObject(result);
                                // logId is stored before risk_code is read, so a reply with no
                                // risk_code still updates logId before the JSONException.
                                logId = resultObject.getInt("logId");

                                int riskCode = resultObject.getInt("risk_code");
                                if (mAddVerifyLogListener != null) {
                                    mAddVerifyLogListener.addVerify(riskCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(Exception e) {
                        Log.i(TAG, "onRequestError: ");
                    }
                });
    }

    /***
     * 验证码校验验证
     */
    public static void checkVerifyCode(final Context mContext, String validate, final int captchaType, final HttpRequestUtils.RequestCallback checkVerifyCallback) {
        // Uses the logId from the latest successful addVerifyLog, or 0 if none has succeeded.
        String parameters = "userCode=" + Uri.encode(userCode) + "&logId=" + logId + "&validate=" + Uri.encode(validate) + "&appCode=" + appCode;
        Log.i(TAG, "####checkVerifyCode####");
        HttpRequestUtils.sendPost(mContext, "https://service-host.example/service/checkVerifyCode", parameters,
                new HttpRequestUtils.RequestCallback() {
                    @Override
                    public void onRequestOk(String response) {
                        Log.i(TAG, "onRequestOk====" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                String jsData = jsonObject.getString("result");
                                String result = AcsAppAES.decodeData(jsData, secretKey);
                                Log.i(TAG, "onRequestOk====" + "result=" + result);
                                // The decoded server result must be exactly "true".
                                if (result.equals("true")) {//验证正常，恢复状态
                                    // Deletes every row of this captcha type.
                                    CaptchaDBUtils.getCaptchaDao(mContext).deleteFromStrikeType(captchaType);
                                    // The listeners fire only when uncompleted rows remained; all
                                    // of those rows are then removed.
                                    if (CaptchaDBUtils.getCaptchaDao(mContext).queryUnComplete().length > 0) {
                                        CaptchaDBUtils.getCaptchaDao(mContext).deleteUnComplete();
                                        if (mStartGameLogListener != null) {
                                            mStartGameLogListener.startGameSuccess(captchaType);
                                        }
                                        if (mConfigCallBack != null) {
                                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mConfigCallBack.verifySuccess(captchaType);
                                                }
                                            });
                                        }
                                    }

                                } else {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, "验证失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // The decoded result goes back to CaptchaUtils, which compares it
                                // with "true".
                                checkVerifyCallback.onRequestOk(result);
                            } else {
                                // A code other than 1 reports "", which CaptchaUtils treats as a
                                // failed check.
                                checkVerifyCallback.onRequestOk("");
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "onRequestOk_JSONException");
                            e.printStackTrace();
                            checkVerifyCallback.onRequestOk("");
                        }
                    }

                    @Override
                    public void onRequestError(Exception e) {
                        // Network errors are also reported as "" through onRequestOk, never
                        // through onRequestError.
                        checkVerifyCallback.onRequestOk("");
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "验证失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Log.i(TAG, "onRequestError: " + e.toString());
                    }
                });
    }
    /**
     * Reads the sticky battery broadcast and returns the raw EXTRA_LEVEL value, or -1 if it is
     * absent; any exception, such as mContext being null, gives 0.
     */
    public static int getBattery() {
        try {
            // 读取电池状态的粘性广播
            Intent batteryStatus = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * The overloads fill in dayTime as null and isBattery as false when they are omitted.
     */
    public static void insertData(Activity mContext, int type) {
        insertData(mContext,type,null,false);
    }
    public static void insertData(Activity mContext, int type , boolean isBattery) {
        insertData(mContext,type,null,isBattery);
    }
    public static void insertData(Activity mContext, int type , String dayTime) {
        insertData(mContext,type,dayTime,false);
    }

    /**
     * With isBattery set, a row is inserted only when the level is at least 99 (98 inserts
     * nothing) and dayTime is ignored.
     */
    public static void insertData(Activity mContext, int type, String dayTime , boolean isBattery) {
        if (isBattery){
            if (getBattery() >=99) {
                getCaptchaDao(mContext).insert(mContext,type, null);
            }
        }else {
            getCaptchaDao(mContext).insert(mContext, type, dayTime);
        }
    }


    public void setVerifyConfigListener(VerifyConfigCallBack callBack) {
        mConfigCallBack = callBack;
    }

    /**
     * The no-argument overload clears the callback.
     */
    public void setVerifyConfigListener() {
        mConfigCallBack = null;
    }

    public void setAddVerifyLogListener(AddVerifyLogCallBack callBack) {
        mAddVerifyLogListener = callBack;
    }

    public void setStartGameLogListener(StartGameLogCallBack callBack) {
        mStartGameLogListener = callBack;
    }

    public interface VerifyConfigCallBack {
        /**
         * Receives the verified captcha type, or -1 from unverified when nothing is pending.
         */
        void verifySuccess(int captchaType);
    }
    public interface StartGameLogCallBack {
        void startGameSuccess(int captchaType);
    }
    public interface AddVerifyLogCallBack {
        /**
         * Receives the risk_code from the decoded addVerifyLog reply.
         */
        void addVerify(int riskCode);
    }
    public interface InitConfigCallBack {
        void verifyConfigSuccess();
    }
}
