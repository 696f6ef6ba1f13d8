/*
 * Wraps the captcha SDK singleton so a captcha can be shown and its result checked with the
 * server. init builds the SDK configuration from the captcha id held in CaptchaDBUtils and
 * attaches a listener. showCaptcha stores the two beans, opens a LoadDialog and starts validation.
 * The listener then drives the flow: onReady logs an attempt through addVerifyLog, and onValidate
 * sends the token to checkVerifyCode, showing the captcha again when the SDK passed but the server
 * did not. The static isShow flag keeps a second captcha from opening while one is up. showCaptcha
 * must run after init and before any callback, because the callbacks read the beans it stores.
 */
package com.lannorex.capychalibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.lannorex.capychalibrary.HttpUtils.HttpRequestUtils;
import com.lannorex.capychalibrary.bean.CaptchaBean;
import com.lannorex.capychalibrary.bean.CaptchaConfigBean;
import com.lannorex.capychalibrary.db.CaptchaDBUtils;
import com.lannorex.capychalibrary.dialog.LoadDialog;

public  class CaptchaUtils {
    /**
     * Created on the first getInstance call and reused afterwards; the retry inside onValidate
     * goes back through this same instance.
     */
    private static CaptchaUtils captchaManager;
    /**
     * True from onReady until onClose, onError or a failed server check; while it is true,
     * showCaptcha returns at once.
     */
    public static boolean isShow;
    private static final String TAG = "CaptchaDBUtils::";
    private Captcha captcha;

    private LoadDialog mLoadDialog;
    /**
     * CaptchaDBUtils.unverified(Activity) clears this before it checks for pending captchas; only
     * onError below sets it back to true.
     */
    public static boolean needCheckCaptcha=true;
    public  static long showCaptchaTime;
    /**
     * Set by each showCaptcha call and read by the listener, so callbacks always use the beans
     * from the latest call.
     */
    private CaptchaBean captchaBean;
    private CaptchaConfigBean configBean;

    public static CaptchaUtils getInstance() {
        if (captchaManager == null) {
            captchaManager = new CaptchaUtils();
        }
        return captchaManager;
    }

    public void init(final Context mContext) {

        // Read from the static field filled by initConfig or getVerifyConfig, so one of those must
        // run before init.
        String captchaId=CaptchaDBUtils.captchaId;
        captcha = Captcha.getInstance();

        CaptchaConfiguration.Builder captchaBuilder = new CaptchaConfiguration.Builder();
        captchaBuilder.captchaId(captchaId);
        captchaBuilder.debug(false);
        // 10 * 1000 gives a 10,000 ms timeout.
        captchaBuilder.timeout(10 * 1000);                                           //超时时间
        captchaBuilder.backgroundDimAmount(0.5F);
        captchaBuilder.touchOutsideDisappear(false);
        captchaBuilder.hideCloseButton(true);
        captchaBuilder.isCloseButtonBottom(true);
        // The SDK's own loading view is off because mLoadDialog covers the wait and is closed in
        // onReady or onError.
        captchaBuilder.isShowLoading(false);
        captchaBuilder.theme(CaptchaConfiguration.Theme.LIGHT);//弹窗主题
        captchaBuilder.listener(new CaptchaListener() {
            @Override
            public void onReady() {
                Log.i(TAG,"验证码弹窗已显示");
                if (mLoadDialog!=null){
                    mLoadDialog.dismiss();
                }
                isShow=true;

                // Each display records a new attempt, so the logId later used by checkVerifyCode
                // belongs to this attempt; configBean is non-null here because showCaptcha sets it
                // before validate.
                CaptchaDBUtils.addVerifyLog(mContext,String.valueOf(configBean.getTriggerID()));
            }

            @Override
            public void onValidate(final String result, final String validate, final String extra) {//验证结果
                Log.i(TAG,"验证结果: " + result + "_" + extra +"_"+  validate );
                // captchaType decides which stored rows checkVerifyCode deletes when the server
                // accepts the token.
                CaptchaDBUtils.checkVerifyCode(mContext, validate,captchaBean.getCaptchaType(), new HttpRequestUtils.RequestCallback() {
                    @Override
                    public void onRequestOk(String response) {
                        // result is the SDK's verdict and response is the server's decoded reply,
                        // or "" on any failure; SDK "true" with server "" or "false" leads to a
                        // retry.
                        if (result.equals("true")) {
                            if (!response.equals("true")) {
                                // Cleared first, because showCaptcha returns early while isShow is
                                // true.
                                isShow=false;
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        captchaManager.showCaptcha(mContext,configBean,captchaBean);
                                    }
                                });
                            }
                        }else {
                            // When the SDK verdict is not "true", a fresh attempt is logged so the
                            // next token is checked against a new logId.
                            CaptchaDBUtils.addVerifyLog(mContext,String.valueOf(configBean.getTriggerID()));
                        }
                    }

                    // checkVerifyCode reports every outcome through onRequestOk, so nothing
                    // reaches this method from that call.
                    @Override
                    public void onRequestError(Exception e) {
                    }
                });


            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.e(TAG,"验证出错，错误码:" + errCode + " 错误信息:" + errMsg);
                if (mLoadDialog!=null){
                    mLoadDialog.dismiss();
                }
                // Lets the next unverified(Activity) call look for pending captchas again.
                needCheckCaptcha=true;//验证出错允许弹窗
                isShow=false;
            }

            @Override
            public void onClose(Captcha.CloseType type) {
                // Every close type clears the flag, so a later showCaptcha can display again.
                isShow=false;
                if (type == Captcha.CloseType.USER_CLOSE) {
                    // 用户关闭了验证码
                } else if (type == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                    // 验证通过，SDK自动关闭
                    Log.i(TAG,"校验通过，流程自动关闭");
                } else if (type == Captcha.CloseType.TIP_CLOSE) {
                    Log.i(TAG,"loading关闭显示验证码弹窗");
                }
            }
        });
        // Runs on every init call, so each showCaptchaManager call rebuilds the SDK configuration
        // with the current captcha id.
        captcha.init(captchaBuilder.build(mContext));
    }

    /**
     * 显示验证码
     */
    public void showCaptcha(Context mContext, CaptchaConfigBean configBean, CaptchaBean captchaBean) {
        // While a captcha is up, the new beans are ignored and the displayed captcha keeps its
        // own.
        if (isShow) return;
        this.configBean=configBean;
        this.captchaBean=captchaBean;
        if (captcha != null) {
            // One LoadDialog is reused while captchas show on the same Context.
            if (mLoadDialog==null || mLoadDialog.mContext!=mContext){
                mLoadDialog=new LoadDialog(mContext);
            }
            mLoadDialog.show();
            captcha.validate();
        }
    }

    /**
     * Releases the SDK instance; call it when the hosting screen is destroyed.
     */
    public void onDestroy() {
        if (captcha != null) {
            captcha.destroy();
        }
    }

    /**
     * Asks the SDK to re-lay out its dialog after a rotation or other configuration change.
     */
    public void onConfigurationChanged() {
        if (captcha != null) {
            captcha.changeDialogLayout();
        }
    }
}
