/*
 * Reads this app's package name, version and label. Each call fetches the context from CommonData
 * anew, so CommonData must hold a context first.
 */
package com.my.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.my.common.data.CommonData;

/**
 * This app's package facts, read from the PackageManager through CommonData's context.
 */
public class ApkUtils {
    private static final ApkUtils INSTANCE = new ApkUtils();

    public static ApkUtils getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return CommonData.getInstance().getContext();
    }

    /**
     * Flags 0 ask for the basic PackageInfo only.
     */
    private PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    public String getVersionName() {
        try {
            return packageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version name reads as "" and the version code as 0.
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getAppName() {
        // loadLabel returns the label from the application info, or the package name when no label
        // is set.
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }
}
