/*
 * Plain stand-in for the GroMore ad-mediation SDK (ad services are not rebuilt here).
 */
package com.bytedance.msdk.api.v2.ad.custom;

import com.bytedance.msdk.api.AdError;

public class GMCustomAdError extends AdError {
    public GMCustomAdError(int code, String message) {
        super(code, message);
    }
}
