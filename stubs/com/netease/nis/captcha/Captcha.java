/*
 * Stand-in for the NetEase captcha SDK (a verification service, not rebuilt here). validate()
 * shows a plain dialog on the configuration's Context once the main thread runs again (the SDK
 * loads first) and calls onReady. "通过验证" is the user passing: onValidate("true", a new
 * validate token, "") then onClose(VERIFY_SUCCESS_CLOSE). "关闭" (hidden by hideCloseButton) or
 * the back key is the user closing: onClose(USER_CLOSE).
 */
package com.netease.nis.captcha;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class Captcha {
    public enum CloseType {USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE}

    private static Captcha instance;
    private CaptchaConfiguration config;
    private Dialog dialog;

    public static synchronized Captcha getInstance() {
        if (instance == null) {
            instance = new Captcha();
        }
        return instance;
    }

    public void init(CaptchaConfiguration configuration) {
        this.config = configuration;
    }

    public void validate() {
        final CaptchaConfiguration c = config;
        if (c == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> show(c));
    }

    private void show(final CaptchaConfiguration c) {
        destroy();
        final Dialog d = new Dialog(c.context);
        LinearLayout root = new LinearLayout(c.context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(c.context);
        title.setText("安全验证");
        root.addView(title);
        Button pass = new Button(c.context);
        pass.setText("通过验证");
        pass.setOnClickListener(v -> {
            d.dismiss();
            c.listener.onValidate("true", c.captchaId + "-" + UUID.randomUUID(), "");
            c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
        root.addView(pass);
        if (!c.hideCloseButton) {
            Button close = new Button(c.context);
            close.setText("关闭");
            close.setOnClickListener(v -> d.cancel());
            root.addView(close);
        }
        d.setContentView(root);
        d.setCanceledOnTouchOutside(c.touchOutsideDisappear);
        d.setOnCancelListener(di -> c.listener.onClose(CloseType.USER_CLOSE));
        d.getWindow().setDimAmount(c.dimAmount);
        try {
            d.show();
        } catch (RuntimeException e) {
            c.listener.onError(501, String.valueOf(e.getMessage()));
            return;
        }
        dialog = d;
        c.listener.onReady();
    }

    public void changeDialogLayout() {
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
