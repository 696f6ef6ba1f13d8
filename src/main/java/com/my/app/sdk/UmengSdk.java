/*
 * Starts Umeng in two steps: preInit at launch, then init and the policy result once the user
 * agrees. preInit stores the application context that submitPolicyGrantResult uses later, so it
 * must run first.
 */
package com.my.app.sdk;

import android.content.Context;

import com.my.common.data.CommonData;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng statistics: pre-initialised at app start, fully started once the user has agreed.
 */
public class UmengSdk {

    private static final UmengSdk instance = new UmengSdk();
    private Context context;

    public static UmengSdk getInstance() {
        return instance;
    }

    public void preInit(Context context) {
        this.context = context.getApplicationContext();
        UMConfigure.preInit(context, CommonData.getInstance().getUmengAppKey(), CommonData.getInstance().getChannelId());
    }

    public void init(Context context) {
        UMConfigure.init(context, CommonData.getInstance().getUmengAppKey(), CommonData.getInstance().getChannelId(),
                UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * If this is called before preInit, the stored context is still null.
     */
    public void submitPolicyGrantResult(boolean granted) {
        UMConfigure.submitPolicyGrantResult(context, granted);
    }
}
