/*
 * Adds nothing to the SDK entry activity it extends; it only exposes that activity under this
 * app's wxapi package.
 */
package com.prilabex.fghy.wxapi;

public class WXEntryActivity extends com.my.sdk.wechat.WXEntryActivity {
}
