/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * The mediation hands a custom adapter its network's app id in this.
 */
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    private final String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
