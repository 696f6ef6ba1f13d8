/*
 * Stand-in for the NetEase captcha SDK's configuration (the verification service is not rebuilt
 * here). It keeps what the stand-in dialog uses: the Context it shows on, the listener, the
 * captcha id, the dim amount and the touch-outside and close-button choices; the other setters
 * the app calls are accepted and have no effect here.
 */
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum Theme {LIGHT, DARK}

    final Context context;
    final String captchaId;
    final CaptchaListener listener;
    final float dimAmount;
    final boolean touchOutsideDisappear;
    final boolean hideCloseButton;

    private CaptchaConfiguration(Context context, Builder b) {
        this.context = context;
        this.captchaId = b.captchaId;
        this.listener = b.listener;
        this.dimAmount = b.dimAmount;
        this.touchOutsideDisappear = b.touchOutsideDisappear;
        this.hideCloseButton = b.hideCloseButton;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;
        private float dimAmount = 0.5f;
        private boolean touchOutsideDisappear = true;
        private boolean hideCloseButton;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder timeout(long timeout) {
            return this;
        }

        public Builder backgroundDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder touchOutsideDisappear(boolean touchOutsideDisappear) {
            this.touchOutsideDisappear = touchOutsideDisappear;
            return this;
        }

        public Builder hideCloseButton(boolean hideCloseButton) {
            this.hideCloseButton = hideCloseButton;
            return this;
        }

        public Builder isCloseButtonBottom(boolean bottom) {
            return this;
        }

        public Builder isShowLoading(boolean showLoading) {
            return this;
        }

        public Builder theme(Theme theme) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(context, this);
        }
    }
}
