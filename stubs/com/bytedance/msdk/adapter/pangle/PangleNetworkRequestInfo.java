/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adUnitId) {
    }
}
