/*
 * Stand-in for the MSA OAID SDK ("msaoaidsec", not served; its ids come from a native library and
 * the phone maker's id service). This device service gives stable ids derived from the device's
 * ANDROID_ID (and the package for VAID/AAID), delivered later on a background thread as the SDK does.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** The ids will arrive through the listener. */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        boolean supported = androidId != null && !androidId.isEmpty();
        String pkg = context.getPackageName();
        IdSupplier supplier = new IdSupplier() {
            public boolean isSupported() {
                return supported;
            }

            public String getOAID() {
                return supported ? id("OAID", androidId) : "";
            }

            public String getVAID() {
                return supported ? id("VAID", pkg + androidId) : "";
            }

            public String getAAID() {
                return supported ? id("AAID", pkg + "/" + androidId) : "";
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onSupport(supplier);
            }
        }).start();
        return supported ? INIT_INFO_RESULT_DELAY : INIT_ERROR_DEVICE_NOSUPPORT;
    }

    private static String id(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes()).toString();
    }
}
