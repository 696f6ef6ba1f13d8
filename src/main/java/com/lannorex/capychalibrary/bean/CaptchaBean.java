/*
 * Serializable holder for a captcha's type, trigger type and description, passed to
 * CaptchaUtils.showCaptcha. Only captchaType is read in the shown code, where checkVerifyCode uses
 * it to choose which stored rows to delete.
 */
package com.lannorex.capychalibrary.bean;

import java.io.Serializable;

public class CaptchaBean implements Serializable {


    /**
     * CaptchaBean
     * captchaType       int          验证码类型
     * triggerType       int            触发类型
     * detailInfo        String         描述
     */


    private int captchaType;
    /**
     * Defaults to 2 when never set.
     */
    private int triggerType = 2;
    /**
     * Starts as an empty string rather than null.
     */
    private String detailInfo = "";

    public int getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}
