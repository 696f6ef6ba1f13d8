/*
 * Static bridge methods that a Cocos2d-x JavaScript layer calls to reach native login, ads,
 * payouts, dialogs and tracking. Getters return strings read from CommonData right away. Actions
 * do their network or ad work off the caller's thread and then report back by evaluating a named
 * JavaScript callback on the GL thread, mostly through execScript. Dialogs are posted to the main
 * thread. The two static ad fields are shared by every ad method and read back inside their
 * listeners, so the most recent load call decides which ad object an earlier listener shows or
 * reads.
 */
package com.my.app.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.my.app.MyApplication;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.dialog.BannedDialog;
import com.my.app.ui.dialog.LogOutDialog;
import com.my.app.ui.dialog.ShowVideoAdReviewDialog;
import com.my.app.ui.dialog.SignOutDialog;
import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.lannorex.capychalibrary.utils.AcsAppAES;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.AppThreadPoolUtils;
import com.my.common.utils.GsonUtils;
import com.my.common.utils.SDKLOG;
import com.my.common.utils.SoundUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;
import com.my.sdk.wechat.LoginListener;
import com.my.sdk.wechat.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CC2Adapter {
    private static final String TAG = "CC2Adapter";
    /**
     * Holds the ad returned by the latest loadReward call. Both reward flows read this field
     * inside their listeners instead of keeping a local reference, so a later call replaces the ad
     * that a pending listener will show or query for eCPM.
     */
    private static RewardVideoAd rewardVideoAd;
    /**
     * Shared by showInterstitialAd and by both full-screen-video paths of showVedioAd, including
     * the fallback after a rewarded load fails. Each listener shows or reads whichever ad was
     * assigned here last.
     */
    private static InterstitialFullAd interstitialFullAd;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fetched lazily on the first playMergeAudio call, then reused for later calls.
     */
    private static Vibrator vibrator;

    /**
     * Builds a flat map of user, device and app fields from CommonData, ApkUtils and SystemUtils,
     * and returns it as compact JSON. A pretty-printed copy goes to the log first. HashMap gives
     * no fixed key order in the JSON. The values for amount (empty string), platform, adSdk and lv
     * are fixed. pkg and pkgName carry the same value, as do registerTime and userActivationTime.
     */
    public static String getCommonParm() {
        SDKLOG.log(TAG, "getCommonParm");
        Map<String, Object> map = new HashMap<>();
        map.put("phoneId", CommonData.getInstance().getUserId());
        map.put("mobileInfo", CommonData.getInstance().getMobinfo());
        map.put("flag", CommonData.getInstance().getRandomId());
        map.put("amount", "");
        map.put("ab", CommonData.getInstance().getAb());
        map.put("platform", "Android");
        map.put("pkg", ApkUtils.getInstance().getPackageName());
        map.put("channel", CommonData.getInstance().getChannelId());
        map.put("vn", ApkUtils.getInstance().getVersionName());
        map.put("vc", ApkUtils.getInstance().getVersionCode());
        map.put("osversion", android.os.Build.VERSION.SDK_INT);
        map.put("mobilebrand", android.os.Build.BRAND);
        map.put("registerTime", CommonData.getInstance().getRegisterTime());
        map.put("pkgName", ApkUtils.getInstance().getPackageName());
        map.put("app_name", ApkUtils.getInstance().getAppName());
        map.put("userActivationTime", CommonData.getInstance().getRegisterTime());
        map.put("mch_appid", CommonData.getInstance().getMchAppId());
        map.put("uuid", CommonData.getInstance().getUdid());
        map.put("appCode", CommonData.getInstance().getAppCode());
        map.put("adSdk", "1000");
        map.put("imei", SystemUtils.getInstance().getImei());
        map.put("lv", "V0");
        String androidId = CommonData.getInstance().getAndroidId();
        String oaid = CommonData.getInstance().getUmengOaid();
        // A null or empty Android id or OAID is replaced by an all-zero UUID-shaped string. Both
        // keys are therefore always present and never empty.
        androidId = StringUtils.isNull(androidId) ? "00000000-0000-0000-0000-000000000000" : androidId;
        oaid = StringUtils.isNull(oaid) ? "00000000-0000-0000-0000-000000000000" : oaid;
        map.put("android_id", androidId);
        map.put("oaid", oaid);
        // The formatted Gson copy is used only for the log; the compact one is the return value.
        SDKLOG.log(TAG, GsonUtils.getInstance().getGsonFormatJson().toJson(map));
        return GsonUtils.getInstance().getGson().toJson(map);
    }

    /**
     * Returns the WeChat id, avatar URL and nickname that wxLoginAction stores in CommonData after
     * fetching the profile. Before a successful login, it returns whatever CommonData holds at
     * that moment.
     */
    public static String getwxloginData() {
        SDKLOG.log(TAG, "getwxloginData");
        Map<String, Object> map = new HashMap<>();
        map.put("wxCode", CommonData.getInstance().getWeChatOpenId());
        map.put("wxLogo", CommonData.getInstance().getHeadimgurl());
        map.put("wxName", CommonData.getInstance().getNickname());
        String data = GsonUtils.getInstance().getGson().toJson(map);
        SDKLOG.log(TAG, "getwxloginData r:" + data);
        return data;
    }


    /**
     * Starts WeChat authorization from the current activity. On success, the returned code is
     * exchanged on a new thread by one of two flows, chosen by CommonData.isGateway(). Every
     * outcome except a ban ends with wxloginCallBack() being evaluated on the GL thread. This
     * includes network errors, bad codes and parse exceptions, so the script layer is not left
     * waiting. A successful run first stores the profile fields that getwxloginData returns.
     */
    public static void wxLoginAction() {
        SDKLOG.log(TAG, "wxLoginAction");
        WXEntryActivity.login(CommonData.getInstance().getCurrentActivity(), new LoginListener() {
            @Override
            public void onSuccess(String code) {
                // Gateway flow: the code goes to gatewayWeChatLogin. A code of 0 in the response
                // means its data field is decrypted with AcsAppAES.decodeData using no explicit
                // key. The result is parsed as JSON with capitalised keys.
                if (CommonData.getInstance().isGateway()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Resource<String> resource = Api.getInstance().gatewayWeChatLogin(code);
                            if (resource.getException() != null) {
                                ToastUtils.show("微信登录失败");
                                CC2Adapter.execScript("wxloginCallBack()");
                            } else {
                                String resp = resource.getData();
                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    int nCode = jsonObject.getInt("code");
                                    if (nCode == 0) {
                                        String base64 = jsonObject.getString("data");
                                        SDKLOG.log(TAG, "解密的数据:" + base64);
                                        base64 = AcsAppAES.decodeData(base64);
                                        SDKLOG.log(TAG, "解密后的数据长度:" + base64.length());
                                        JSONObject loginData = new JSONObject(base64);
                                        // Unwelcome equal to 1 means the account is blocked. A
                                        // dialog with the server message is shown on the main
                                        // thread, and confirming it closes the app. The early
                                        // return means no wxloginCallBack is sent on this path.
                                        final int unwelcome = loginData.getInt("Unwelcome");
                                        final String msg = loginData.getString("Msg");
                                        if (unwelcome == 1) {
                                            //权限被拉
                                            AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BannedDialog.show(CommonData.getInstance().getCocos2dxActivity(), msg, new BannedDialog.Listener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            MyApplication.getInstance().close();
                                                        }
                                                    });
                                                }
                                            });
                                            return;
                                        }
                                        // getString throws if Access_token or Openid is missing.
                                        // The catch below then still sends the callback.
                                        String accessToken = loginData.getString("Access_token");
                                        String openid = loginData.getString("Openid");
                                        Resource<String> userInfoResource = Api.getInstance().getWeChatUserInfo(accessToken, openid);
                                        MyAppException userInfoException = userInfoResource.getException();
                                        if (userInfoException != null) {
                                            ToastUtils.show("获取用户信息失败" + userInfoException.toString());
                                            CC2Adapter.execScript("wxloginCallBack()");
                                        } else {
                                            String userInfo = userInfoResource.getData();
                                            SDKLOG.log(TAG, "获取微信用户信息成功 : " + userInfo);
                                            JSONObject userInfoObject = new JSONObject(userInfo);
                                            String headimgurl = userInfoObject.getString("headimgurl");
                                            String nickname = userInfoObject.getString("nickname");
                                            String userOpenId = userInfoObject.getString("openid");
                                            // These three setters fill the fields read back by
                                            // getwxloginData. They must run before the callback
                                            // below is posted so the script side sees the new
                                            // values.
                                            CommonData.getInstance().setHeadimgurl(headimgurl);
                                            CommonData.getInstance().setNickname(nickname);
                                            CommonData.getInstance().setWeChatOpenId(userOpenId);
                                            // Cocos2d-x JavaScript evaluation has to happen on the
                                            // GL thread, so the callback is posted there instead
                                            // of being run on this worker thread.
                                            AppActivity.getInstance().runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Cocos2dxJavascriptJavaBridge.evalString("wxloginCallBack()");
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.show("微信登录失败");
                                        CC2Adapter.execScript("wxloginCallBack()");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CC2Adapter.execScript("wxloginCallBack()");
                                }
                            }
                        }
                    }).start();
                } else {
                    // Direct flow: the code and device fields are serialised, encrypted with an
                    // explicit key, and sent as a single "param" property. The response's data
                    // field is decrypted with the same key, so the two calls must keep the same
                    // key.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", code);
                            map.put("userId", CommonData.getInstance().getUserId());
                            map.put("oaid", CommonData.getInstance().getUmengOaid());
                            map.put("mobilebrand", android.os.Build.BRAND);
                            map.put("mobilemodel", android.os.Build.MODEL);
                            map.put("os", "Android");
                            map.put("osvn", android.os.Build.VERSION.SDK_INT);
                            map.put("pkg", ApkUtils.getInstance().getPackageName());
                            map.put("channel", CommonData.getInstance().getChannelId());
                            map.put("vn", ApkUtils.getInstance().getVersionName());
                            SDKLOG.log(TAG, "params:" + GsonUtils.getInstance().getGsonFormatJson().toJson(map));
                            String enc = AcsAppAES.encodeData(GsonUtils.getInstance().getGson().toJson(map), "YOUR_AES_KEY_16B");
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("param", enc);
                            Resource<String> resource = Api.getInstance().wechat(jsonObject.toString());
                            if (resource.getException() != null) {
                                ToastUtils.show("微信绑定失败");
                                CC2Adapter.execScript("wxloginCallBack()");
                            } else {
                                try {
                                    String resp = resource.getData();
                                    SDKLOG.log(TAG, "" + resp);
                                    JSONObject respObject = new JSONObject(resp);
                                    int nCode = respObject.getInt("code");
                                    // Code 0 carries an encrypted token. optString returns an
                                    // empty string for a missing field instead of throwing, so a
                                    // missing or empty access_token is reported as a login failure
                                    // rather than ending in the catch.
                                    if (nCode == 0) {
                                        String str = respObject.getString("data");
                                        str = AcsAppAES.decodeData(str, "YOUR_AES_KEY_16B");
                                        SDKLOG.log(TAG, "解密后长度:" + str.length());
                                        JSONObject tokenData = new JSONObject(str);
                                        SDKLOG.log(TAG, "解密后字段:" + tokenData.names());
                                        if (TextUtils.isEmpty(tokenData.optString("access_token", ""))) {
                                            ToastUtils.show("微信登录失败");
                                            CC2Adapter.execScript("wxloginCallBack()");
                                        } else {
                                            String accessToken = tokenData.optString("access_token");
                                            String openid = tokenData.optString("openid");
                                            Resource<String> userInfoResource = Api.getInstance().getWeChatUserInfo(accessToken, openid);
                                            if (userInfoResource.getException() != null) {
                                                ToastUtils.show("获取用户信息失败");
                                                CC2Adapter.execScript("wxloginCallBack()");
                                            } else {
                                                String userInfo = userInfoResource.getData();
                                                SDKLOG.log(TAG, "获取微信用户信息成功 : " + userInfo);
                                                JSONObject userInfoObject = new JSONObject(userInfo);
                                                String headimgurl = userInfoObject.getString("headimgurl");
                                                String nickname = userInfoObject.getString("nickname");
                                                String userOpenId = userInfoObject.getString("openid");
                                                CommonData.getInstance().setHeadimgurl(headimgurl);
                                                CommonData.getInstance().setNickname(nickname);
                                                CommonData.getInstance().setWeChatOpenId(userOpenId);
                                                CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Cocos2dxJavascriptJavaBridge.evalString("wxloginCallBack()");
                                                    }
                                                });
                                            }
                                        }
                                    } else if (nCode == -1) {
                                        String msg = respObject.getString("msg");
                                        CommonData.getInstance().getCocos2dxActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                BannedDialog.show(CommonData.getInstance().getCocos2dxActivity(), msg, new BannedDialog.Listener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonData.getInstance().getCocos2dxActivity().finish();
                                                    }
                                                });
                                            }
                                        });
                                        return;
                                    } else {
                                        CC2Adapter.execScript("wxloginCallBack()");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CC2Adapter.execScript("wxloginCallBack()");
                                }
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(MyAppException e) {
                ToastUtils.show("微信授权失败");
                CC2Adapter.execScript("wxloginCallBack()");
            }
        });
    }

    public static String getPrivacyPolicy() {
        return CommonData.getInstance().getPrivacyPolicy();
    }

    public static String getUserAgreement() {
        return CommonData.getInstance().getUserAgreement();
    }

    /**
     * Does nothing when the INTERSTITIAL type is disabled; the ad unit itself is looked up under
     * INTERSTITIALFULL. The ad is shown either by the listener once loading completes, or at once
     * when the returned ad is already ready. No JavaScript callback is sent on any path, including
     * load failure.
     */
    public static void showInterstitialAd() {
        if (!CommonData.getInstance().getEnabled(AdType.INTERSTITIAL)) {
            return;
        }
        InterstitialFullAdListenerAdapter interstitialFullAdListenerAdapter = new InterstitialFullAdListenerAdapter() {
            @Override
            public void onLoadSucc() {
                SDKLOG.log(TAG, "加载成功");
                interstitialFullAd.show(CommonData.getInstance().getCocos2dxActivity());
            }

            @Override
            public void onLoadFail() {
                SDKLOG.log(TAG, "加载失败");
            }

            @Override
            public void onClose() {
                SDKLOG.log(TAG, "关闭");
            }
        };
        // The loader may return an ad that is already ready, one that is still loading, or null.
        // The result is stored in the shared field that the listener's onLoadSucc uses to show it.
        interstitialFullAd = GroMoreSdk.getInstance().loadInterstitialFull(CommonData.getInstance().getCocos2dxActivity(), AdUnitIdUtils.getInstance().getAdUnitId(AdType.INTERSTITIALFULL, ""), interstitialFullAdListenerAdapter);
        if (interstitialFullAd != null) {
            if (interstitialFullAd.isReady()) {
                // The listener is set again on an already-ready ad so that its close and fail
                // events reach this call's adapter.
                interstitialFullAd.setListener(interstitialFullAdListenerAdapter);
                SDKLOG.log(TAG, "已经OK,显示");
                interstitialFullAd.show(CommonData.getInstance().getCocos2dxActivity());
            }
        } else {
            SDKLOG.log(TAG, "interstitialFullAd,NULL");
        }
    }

    /**
     * Callback protocol: vedioAdCallBack(0,0) reports failure, and vedioAdCallBack(1, eCPM/100)
     * reports a closed ad. When review mode is on, no ad is loaded. A review dialog is shown
     * instead, and closing it reports failure.
     */
    public static void showVedioAd(String vedioType) {
        //type 1 是全屏视频      2 是激励视频
        SDKLOG.log(TAG, "showVedioAd:" + vedioType);
        if (CommonData.getInstance().enabledReViewVideo()) {
            AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ShowVideoAdReviewDialog.show(CommonData.getInstance().getCocos2dxActivity(), new ShowVideoAdReviewDialog.Listener() {
                        @Override
                        public void onClose() {
                            CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("vedioAdCallBack(0,0)");
                                }
                            });
                        }
                    });
                }
            });
            return;
        }
        // Initialises the ad SDK on first use, before any load call below needs it.
        if (!GroMoreSdk.getInstance().isInit()) {
            GroMoreSdk.getInstance().init(AppActivity.getInstance());
        }
        // A non-numeric vedioType throws NumberFormatException here. Values other than 1 and 2
        // load nothing and send no callback.
        int type = Integer.valueOf(vedioType);
        if (type == 1) {
            SDKLOG.log(TAG, "显示全屏视频");
            InterstitialFullAdListenerAdapter interstitialFullAdListenerAdapter = new InterstitialFullAdListenerAdapter() {
                @Override
                public void onLoadSucc() {
                    SDKLOG.log(TAG, "加载成功");
                    interstitialFullAd.show(CommonData.getInstance().getCocos2dxActivity());
                }

                @Override
                public void onLoadFail() {
                    SDKLOG.log(TAG, "加载失败");
                    CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("vedioAdCallBack(0,0)");
                        }
                    });
                }

                @Override
                public void onShowFail() {
                    CC2Adapter.execScript("vedioAdCallBack(0,0)");
                }

                // Reports success with the eCPM scaled down by 100. For example, an eCPM of "250"
                // gives 2.5 and the script "vedioAdCallBack(1,2.5)". A null eCPM becomes "0",
                // which gives "vedioAdCallBack(1,0.0)". A non-numeric eCPM would throw in
                // Double.valueOf.
                @Override
                public void onClose() {
                    SDKLOG.log(TAG, "关闭");
                    String ecpm = interstitialFullAd.getEcpm();
                    ecpm = (ecpm == null ? "0" : ecpm);
                    Double ecpmD = Double.valueOf(ecpm);
                    final String script = "vedioAdCallBack(1," + (ecpmD / 100) + ")";
                    // The callback goes out from a new thread after a 300 ms sleep and is then
                    // posted to the GL thread, so it reaches the script side slightly after the
                    // close event. An interrupt during the sleep drops the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(script);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            };

            // When the ad is ready at once, it is marked as full video in CommonData and shown.
            // When it is not ready, the listener's onLoadSucc or onLoadFail answers later. A null
            // ad is reported as failure immediately.
            interstitialFullAd = GroMoreSdk.getInstance().fullVideo(CommonData.getInstance().getCocos2dxActivity(), AdUnitIdUtils.getInstance().getAdUnitId(AdType.FULL_SCREEN_VIDEO, ""), interstitialFullAdListenerAdapter);
            if (interstitialFullAd != null) {
                if (interstitialFullAd.isReady()) {
                    interstitialFullAd.setListener(interstitialFullAdListenerAdapter);
                    SDKLOG.log(TAG, "已经OK,显示");
                    CommonData.getInstance().setFullVideo(true);
                    interstitialFullAd.show(CommonData.getInstance().getCocos2dxActivity());
                }
            } else {
                SDKLOG.log(TAG, "interstitialFullAd,NULL");
                execScript("vedioAdCallBack(0,0)");
            }
        } else if (type == 2) {
            SDKLOG.log(TAG, "显示激励视频");
            // Rewarded listener. If the rewarded ad fails to load, it falls back to a full-screen
            // video whose callbacks use the same (0,0) and (1, eCPM/100) shapes. The script side
            // therefore sees one result, whichever ad type is shown.
            RewardVideoAdListenerAdapter rewardVideoAdListenerAdapter = new RewardVideoAdListenerAdapter() {
                @Override
                public void onLoadFail() {
                    InterstitialFullAdListenerAdapter fullVideoListenerAdapter = new InterstitialFullAdListenerAdapter() {
                        @Override
                        public void onLoadSucc() {
                            SDKLOG.log(TAG, "加载成功");
                            interstitialFullAd.show(CommonData.getInstance().getCocos2dxActivity());
                        }

                        @Override
                        public void onLoadFail() {
                            SDKLOG.log(TAG, "加载失败");
                            CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("vedioAdCallBack(0,0)");
                                }
                            });
                        }

                        @Override
                        public void onShowFail() {
                            CC2Adapter.execScript("vedioAdCallBack(0,0)");
                        }

                        @Override
                        public void onClose() {
                            SDKLOG.log(TAG, "关闭");
                            String ecpm = interstitialFullAd.getEcpm();
                            ecpm = (ecpm == null ? "0" : ecpm);
                            Double ecpmD = Double.valueOf(ecpm);
                            final String script = "vedioAdCallBack(1," + (ecpmD / 100) + ")";
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                        CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Cocos2dxJavascriptJavaBridge.evalString(script);
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    };

                    // The fallback replaces the shared full-screen field. The three listener
                    // methods above read that field when they show the ad or fetch its eCPM.
                    interstitialFullAd = GroMoreSdk.getInstance().fullVideo(CommonData.getInstance().getCocos2dxActivity(), AdUnitIdUtils.getInstance().getAdUnitId(AdType.FULL_SCREEN_VIDEO, ""), fullVideoListenerAdapter);
                    if (interstitialFullAd != null) {
                        if (interstitialFullAd.isReady()) {
                            interstitialFullAd.setListener(fullVideoListenerAdapter);
                            SDKLOG.log(TAG, "已经OK,显示");
                            interstitialFullAd.show(CommonData.getInstance().getCocos2dxActivity());
                        }
                    } else {
                        SDKLOG.log(TAG, "interstitialFullAd,NULL");
                        execScript("vedioAdCallBack(0,0)");
                    }
                }

                @Override
                public void onLoadSucc() {
                    rewardVideoAd.show(CommonData.getInstance().getCocos2dxActivity());
                }

                // Reports the rewarded ad's eCPM in the same format as the full-screen path. No
                // reward-earned flag is passed here, unlike showIsDelayRewardVedioAd.
                @Override
                public void onClose() {
                    String ecpm = rewardVideoAd.getEcpm();
                    ecpm = (ecpm == null ? "0" : ecpm);
                    Double ecpmD = Double.valueOf(ecpm);
                    final String script = "vedioAdCallBack(1," + (ecpmD / 100) + ")";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(script);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            };
            // When the rewarded ad is ready at once, it is marked in CommonData and shown
            // directly. A null ad from the loader is reported as failure right away.
            rewardVideoAd = GroMoreSdk.getInstance().loadReward(CommonData.getInstance().getCocos2dxActivity(), AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, null), rewardVideoAdListenerAdapter);
            if (rewardVideoAd != null) {
                if (rewardVideoAd.isReady()) {
                    rewardVideoAd.setListener(rewardVideoAdListenerAdapter);
                    CommonData.getInstance().setRewardVideo(true);
                    SDKLOG.log(TAG, "已经预加载OK,直接显示");
                    rewardVideoAd.show(CommonData.getInstance().getCocos2dxActivity());
                }
            } else {
                SDKLOG.log(TAG, "未经预加载OK");
                execScript("vedioAdCallBack(0,0)");
            }
        }
    }

    /**
     * Stores the level and amount passed from the script side in CommonData. The one-argument
     * overload below updates only the level.
     */
    public static void currentPassCount(String level, String amount) {
        //过关通知
        SDKLOG.log(TAG, "currentPassCount:" + level + " " + amount);
        CommonData.getInstance().setLevel(level);
        CommonData.getInstance().setAmount(amount);
    }

    public static void currentPassCount(String level) {
        //更新等级
        CommonData.getInstance().setLevel(level);
    }

    /**
     * Opens the in-app web page for the user agreement. The intent is built on the UI thread
     * because the dialog runs through startActivity on the Cocos activity.
     */
    public static void showUserAgreement() {
        //显示用户协议
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CommonData.getInstance().getCocos2dxActivity(), H5Activity.class);
                intent.putExtra(H5Activity.TITLE, "用户协议");
                intent.putExtra(H5Activity.URL, CommonData.getInstance().getUserAgreement());
                CommonData.getInstance().getCocos2dxActivity().startActivity(intent);
            }
        });
    }

    /**
     * Same as showUserAgreement, but loads the privacy-policy URL.
     */
    public static void showPrivacyPolicy() {
        //显示隐私政策
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CommonData.getInstance().getCocos2dxActivity(), H5Activity.class);
                intent.putExtra(H5Activity.TITLE, "隐私政策");
                intent.putExtra(H5Activity.URL, CommonData.getInstance().getPrivacyPolicy());
                CommonData.getInstance().getCocos2dxActivity().startActivity(intent);
            }
        });
    }

    /**
     * Only the confirm button of the sign-out dialog acts. It clears the login through
     * CommonData.signOut, shows a toast, and then tells the script side through
     * logOutWxCallback(). The dialog is shown on the main thread because this bridge method may be
     * called from the GL thread.
     */
    public static void logOutWx() {
        //退出微信
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SignOutDialog.show(CommonData.getInstance().getCocos2dxActivity(), new SignOutDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        CommonData.getInstance().signOut();
                        Toast.makeText(CommonData.getInstance().getCocos2dxActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                        CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("logOutWxCallback()");
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * On confirm, all CommonData is cleared before System.exit(0) ends the process. The order
     * matters: nothing runs after the exit.
     */
    public static void closeAccount() {
        //退出游戏
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogOutDialog.show(CommonData.getInstance().getCocos2dxActivity(), new LogOutDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        CommonData.getInstance().clearAll();
                        System.exit(0);
                    }
                });
            }
        });
    }

    public static String getUmengConfig() {
        //获取友盟
        return CommonData.getInstance().getUmengConfig();
    }

    /**
     * The user state is set to 1 before the dialog appears. The flag is therefore recorded even if
     * the user never confirms. Confirming finishes the Cocos activity.
     */
    public static void highRisk() {
        //高风险，运行环境异常
        CommonData.getInstance().setUserState(1);
        AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannedDialog.show(CommonData.getInstance().getCocos2dxActivity(), "运行环境异常", new BannedDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        CommonData.getInstance().getCocos2dxActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Requests a payout through the gateway on a new thread. The result is reported as
     * txCallBack(token, value, error), where exactly one of value or error is non-empty. All three
     * are passed through jsString, so quotes in server text cannot break the script. The response
     * uses capitalised Code and Msg keys. For example, a Code of 0 with rewardValue "0.3" and
     * token "t1" produces txCallBack("t1" , "0.3" , '').
     */
    public static void txAction(String token, String wid, String rewardValue, String extra) {
        //提现
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("wid", wid);
                map.put("openid", CommonData.getInstance().getWeChatOpenId());
                map.put("user_name", CommonData.getInstance().getNickname());
                map.put("token", token);
                Resource<String> resource = Api.getInstance().gatewayTransfer(map);
                if (resource.getException() != null) {
                    final String script = "txCallBack(" + jsString(token) + " , '' , '网络请求失败')";
                    CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        }
                    });
                } else {
                    try {
                        String resp = resource.getData();
                        JSONObject jsonObject = new JSONObject(resp);
                        int nCode = jsonObject.getInt("Code");
                        final String script;
                        if (nCode == 0) {
                            script = "txCallBack(" + jsString(token) + " , " + jsString(rewardValue) + " , '')";
                        } else {
                            String msg = jsonObject.getString("Msg");
                            script = "txCallBack(" + jsString(token) + " , '' , " + jsString(msg) + ")";
                        }
                        CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(script);
                            }
                        });
                    } catch (JSONException e) {
                        // A response that is not valid JSON, or that lacks Code, is reported the
                        // same way as a network failure.
                        e.printStackTrace();
                        CC2Adapter.execScript("txCallBack(" + jsString(token) + " , '' , '网络请求失败')");
                    }
                }
            }
        }).start();
    }

    /**
     * Requests a payout with a fixed wid of 31 and passes the raw response text straight to
     * txCallBack, whatever its Code value. Only a Code of 0 leads to the counting and funnel
     * tracking below.
     */
    public static void txActionV2() {
        //提现
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("wid", 31);
                map.put("openid", CommonData.getInstance().getWeChatOpenId());
                map.put("user_name", CommonData.getInstance().getNickname());
                Resource<String> resource = Api.getInstance().transfer(map);
                if (resource.getException() != null) {
                    CC2Adapter.execScript("txCallBack('网络请求失败')");
                } else {
                    try {
                        String resp = resource.getData();
                        CC2Adapter.execScript("txCallBack(" + jsString(resp) + ")");
                        JSONObject jsonObject = new JSONObject(resp);
                        int nCode = jsonObject.getInt("Code");
                        // A non-zero Code, or any parse error, stops here, so failed payouts never
                        // add to the execution count.
                        if (nCode != 0) {
                            return;
                        }
                        CommonData.getInstance().addExecTimes("txActionV2");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // The count read back after addExecTimes is the key into
                        // FunnelEvent.transfer. For example, the third successful payout looks up
                        // entry 3 and tracks that event id if one is mapped. Errors here are
                        // swallowed because the callback has already been sent.
                        int times = CommonData.getInstance().getExecTimes("txActionV2");
                        Integer eventId = FunnelEvent.transfer.get(times);
                        if (eventId != null) {
                            FunnelEvent.track("" + eventId);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        }).start();
    }

    public static String getDeveiceToken() {
        //获取阿里云设备Token
        return CommonData.getInstance().getAliyunDeviceToken();
    }

    /**
     * Plays a click sound whose pitch rises by 0.1 per step of value. For example, "3" gives a
     * pitch of 1.3 and "0" gives 1.0. A non-integer value throws before any sound plays.
     */
    public static void playMergeAudio(String value) {
        //音效
        float pitch = (float) (Integer.valueOf(value) * 0.1 + 1.0);
        SoundUtils.getInstance().newClick(pitch);
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) CommonData.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            // A repeat index of -1 makes the pattern play once. Any failure while fetching or
            // using the vibrator is caught, so the sound still counts as played.
            long[] pattern = {0, 70}; // 延迟 0ms，振动 70ms
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "true" or "false" so the script side receives a string instead of a boolean.
     */
    public static String enabledReViewVideo() {
        //是否是审核状态
        return String.valueOf(CommonData.getInstance().enabledReViewVideo());
    }


    /**
     * JSONObject.quote yields a double-quoted literal with quotes, backslashes and control
     * characters escaped. U+2028 and U+2029 are also escaped because they are legal in JSON but
     * act as line terminators in older JavaScript string literals. For example, a"b becomes
     * "a\"b".
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Every callback that ends up here is posted to the Cocos activity's GL thread. This lets
     * worker threads and ad listeners call it without running JavaScript on the wrong thread.
     */
    private static void execScript(final String script) {
        CommonData.getInstance().getCocos2dxActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Rewarded-video flow that also reports whether the reward was earned. Failure sends
     * vedioAdCallBack(0,0 , 0). A closed ad sends (1, eCPM/100, custom ad id, reward flag). The
     * rewardType string is parsed as an integer each time it is applied, so a non-numeric value
     * throws there.
     */
    public static void showIsDelayRewardVedioAd(String rewardType) {
        SDKLOG.log(TAG, "显示激励视频" + rewardType);
        if (!GroMoreSdk.getInstance().isInit()) {
            SDKLOG.log(TAG, "SDK 未初始化成功");
            GroMoreSdk.getInstance().init(AppActivity.getInstance());
        }

        RewardVideoAdListenerAdapter rewardVideoAdListenerAdapter = new RewardVideoAdListenerAdapter() {
            // Each call creates its own listener, so this flag belongs to one showing. It stays
            // false if the ad is closed before onReward fires.
            private boolean reward;

            @Override
            public void onLoadFail() {
                CC2Adapter.execScript("vedioAdCallBack(0,0 , 0)");
            }

            @Override
            public void showFail() {
                CC2Adapter.execScript("vedioAdCallBack(0,0 , 0)");
            }

            @Override
            public void onLoadSucc() {
                // The reward type is applied here as well as in the ready path below. This way the
                // type is set however the ad reaches show.
                rewardVideoAd.setRewardType(Integer.valueOf(rewardType));
                rewardVideoAd.show(CommonData.getInstance().getCocos2dxActivity());
            }

            @Override
            public void onReward() {
                super.onReward();
                reward = true;
            }

            @Override
            public void onClose() {
                String ecpm = rewardVideoAd.getEcpm();
                ecpm = (ecpm == null ? "0" : ecpm);
                Double ecpmD = Double.valueOf(ecpm);
                // If adInfo is not valid JSON or has no custom_ad_id, the id stays empty and the
                // callback is still sent. For example, an eCPM of "120" with id "x" that was
                // rewarded gives vedioAdCallBack(1,1.2,"x",true).
                String adInfo = rewardVideoAd.getAdInfo();
                String customAdId = "";
                try {
                    JSONObject jsonObject = new JSONObject(adInfo);
                    customAdId = jsonObject.getString("custom_ad_id");
                } catch (JSONException e) {
                }
                final String script = "vedioAdCallBack(1," + (ecpmD / 100) + "," + jsString(customAdId) + "," + reward + ")";
                SDKLOG.log(TAG, script);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            CC2Adapter.execScript(script);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        };
        // When the ad is already ready, the listener and reward type are set, it is marked in
        // CommonData, and it is shown. When it is not ready, this method only logs, and the
        // listener's onLoadSucc or onLoadFail answers later. A null ad is reported as failure at
        // once.
        rewardVideoAd = GroMoreSdk.getInstance().loadReward(CommonData.getInstance().getCocos2dxActivity(), AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, null), rewardVideoAdListenerAdapter);
        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                SDKLOG.log(TAG, "广告已经预加载");
                rewardVideoAd.setListener(rewardVideoAdListenerAdapter);
                rewardVideoAd.setRewardType(Integer.valueOf(rewardType));
                CommonData.getInstance().setRewardVideo(true);
                SDKLOG.log(TAG, "已经预加载OK,直接显示");
                rewardVideoAd.show(CommonData.getInstance().getCocos2dxActivity());
            } else {
                SDKLOG.log(TAG, "广告未预加载");
            }
        } else {
            SDKLOG.log(TAG, "广告未开启");
            CC2Adapter.execScript("vedioAdCallBack(0,0 , 0)");
        }
    }

    public static void setCurrentTotalReward(String currentTotalReward) {
    }

    /**
     * Sends the parsed level on a new thread. The response's data field is decrypted and handed to
     * callBackUpdateLevel as a quoted string. A request error or parse failure sends no callback
     * at all. A non-integer level throws inside the thread before any request is made.
     */
    public static void updateLevel(String level) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Resource<String> resource = Api.getInstance().updateLevel(Integer.valueOf(level));
                if (resource.getException() == null) {
                    String resp = resource.getData();
                    try {
                        resp = new JSONObject(resp).getString("data");
                        resp = AcsAppAES.decodeData(resp);
                        final String script = "callBackUpdateLevel(" + jsString(resp) + ")";
                        CC2Adapter.execScript(script);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Maps script-side events to funnel event ids on a background thread. The onboarding and
     * plot-unlock events pass value through as the id itself. The sell-count event looks up value
     * in FunnelEvent.sellTimes. Unknown event names do nothing. Number-format errors are caught
     * and only printed.
     */
    public static void track(String event, String value) {
        SDKLOG.log(TAG, "track:" + event + " value:" + value);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("新手流程".equals(event)) {
                        //调用新手流程
                        SDKLOG.log(TAG, "调用新手流程 ID:" + value);
                        FunnelEvent.track(value);
                    } else if ("出售次数".equals(event)) {
                        Integer eventId = FunnelEvent.sellTimes.get(Integer.valueOf(value));
                        if (eventId != null) {
                            SDKLOG.log(TAG, "调用出售次数 ID:" + eventId);
                            FunnelEvent.track(eventId.toString());
                        }
                    } else if ("解锁地块".equals(event)) {
                        FunnelEvent.track(value);
                    } else if ("累计红包数额".equals(event)) {
                        // Every threshold at or below the cumulative amount is tracked on each
                        // call. For example, a value of 5.5 with thresholds 1, 5 and 10 tracks the
                        // ids for 1 and 5. The next call tracks them again.
                        for (Integer threshold : FunnelEvent.redP.keySet()) {
                            //达到已设置的红包金额
                            if (threshold <= Double.valueOf(value)) {
                                Integer eventId = FunnelEvent.redP.get(threshold);
                                if (eventId != null) {
                                    FunnelEvent.track(eventId.toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Concatenation turns the stored value into a string for the script side.
     */
    public static String getIsOpenRealName() {
        return "" + CommonData.getInstance().getIsOpenRealName();
    }

    /**
     * Copies the user id as a plain-text clip labelled with the package name. The clipboard is
     * touched on the UI thread, and nothing happens when the manager is unavailable.
     */
    public static void copyUserId() {
        CommonData.getInstance().getCocos2dxActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) CommonData.getInstance().getCocos2dxActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(CommonData.getInstance().getCocos2dxActivity().getPackageName(), CommonData.getInstance().getUserId()));
                }
            }
        });
    }
}
