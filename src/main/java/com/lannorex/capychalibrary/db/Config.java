/*
 * Constants for the captcha backend: a base address and three service paths, each beginning with a
 * slash.
 */
package com.lannorex.capychalibrary.db;

public class Config {
    public static final String DoubleTypeDomain = "https://verify-host.example";
    public static final String addVerifyLog = "/service/addVerifyLog";
    public static final String checkVerifyCode = "/service/checkVerifyCode";
    public static final String getVerifyConfig = "/service/getVerifyConfig";
}
