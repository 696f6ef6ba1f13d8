package com.my.app.ui.dialog;

import android.content.Context;

import com.my.sdk.R;

/**
 * 退出微信登录的确认对话框: LogOutDialog's confirm dialog with its own texts.
 */
public class SignOutDialog {

    public static void show(Context context, Listener listener) {
        LogOutDialog.show(context, R.layout.dialog_sign_out, listener);
    }

    public interface Listener extends LogOutDialog.Listener {
    }
}
