/*
 * Shows a full-screen explanation dialog while XXPermissions asks for READ_PHONE_STATE. When the
 * request is granted or denied, the dialog is dismissed and the result is passed to the caller's
 * callback unchanged, so the caller sees the same permission list and flags.
 */
package com.my.app.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.my.sdk.R;

import java.util.List;

// -- 申请读取手机状态权限时显示的提示对话框
public class PermissionHintDIalog {
    public static void show(Context context, OnPermissionCallback callback){

        View _StartView=View.inflate(context,R.layout.activity_permission,null);
        Dialog dialog=new Dialog(context,R.style.AppDiaLogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(_StartView);
        // Unlike the other dialogs, this one stays cancelable, so the user can close the hint with
        // back or an outside tap while the permission request carries on.
        dialog.setCancelable(true);
        WindowManager.LayoutParams dialogWindowAttr = dialog.getWindow().getAttributes();

        dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Both dimensions use MATCH_PARENT so the hint layout covers the whole screen behind the
        // system permission prompt.
        dialogWindowAttr.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(dialogWindowAttr);
        dialog.show();


        // The request starts right after show(), so the hint is already on screen when the system
        // prompt appears.
        XXPermissions.with(context).
                permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        dialog.dismiss();
                        if (callback!=null){
                            callback.onGranted(permissions,all);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Runs the interface's default onDenied first, before the dialog closes
                        // and the caller is told about the denial.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        dialog.dismiss();
                        if (callback!=null){
                            callback.onDenied(permissions,never);
                        }
                    }
                });

    }
}
