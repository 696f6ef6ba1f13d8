/*
 * Shows a blocking form that asks for a real name and an ID number and reports the outcome through
 * Listener. Submitting first checks the name against a regex and the ID number with
 * IdentificationCodeUtils, showing a toast and stopping on the first failure. If CommonData
 * reports that real-name checks are on, the pair is sent through API3 on a new thread, and a
 * response code of 1 closes the dialog on the main thread before onSubmit runs. Otherwise the
 * dialog closes at once and onSubmit runs without any network call. The exit button closes the
 * dialog and calls onExit.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.my.app.sdk.API3;
import com.my.common.data.CommonData;
import com.my.common.resource.Resource;
import com.my.common.utils.AppThreadPoolUtils;
import com.my.common.utils.IdentificationCodeUtils;
import com.my.sdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康提醒的对话框
 */
public class HealthTipsDialog {

    /**
     * Matches 2 to 5 CJK ideographs, optionally followed by further groups joined by a middle dot,
     * each group also 2 to 5 ideographs; a single ideograph, Latin letters or a leading dot all
     * fail.
     */
    private static final String ID_CARD_NAME_REGEX = "[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*";
    private static Pattern PATTERN_ID_CARD_NAME_REGEX = Pattern.compile(ID_CARD_NAME_REGEX);


    public static void show(Context context, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_health_tips, null);
        Dialog dialog = new Dialog(context, R.style.AppDiaLogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams dialogWindowAttr = dialog.getWindow().getAttributes();
        dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogWindowAttr);
        dialog.show();
        EditText _EditTextName = view.findViewById(R.id._EditTextName);
        EditText _EditTextIDNumber = view.findViewById(R.id._EditTextIDNumber);
        TextView _TextViewSubmit = view.findViewById(R.id._TextViewSubmit);


        _TextViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches() must cover the whole input, so any surrounding spaces or extra
                // characters make the name invalid.
                Matcher matcher = PATTERN_ID_CARD_NAME_REGEX.matcher(_EditTextName.getText().toString());
                if (!matcher.matches()) {
                    ToastUtils.show("请输入正确的姓名");
                    return;
                }

                // 验证身份证号码
                if (!IdentificationCodeUtils.isIdentityCode(_EditTextIDNumber.getText().toString())) {
                    ToastUtils.show("请输入正确的身份证号码");
                    return;
                }

                // The remote check runs only when CommonData has real-name verification enabled;
                // otherwise local validation alone is enough.
                if (CommonData.getInstance().getIsOpenRealName()) {
                    // The API call blocks, so it runs on a separate thread rather than inside the
                    // click handler on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are read again on this thread, so edits made after the
                            // tap are what get sent.
                            Resource<String> resource = API3.realnameauth(_EditTextName.getText().toString(), _EditTextIDNumber.getText().toString());
                            if (resource.getException() == null) {
                                String data = resource.getData();
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int code = jsonObject.optInt("code");
                                    // Only code 1 counts as success; any other code keeps the
                                    // dialog open and shows the server's msg text.
                                    if (code == 1) {
                                        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The user may have tapped exit while the request
                                                // was running, so this check keeps onSubmit from
                                                // firing after onExit.
                                                if (!dialog.isShowing()) return;
                                                dialog.dismiss();
                                                if (listener != null) {
                                                    listener.onSubmit();
                                                }
                                            }
                                        });

                                    } else {
                                        // Prefixing an empty string makes the toast show an empty
                                        // message rather than failing when msg is missing.
                                        ToastUtils.show("" + jsonObject.optString("msg"));
                                    }
                                } catch (JSONException e) {

                                }

                            }
                        }
                    }).start();
                } else {
                    // With remote verification off, success is reported straight away on the UI
                    // thread.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSubmit();
                    }
                }
            }
        });

        TextView _TextViewExit = view.findViewById(R.id._TextViewExit);
        _TextViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit dismisses without any validation, so onExit can fire while the fields are
                // still empty.
                dialog.dismiss();

                if (listener != null) {
                    listener.onExit();
                }
            }
        });

    }


    /**
     * Exactly one of onSubmit or onExit runs per successful dismissal; both run after the dialog
     * has been closed.
     */
    public interface Listener {
        void onSubmit();

        void onExit();
    }
}
