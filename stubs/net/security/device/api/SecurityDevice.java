/*
 * Stand-in for the Aliyun device-token SDK (device risk service, not served). init checks the app
 * key on a background thread, as the SDK does, and reports 10000, or 10009 for an empty key; the
 * token is an SHA-256 of the app key and the device's ANDROID_ID, so it is stable per app and device.
 */
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityDevice {
    private static final int SUCCESS = 10000;
    private static final int NOT_INIT = 10001;
    private static final int BAD_APP_KEY = 10009;
    private static final SecurityDevice instance = new SecurityDevice();
    private volatile Context context;
    private volatile String appKey;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean valid = appKey != null && !appKey.isEmpty();
                if (valid) {
                    SecurityDevice.this.context = context.getApplicationContext();
                    SecurityDevice.this.appKey = appKey;
                }
                listener.onInitFinish(valid ? SUCCESS : BAD_APP_KEY);
            }
        }).start();
    }

    public SecurityToken getDeviceToken() {
        SecurityToken token = new SecurityToken();
        token.code = NOT_INIT;
        if (appKey == null) {
            return token;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appKey + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            token.token = sb.toString();
            token.code = SUCCESS;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }
}
