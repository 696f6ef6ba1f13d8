/*
 * Classifies the active connection through ConnectivityManager, using CommonData's context. It
 * returns no network when nothing is connected, then checks wifi, then mobile, and returns unknown
 * for other types or a denied permission.
 */
package com.my.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.my.common.data.CommonData;

public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * The kind of the active connection; NETWORK_UNKNOWN for other kinds or when the state may
     * not be read (no ACCESS_NETWORK_STATE).
     */
    public static NetworkType getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CommonData.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected yet, counts as NETWORK_NO.
            if (info == null || !info.isConnected()) {
                return NetworkType.NETWORK_NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            }
            // Types such as ethernet or bluetooth fall through to NETWORK_UNKNOWN.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.NETWORK_MOBILE : NetworkType.NETWORK_UNKNOWN;
        } catch (SecurityException e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
