package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.my.sdk.R;

/**
 * The window that the app's dialogs share: full width, as tall as its content, and closed only by
 * the buttons of the view it shows.
 */
final class FullWidthDialog {

    private FullWidthDialog() {
    }

    static Dialog show(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.AppDiaLogTheme);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams dialogWindowAttr = dialog.getWindow().getAttributes();
        dialogWindowAttr.width = -1;
        dialogWindowAttr.height = -2;
        dialog.getWindow().setAttributes(dialogWindowAttr);
        dialog.show();
        return dialog;
    }
}
