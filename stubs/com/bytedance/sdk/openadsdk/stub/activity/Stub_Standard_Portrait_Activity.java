/*
 * Plain stand-in for the ad SDK's video ad screen (ad services are not rebuilt here), under the
 * class name MyApplication's lifecycle overlays look for. It shows the ad's text and a "关闭"
 * (close) button; closing it (button, back or finish) reports the close to the ad that opened it.
 */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Stub_Standard_Portrait_Activity extends Activity {
    private static final String EXTRA_TEXT = "text";
    private static Listener pending;
    private Listener listener;
    private boolean shown;

    public interface Listener {
        void onShow();

        void onClick();

        void onClose();
    }

    /** Starts the ad screen from the given activity; the screen it creates reports to listener. */
    public static void open(Activity from, String text, Listener listener) {
        pending = listener;
        from.startActivity(new Intent(from, Stub_Standard_Portrait_Activity.class).putExtra(EXTRA_TEXT, text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pending;
        pending = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        layout.addView(text);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && listener != null) {
            shown = true;
            listener.onShow();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Listener closed = listener;
        listener = null;
        if (closed != null) {
            closed.onClose();
        }
    }
}
