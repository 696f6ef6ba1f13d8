/*
 * Asks the MSA SDK for device identifiers and passes them to an AppIdsUpdater as one multi-line
 * string. getDeviceIds starts the request and logs the SDK's return code together with libName.
 * The ids arrive later through onSupport, because this object is registered as the SDK's listener.
 */
package com.my.app.sdk;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.my.common.utils.SDKLOG;

/**
 * Asks the MSA SDK (native library libName) for the device ids and reports them as text lines
 * "support: …", "OAID: …", "VAID: …", "AAID: …".
 */
public class OAIDHelper implements IIdentifierListener {

    private static final String TAG = "OAIDHelper";
    private final AppIdsUpdater appIdsUpdater;
    private final String libName;

    public OAIDHelper(AppIdsUpdater appIdsUpdater, String libName) {
        this.appIdsUpdater = appIdsUpdater;
        this.libName = libName;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        SDKLOG.log(TAG, libName + " InitSdk: " + code);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // Without a supplier or an updater there is nothing to report, so the callback ends
        // silently.
        if (supplier == null || appIdsUpdater == null) {
            return;
        }
        appIdsUpdater.onIdsValid("support: " + supplier.isSupported() + "\nOAID: " + supplier.getOAID()
                + "\nVAID: " + supplier.getVAID() + "\nAAID: " + supplier.getAAID() + "\n");
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
