/*
 * Registers the GDT SDK as a custom network for the mediation SDK and reports fixed version
 * strings. initializeADN starts GDT on a new thread with the config's app id and sets the
 * personalized state. Only then does it call callInitSuccess, so the mediation side learns of
 * readiness after both steps.
 */
package com.my.app.sdk.ad.ads.gdt2;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.Map;

public class MyGMCustomAdapterConfiguration extends GMCustomAdapterConfiguration {

    /**
     * 初始化ADN的回调
     */
    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // callInitSuccess follows unconditionally once init returns.
                GDTAdSdk.init(context, gmCustomInitConfig.getAppId());
                //关闭个性化推荐
                GlobalSetting.setPersonalizedState(1);
                callInitSuccess();
            }
        }).start();
    }

    @Override
    public String getAdapterSdkVersion() {
        //GDT的Adapter版本号
        return "2.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        //GDT的SDK版本号
        return "2.0.0";
    }
}
