/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
