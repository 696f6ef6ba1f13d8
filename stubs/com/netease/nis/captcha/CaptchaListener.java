/*
 * Stand-in for the NetEase captcha SDK's callback interface (the verification service is not
 * rebuilt here): the calls Captcha makes to the app.
 */
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String extra);

    void onError(int errCode, String errMsg);

    void onClose(Captcha.CloseType type);
}
