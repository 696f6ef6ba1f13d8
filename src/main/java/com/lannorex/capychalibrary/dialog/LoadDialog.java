/*
 * A non-cancellable loading dialog that shows an animated GIF and a status line. show and dismiss
 * skip the window call when the Activity is finishing or destroyed. Any exception these calls
 * raise is logged rather than thrown. The content view is built in onCreate, which the platform
 * runs when the dialog is first shown.
 */
package com.lannorex.capychalibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nis.basesdk.Logger;
import com.lannorex.capychalibrary.R;

public class LoadDialog extends Dialog {
    public final Context mContext;
    private ImageView loadingCaptcha;
    private TextView tvStatus;

    public LoadDialog(Context context) {
        super(context, R.style.CaptchaDialogStyle);
        this.mContext = context;
    }

    public void dismiss() {
        try {
            // Non-Activity contexts can still be dismissed, but show returns early for them, so
            // such a dialog is never displayed.
            if (!(this.mContext instanceof Activity)) {
                super.dismiss();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(((Activity) this.mContext).isFinishing() || ((Activity) this.mContext).isDestroyed())) {
                    super.dismiss();
                }
            } else if (!((Activity) this.mContext).isFinishing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            Logger.e(String.format("Captcha Tip Dialog dismiss Error: %s", e.getMessage()));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which initView calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public void show() {
        try {
            if (!(this.mContext instanceof Activity)) {
                return;
            }
            if (!((Activity) this.mContext).isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            Logger.e(String.format("Captcha Tip Dialog show Error:%s", e.getMessage()));
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_captcha_tip);
        this.tvStatus = findViewById(R.id.tv_status);
        this.loadingCaptcha = findViewById(R.id.iv_loading);
        // Glide is bound to the dialog's context, so the animation load follows that context's
        // lifecycle.
        Glide.with(this.mContext).asGif().load(R.drawable.captcha_anim_loading).into(this.loadingCaptcha);
        this.tvStatus.setText("智能加载中");
        // With both set, neither an outside touch nor the back key closes the dialog; only code
        // can dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
