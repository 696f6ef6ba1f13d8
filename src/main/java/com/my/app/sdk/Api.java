/*
 * Sends the app's backend calls as JSON requests and makes one GET to WeChat's user-info endpoint;
 * each call blocks and returns a Resource. Most endpoints start from commonParams, add their own
 * fields and go through post. post serialises the map with JSONObject and calls request. request
 * does the HTTP exchange and turns a non-2xx status or an IOException into a MyAppException.
 * getWeChatUserInfo adds a second check on the body of a 200 answer.
 */
package com.my.app.sdk;

import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.SDKLOG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's backend calls. Each one blocks (callers run it on their own threads) and gives the
 * response body, or an error for a request that failed or was answered with a non-2xx status.
 */
public class Api {
    private static final String TAG = "Api";
    static final String BASE_URL = "https://service-host.example";
    private static final String WECHAT_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";
    private static final Api instance = new Api();

    public static Api getInstance() {
        return instance;
    }

    public Resource<String> registered() {
        return post("/api/device/register", commonParams());
    }

    public Resource<String> gatewayRegistered() {
        return post("/gateway/device/register", commonParams());
    }

    public Resource<String> gatewayWeChatLogin(String code) {
        Map<String, Object> map = commonParams();
        map.put("code", code);
        return post("/gateway/wechat/login", map);
    }

    /** WeChat answers a bad token with status 200 and an errcode, which counts as a failure here. */
    public Resource<String> getWeChatUserInfo(String accessToken, String openid) {
        // Both query values go through encode, so a null token or openid is sent as an empty value
        // rather than the text null.
        Resource<String> resource = request("GET", WECHAT_USER_INFO + "?access_token=" + encode(accessToken)
                + "&openid=" + encode(openid), null, null);
        // A Resource without data skips parsing and is returned as it came.
        if (resource.getData() != null) {
            try {
                JSONObject json = new JSONObject(resource.getData());
                // optInt defaults to 0, so a body without errcode passes. A body such as
                // {"errcode":40001,"errmsg":"x"} becomes an error whose message is x.
                if (json.optInt("errcode", 0) != 0) {
                    return Resource.error(new MyAppException(json.optString("errmsg")));
                }
            } catch (JSONException e) {
                // A body that is not a JSON object also becomes an error, with the parse exception
                // kept as its cause.
                return Resource.error(new MyAppException("用户信息格式错误", e));
            }
        }
        return resource;
    }

    /** The body is already built by the caller: {"param": the encrypted login request}. */
    public Resource<String> wechat(String json) {
        // Posted exactly as given, without commonParams.
        return request("POST", BASE_URL + "/api/wechat/login", json, "application/json");
    }

    public Resource<String> gatewayTransfer(Map<String, Object> params) {
        Map<String, Object> map = commonParams();
        // putAll runs after commonParams, so a caller's key replaces a common one of the same
        // name.
        map.putAll(params);
        return post("/gateway/transfer", map);
    }

    public Resource<String> transfer(Map<String, Object> params) {
        Map<String, Object> map = commonParams();
        map.putAll(params);
        return post("/api/transfer", map);
    }

    public Resource<String> updateLevel(int level) {
        Map<String, Object> map = commonParams();
        map.put("level", level);
        return post("/api/user/level", map);
    }

    /** What the server needs to know who is asking, sent with every backend request. */
    static Map<String, Object> commonParams() {
        CommonData data = CommonData.getInstance();
        // A new map on each call, so callers can add entries without affecting other requests.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", data.getUserId());
        map.put("deviceId", data.getDeviceId());
        map.put("deviceToken", data.getAliyunDeviceToken());
        map.put("androidId", data.getAndroidId());
        map.put("oaid", data.getUmengOaid());
        map.put("channel", data.getChannelId());
        map.put("appCode", data.getAppCode());
        map.put("pkg", ApkUtils.getInstance().getPackageName());
        map.put("vn", ApkUtils.getInstance().getVersionName());
        map.put("vc", ApkUtils.getInstance().getVersionCode());
        return map;
    }

    static Resource<String> post(String path, Map<String, Object> params) {
        return request("POST", BASE_URL + path, new JSONObject(params).toString(), "application/json");
    }

    private static Resource<String> request(String method, String url, String body, String contentType) {
        SDKLOG.log(TAG, method + " " + url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(15 * 1000);
            // Only a request with a body opens the output stream and sets Content-Type. The WeChat
            // GET passes null and sends headers only.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            boolean ok = status / 100 == 2;
            // For a non-2xx status the text comes from the error stream, which may be null. read
            // then gives an empty string, so a 500 with no body still yields a message carrying
            // 500.
            String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
            if (!ok) {
                return Resource.error(new MyAppException("服务器错误 " + status + " " + text));
            }
            return Resource.success(text);
        } catch (IOException e) {
            return Resource.error(new MyAppException("网络请求失败 " + e.getMessage(), e));
        } finally {
            // conn is still null only when the URL or openConnection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // A null stream reads as an empty body instead of throwing.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a required charset, so the catch for the encoding exception is not expected
            // to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
