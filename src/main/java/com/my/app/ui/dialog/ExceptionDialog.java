/*
 * Shows a network or registration error in a non-cancellable full-width dialog. Its exit and retry
 * buttons each close the dialog and then notify the matching method of an optional listener.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.sdk.R;

/**
 * 网络或注册异常的对话框：重试或退出
 */
public class ExceptionDialog {

    /**
     * Shows msg in a full-width dialog that only its retry and exit buttons close.
     */
    public static void show(Context context, String msg, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_exception, null);
        Dialog dialog = FullWidthDialog.show(context, view);
        TextView _TextViewMsg = view.findViewById(R.id._TextViewMsg);
        _TextViewMsg.setText(msg);
        view.findViewById(R.id._ButtonExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first, so a listener that calls show again from onRetry
                // opens a fresh dialog instead of stacking on this one.
                dialog.dismiss();
                // A null listener makes both buttons only close the dialog.
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
        view.findViewById(R.id._ButtonRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    public interface Listener {
        void onExit();

        void onRetry();
    }
}
