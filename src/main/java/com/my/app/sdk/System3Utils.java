package com.my.app.sdk;

import android.os.Process;

import com.my.app.MyApplication;
import com.my.common.utils.AppThreadPoolUtils;

public class System3Utils {

    /**
     * Ends the app on the main thread: finishes every open activity, then the process.
     */
    public static void exitApp() {
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.getInstance().close();
                Process.killProcess(Process.myPid());
            }
        });
    }
}
