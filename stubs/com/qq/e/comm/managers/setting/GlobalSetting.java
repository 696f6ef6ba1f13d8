/*
 * Plain stand-in for the GDT (Tencent) ad SDK (ad services are not rebuilt here).
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    /** No ads are personalised here, whatever the state. */
    public static void setPersonalizedState(int state) {
    }
}
