package com.lannorex.capychalibrary;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int captcha_anim_loading = 2131165331;
        private drawable() {}
    }

    public static final class id {
        private id() {}

        public static final int iv_loading = 2131231067;
        public static final int tip_dialog_rl = 2131231954;
        public static final int tv_status = 2131232007;
    }

    public static final class layout {
        private layout() {}

        public static final int dialog_captcha_tip = 2131427380;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int rectangle = 2131558416;
    }

    public static final class style {
        private style() {}

        public static final int CaptchaDialogStyle = 2131820832;
    }
}
