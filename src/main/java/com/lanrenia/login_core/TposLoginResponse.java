/*
 * Successful login reply; adds the WeChat authorization code, wxCode, to BaseResponse.
 */
package com.lanrenia.login_core;

/**
 * <p>说明：第三方登录成功的回应，微信登录时带有授权 code</p>
 */
public class TposLoginResponse extends BaseResponse {
    public String wxCode;
}
