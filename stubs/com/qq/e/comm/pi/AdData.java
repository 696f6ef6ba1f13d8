/*
 * Plain stand-in for the GDT (Tencent) ad SDK (ad services are not rebuilt here).
 */
package com.qq.e.comm.pi;

public interface AdData {
    /** 1 image and text, 2 video, 3 three images, 4 single image. */
    int getAdPatternType();

    String getTitle();

    String getDesc();
}
