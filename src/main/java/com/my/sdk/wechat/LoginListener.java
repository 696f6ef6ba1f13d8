package com.my.sdk.wechat;

import com.my.common.exception.MyAppException;

/**
 * The answer of a WeChat sign-in started by WXEntryActivity.login: the authorization code, or why
 * there is none.
 */
public interface LoginListener {
    void onSuccess(String code);

    void onFailure(MyAppException e);
}
