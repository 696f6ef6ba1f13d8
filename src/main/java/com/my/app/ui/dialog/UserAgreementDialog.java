/*
 * Shows the user agreement and privacy policy in a non-cancellable full-width dialog. Agree and
 * disagree each dismiss it and then call the matching method on an optional listener, so the
 * user's choice is reported once and only through these buttons.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.my.sdk.R;

/**
 * 用户协议与隐私政策的对话框
 */
public class UserAgreementDialog {

    /**
     * A full-width dialog that only its two buttons close; each dismisses it, then tells the listener.
     */
    public static void show(Context context, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_user_agreement, null);
        Dialog dialog = FullWidthDialog.show(context, view);
        view.findViewById(R.id._ButtonAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a null listener, either button only closes the dialog.
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        view.findViewById(R.id._ButtonDisagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    public interface Listener {
        void onAgree();

        void onDisagree();
    }
}
