package org.cocos2dx.javascript;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.my.common.data.CommonData;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. It registers itself in CommonData, where CC2Adapter finds it; the engine's
 * stand-in draws nothing, so the content is an empty frame.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        CommonData.getInstance().setCocos2dxActivity(this);
        setContentView(new FrameLayout(this));
    }
}
