package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.my.sdk.R;

/**
 * 注销账号的确认对话框
 */
public class LogOutDialog {

    /**
     * A full-width dialog: confirm dismisses it and tells the listener, cancel only dismisses it.
     */
    public static void show(Context context, Listener listener) {
        show(context, R.layout.dialog_log_out, listener);
    }

    /** The same confirm dialog with another layout's texts (SignOutDialog). */
    static void show(Context context, int layout, Listener listener) {
        View view = View.inflate(context, layout, null);
        Dialog dialog = FullWidthDialog.show(context, view);
        view.findViewById(R.id._ButtonConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        view.findViewById(R.id._ButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public interface Listener {
        void onConfirm();
    }
}
