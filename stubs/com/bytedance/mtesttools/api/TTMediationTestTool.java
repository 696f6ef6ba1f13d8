/*
 * Plain stand-in for the GroMore mediation test tool (ad services are not rebuilt here): there is
 * no tool screen, so it says by a toast and the log that the tool would open.
 */
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

public class TTMediationTestTool {

    public interface ImageCallBack {
        void loadImage(ImageView imageView, String picUrl);
    }

    public static void launchTestTools(Activity activity, ImageCallBack callBack) {
        Log.i("TTMediationTestTool", "launchTestTools from " + activity.getClass().getName());
        Toast.makeText(activity, "广告测试工具", Toast.LENGTH_SHORT).show();
    }
}
