/*
 * Stand-in for Rangers AppLog's start-up settings (AppLog is not served): the app id and channel.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
