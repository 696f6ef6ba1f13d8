package com.my.app.sdk;

import com.my.common.data.CommonData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to Umeng while CommonData's Umeng-track flag is on. The map's "category" is the
 * event id; the other entries, with CommonData's event params, are its attributes.
 */
public class EventTrackSdk {
    private static final EventTrackSdk instance = new EventTrackSdk();

    public static EventTrackSdk getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return CommonData.getInstance().getEnabledUmengTrack();
    }

    public void track(Map<String, Object> map) {
        Map<String, Object> event = new HashMap<>(CommonData.getInstance().getEventExpandParams());
        event.putAll(map);
        String category = String.valueOf(event.remove("category"));
        MobclickAgent.onEventObject(CommonData.getInstance().getContext(), category, event);
    }
}
