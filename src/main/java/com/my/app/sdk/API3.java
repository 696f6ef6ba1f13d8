package com.my.app.sdk;

import com.my.common.data.CommonData;
import com.my.common.resource.Resource;
import com.my.common.utils.AppThreadPoolUtils;
import com.my.common.utils.SDKLOG;

import java.util.Map;

/**
 * Config, real-name and ad report calls. commonInitConfig and realnameauth block; the two reports
 * are sent on a pool thread and their answers are only logged.
 */
public class API3 {
    private static final String TAG = "API3";

    public static Resource<String> commonInitConfig() {
        return Api.post("/api3/common/initConfig", Api.commonParams());
    }

    public static Resource<String> realnameauth(String name, String idNumber) {
        Map<String, Object> map = Api.commonParams();
        map.put("name", name);
        map.put("idNumber", idNumber);
        return Api.post("/api3/realname/auth", map);
    }

    /**
     * Sent only while the config's reportStatus (saved by SplashActivity) is 1, with the event
     * params other parts have added.
     */
    public static void reportv2(String event, String value, String adType, String adUnitId, String ecpm,
                                String adnName, String adnRitId) {
        if (!"1".equals(CommonData.getInstance().getRReportState())) {
            return;
        }
        Map<String, Object> map = adParams(event, value, adType, adUnitId, ecpm, adnName, adnRitId);
        map.putAll(CommonData.getInstance().getEventExpandParams());
        send("/api3/report/v2", map);
    }

    /** Carries the time of the previous health report and records this one. */
    public static void trackHealth(String event, String value, String adType, String adUnitId, String ecpm,
                                   String adnName, String adnRitId) {
        Map<String, Object> map = adParams(event, value, adType, adUnitId, ecpm, adnName, adnRitId);
        map.put("lastHealthTime", CommonData.getInstance().getLatestHealthTimestamp());
        CommonData.getInstance().setLatestHealthTimestamp();
        send("/api3/track/health", map);
    }

    private static Map<String, Object> adParams(String event, String value, String adType, String adUnitId,
                                                String ecpm, String adnName, String adnRitId) {
        Map<String, Object> map = Api.commonParams();
        map.put("event", event);
        map.put("value", value);
        map.put("adType", adType);
        map.put("adUnitId", adUnitId);
        map.put("ecpm", ecpm);
        map.put("adnName", adnName);
        map.put("adnRitId", adnRitId);
        return map;
    }

    private static void send(final String path, final Map<String, Object> map) {
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                Resource<String> resource = Api.post(path, map);
                SDKLOG.log(TAG, path + " : " + (resource.getException() != null
                        ? resource.getException().getMessage() : resource.getData()));
            }
        });
    }
}
