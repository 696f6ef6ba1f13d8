/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 * The bid is derived from the ad unit id: no ad network is asked, nothing is paid.
 */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;
    private final String adNetworkRitId;

    public GMAdEcpmInfo(String adUnitId) {
        int hash = adUnitId.hashCode() & 0x7fffffff;
        // ecpm in cents, 100..999
        preEcpm = String.valueOf(100 + hash % 900);
        adNetworkRitId = String.valueOf(hash);
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getAdNetworkPlatformName() {
        return "pangle";
    }
}
