/*
 * Receives a third-party login's outcome: success gets TposLoginResponse, cancel and error a
 * BaseResponse.
 */
package com.lanrenia.login_core;

/**
 * <p>说明：第三方登录的回调</p>
 */
public interface LoginCallback {
    void onLoginSuccess(TposLoginResponse response);

    void onLoginCancel(BaseResponse response);

    void onLoginError(BaseResponse response);
}
