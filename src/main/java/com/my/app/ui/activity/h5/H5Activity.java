/*
 * Shows a web page under a title bar, taking the title and URL from the launching Intent extras
 * stored under TITLE and URL, and loads the URL with JavaScript enabled. Before the layout is set,
 * reflection sets the window's display cutout mode to short edges and applies immersive
 * full-screen system UI flags; any failure there is logged and the page still loads. Tapping
 * either back view finishes the activity. A long press on the back image opens the mediation test
 * tool.
 */
package com.my.app.ui.activity.h5;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.my.sdk.R;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.lang.reflect.Field;

public class H5Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys. Callers put the page title and URL under these names before starting the
     * activity.
     */
    public static final String TITLE = "_title";
    public static final String URL = "_url";

    private LinearLayout _LinearLayoutBack;
    private ImageView _ImageViewBack;
    private TextView _TextViewTitle;
    private WebView _WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //适配刘海屏-开始
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // All reflection lookups share one try block. If any field is missing on the running
        // platform, the exception skips everything after it, including the system UI flags.
        try {
            Class c = lp.getClass();
            Field field = c.getField("layoutInDisplayCutoutMode");
            Field shortEdgesField = c.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            int value = shortEdgesField.getInt(null);
            field.setInt(lp, value);
            // The immersive sticky flag is also read by reflection, so a missing constant here
            // leaves the cutout mode set but the full-screen flags unapplied.
            int flag = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY").getInt(null);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | flag;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //适配刘海屏-结束

        StatusBarUtils.setColor(this, Color.parseColor("#ffffff"), 0);
        setContentView(R.layout.activity_h5);
        _LinearLayoutBack = findViewById(R.id._LinearLayoutBack);
        _ImageViewBack = findViewById(R.id._ImageViewBack);
        _TextViewTitle = findViewById(R.id._TextViewTitle);
        _WebView = findViewById(R.id._WebView);
        _LinearLayoutBack.setOnClickListener(this::onClick);
        _ImageViewBack.setOnClickListener(this::onClick);

        String title = getIntent().getStringExtra(TITLE);
        String url = getIntent().getStringExtra(URL);

        WebSettings webSettings = _WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Concatenating with "" means a missing title extra is shown as the text "null" instead of
        // passing null to setText.
        _TextViewTitle.setText("" + title);
        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        _WebView.setWebViewClient(new WebViewClient());
        _WebView.setWebChromeClient(new WebChromeClient());
        _WebView.loadUrl(url);
        //在这里调用测试工具测试ID
        _ImageViewBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    //这行代码主要是防止因为没有引入sdk导致崩溃
                    Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool");
                    TTMediationTestTool.launchTestTools(H5Activity.this, new TTMediationTestTool.ImageCallBack() {
                        @Override
                        public void loadImage(ImageView imageView, String picUrl) {
                            // 不使用自定义图片加载
                        }
                    });
                } catch (ClassNotFoundException e) {
                    //已经自动防护，不需要增加额外代码
                }
                // Returning true consumes the long press, so releasing the finger does not also
                // trigger onClick and finish the screen.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both back views share this handler. Clicks on any other view id are ignored.
        int id = view.getId();
        if (id == R.id._LinearLayoutBack || id == R.id._ImageViewBack) {
            finish();
        }
    }
}
