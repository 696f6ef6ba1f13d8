/*
 * Finds the name of the current process by the cheapest means available.
 */
package com.my.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

public class ProcessUtils {

    /**
     * The name of the process this code runs in; the package name when the system names none.
     */
    public static String getCurrentProcessName(Context context) {
        // From API 28, Application reports the name directly; an empty answer falls through to the
        // scan below.
        if (Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(Application.getProcessName())) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // The running processes are matched against this process's pid.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // If the ActivityManager is absent or no entry matches, the package name is returned,
        // which is also the main process's default name.
        return context.getPackageName();
    }
}
