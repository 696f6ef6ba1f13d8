package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.my.sdk.R;

/**
 * Shown instead of a video ad while the app is in review mode. Only its button closes it.
 */
public class ShowVideoAdReviewDialog {

    public static void show(Context context, Listener listener) {
        View _DialogView = View.inflate(context, R.layout.dialog_show_video_ad_review, null);
        Dialog dialog = FullWidthDialog.show(context, _DialogView);
        Button _ButtonClose = _DialogView.findViewById(R.id._ButtonClose);
        _ButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public interface Listener {
        void onClose();
    }
}
