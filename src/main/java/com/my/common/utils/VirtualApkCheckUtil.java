package com.my.common.utils;

import android.net.LocalServerSocket;

import com.my.common.data.CommonData;

import java.io.IOException;

/**
 * Detects a second copy of the app (a cloned or virtualised install) running beside this one.
 */
public class VirtualApkCheckUtil {
    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();
    private LocalServerSocket localServerSocket;

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Binds an abstract local socket named after the package and keeps it: true when another
     * process already holds that name. A socket that can't be made at all proves nothing.
     */
    public synchronized boolean checkByCreateLocalServerSocket() {
        if (localServerSocket != null) {
            return false;
        }
        try {
            localServerSocket = new LocalServerSocket(CommonData.getInstance().getContext().getPackageName());
            return false;
        } catch (IOException e) {
            return String.valueOf(e.getMessage()).contains("EADDRINUSE");
        }
    }
}
