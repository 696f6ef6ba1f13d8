package com.my.app.sdk;

import com.my.common.data.CommonData;
import com.my.common.utils.SDKLOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's funnel events. The tables give the event id for a milestone (placeholder ids); track
 * sends each id once per install through EventTrackSdk, remembered by CommonData's track flags.
 */
public class FunnelEvent {
    /** Successful withdrawals (txActionV2) so far -> event id. */
    public static final Map<Integer, Integer> transfer = new HashMap<>();
    /** Items sold so far -> event id. */
    public static final Map<Integer, Integer> sellTimes = new HashMap<>();
    /** Red-packet total reached (yuan) -> event id. */
    public static final Map<Integer, Integer> redP = new HashMap<>();

    static {
        transfer.put(1, 301);
        transfer.put(2, 302);
        transfer.put(3, 303);
        sellTimes.put(1, 201);
        sellTimes.put(10, 202);
        sellTimes.put(50, 203);
        redP.put(1, 401);
        redP.put(10, 402);
        redP.put(50, 403);
    }

    public static synchronized void track(String id) {
        String flag = "funnel_" + id;
        if (CommonData.getInstance().isTrack(flag) || !EventTrackSdk.getInstance().isEnabled()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("category", id);
        EventTrackSdk.getInstance().track(map);
        CommonData.getInstance().setTrack(flag);
        SDKLOG.log("FunnelEvent", "sent " + id);
    }
}
