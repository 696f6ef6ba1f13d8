/*
 * Stand-in for the Aliyun device-token SDK's result (the SDK is not served): a code, 10000 on
 * success, and the token.
 */
package net.security.device.api;

public class SecurityToken {
    public int code;
    public String token;
}
