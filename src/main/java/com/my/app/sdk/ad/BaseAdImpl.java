package com.my.app.sdk.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.my.app.sdk.API3;
import com.my.app.sdk.EventTrackSdk;
import com.my.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The reporting that the video ad implementations share, as SplashAdImpl does it: events to
 * EventTrackSdk, show and click to API3.reportv2, load results to API3.trackHealth, all carrying
 * the ecpm fields of the ad that won the load or was shown.
 */
abstract class BaseAdImpl {
    final String adType;
    final String adUnitId;
    String reportValue = "";
    String preEcpm;
    String adNetworkRitId;
    String adNetworkPlatformName;

    BaseAdImpl(String adType, String adUnitId) {
        this.adType = adType;
        this.adUnitId = adUnitId;
    }

    /** Fields for which StringUtils.isNull holds are left out. */
    final Map<String, Object> getBaseEvent(String category) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("ad_type", adType);
        if (!StringUtils.isNull(adUnitId)) {
            map.put("group_ad_unit_id", adUnitId);
        }
        if (!StringUtils.isNull(adNetworkRitId)) {
            map.put("child_ad_unit_id", adNetworkRitId);
        }
        if (!StringUtils.isNull(preEcpm)) {
            map.put("pre_ecpm", preEcpm);
        }
        if (!StringUtils.isNull(adNetworkPlatformName)) {
            map.put("ad_platform", adNetworkPlatformName);
        }
        return map;
    }

    /** adError may be null; when given, its code and message go with the event. */
    final void track(String category, AdError adError) {
        if (!EventTrackSdk.getInstance().isEnabled()) {
            return;
        }
        Map<String, Object> map = getBaseEvent(category);
        if (adError != null) {
            map.put("ad_error_code", adError.code);
            map.put("ad_error_message", adError.message);
        }
        EventTrackSdk.getInstance().track(map);
    }

    /** A null info keeps the values held. */
    final void setEcpm(GMAdEcpmInfo gmAdEcpmInfo) {
        if (gmAdEcpmInfo != null) {
            preEcpm = gmAdEcpmInfo.getPreEcpm();
            adNetworkRitId = gmAdEcpmInfo.getAdNetworkRitId();
            adNetworkPlatformName = gmAdEcpmInfo.getAdNetworkPlatformName();
        }
    }

    final void report(String event) {
        API3.reportv2(event, reportValue, adType, adUnitId, preEcpm, adNetworkPlatformName, adNetworkRitId);
    }

    final void trackHealth() {
        API3.trackHealth("health", reportValue, adType, adUnitId, preEcpm, adNetworkPlatformName, adNetworkRitId);
    }
}
