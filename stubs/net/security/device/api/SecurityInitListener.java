/*
 * Stand-in for the Aliyun device-token SDK's init callback (the SDK is not served).
 */
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
