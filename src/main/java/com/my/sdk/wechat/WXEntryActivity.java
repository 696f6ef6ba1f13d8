package com.my.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.utils.SDKLOG;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the OpenSDK. login sends the SendAuth request to the WeChat app; WeChat
 * answers by starting the app's wxapi.WXEntryActivity (a subclass of this one), which hands its
 * intent to the SDK, and onResp gives the code to the waiting listener and closes the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static LoginListener sListener;
    private static String sState;
    private IWXAPI api;

    public static void login(Activity activity, LoginListener listener) {
        String appId = CommonData.getInstance().getWeChatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            listener.onFailure(new MyAppException("未安装微信"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        sListener = listener;
        sState = req.state;
        if (!api.sendReq(req)) {
            sListener = null;
            listener.onFailure(new MyAppException("微信授权请求发送失败"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, CommonData.getInstance().getWeChatAppId(), true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SDKLOG.log(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        LoginListener listener = sListener;
        // Only the answer to the request this app sent (same state) reaches the listener.
        if (listener != null && resp instanceof SendAuth.Resp && sState != null
                && sState.equals(((SendAuth.Resp) resp).state)) {
            sListener = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(((SendAuth.Resp) resp).code);
            } else {
                listener.onFailure(new MyAppException("微信授权失败 " + resp.errCode + " " + resp.errStr));
            }
        }
        finish();
    }
}
