/*
 * Shows a full-width modal dialog from a single static call and reports back through
 * Listener.onSuccess once the user taps its continue button, after the dialog has been dismissed.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.my.sdk.R;

public class GameStartExceptionDialog {

    public static void show(Context context,Listener listener){
        View _DialogView=View.inflate(context,R.layout.dialog_start_exception_wordwrite,null);
        Dialog dialog=new Dialog(context,R.style.AppDiaLogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(_DialogView);
        // Called after setCanceledOnTouchOutside, so the back key cannot dismiss the dialog and
        // tapping the continue button is the intended way out.
        dialog.setCancelable(false);
        // The window is widened to the full screen width while its height follows the layout
        // content.
        WindowManager.LayoutParams dialogWindowAttr = dialog.getWindow().getAttributes();
        dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogWindowAttr);
        dialog.show();
        Button _ButtonContinue=_DialogView.findViewById(R.id.continueGame_btn);
        _ButtonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another screen or dialog does not leave this one on top.
                dialog.dismiss();
                if (listener!=null){
                    listener.onSuccess();
                }
            }
        });

    }

    public interface Listener {
        void onSuccess();
    }
}
