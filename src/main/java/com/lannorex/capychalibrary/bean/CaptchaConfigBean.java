/*
 * Serializable holder for one verification configuration entry: id, trigger type, name, time
 * period in minutes, repeat count and trigger point id. The fields start with capital letters, so
 * any JSON mapping must use those exact names. In the shown code only TriggerID is set and read.
 * unverified fills it from a stored row, and CaptchaUtils passes it to addVerifyLog as the
 * triggerId request parameter. Unset fields keep the Java defaults of 0 and null.
 */
package com.lannorex.capychalibrary.bean;

import java.io.Serializable;

public class CaptchaConfigBean implements Serializable {


    /**
     * CaptchaConfigBean
     * ConfigID              int                        配置id
     * TriggerType           int                        触发类型
     * ConfigName            String                     配置名称
     * Minutes               int                        时间周期
     * RepeatCounts          int                        重复次数
     * TriggerID             int                        触发点ID
     */

    private  int ConfigID;
    private  int TriggerType;
    private  String ConfigName;
    private  int Minutes;
    private  int RepeatCounts;
    /**
     * Sent as triggerId by addVerifyLog, both when a captcha opens and after a failed SDK verdict.
     */
    private  int TriggerID;

    public int getMinutes() {
        return Minutes;
    }

    public void setMinutes(int minutes) {
        Minutes = minutes;
    }

    public int getRepeatCounts() {
        return RepeatCounts;
    }

    public void setRepeatCounts(int repeatCounts) {
        RepeatCounts = repeatCounts;
    }

    public int getTriggerID() {
        return TriggerID;
    }

    public void setTriggerID(int triggerID) {
        TriggerID = triggerID;
    }

    public int getConfigID() {
        return ConfigID;
    }

    public void setConfigID(int configID) {
        ConfigID = configID;
    }

    public int getTriggerType() {
        return TriggerType;
    }

    public void setTriggerType(int triggerType) {
        TriggerType = triggerType;
    }

    public String getConfigName() {
        return ConfigName;
    }

    public void setConfigName(String configName) {
        ConfigName = configName;
    }
}
