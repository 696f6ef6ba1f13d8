/*
 * Shows the banned-user message in a shared full-width dialog that cannot be cancelled. Its single
 * confirm button closes it and then notifies an optional listener.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.sdk.R;

/**
 * 用户被封禁的对话框
 */
public class BannedDialog {

    /**
     * Shows msg in a full-width dialog that only its confirm button closes.
     */
    public static void show(Context context, String msg, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_banned, null);
        Dialog dialog = FullWidthDialog.show(context, view);
        TextView _TextViewMsg = view.findViewById(R.id._TextViewMsg);
        _TextViewMsg.setText(msg);
        view.findViewById(R.id._ButtonConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener never sees it
                // on screen; a null listener just closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public interface Listener {
        void onConfirm();
    }
}
