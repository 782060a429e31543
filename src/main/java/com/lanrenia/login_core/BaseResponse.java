/*
 * Base reply of a third-party login; errorMessage is set on failure or cancel.
 */
package com.lanrenia.login_core;

/**
 * <p>说明：第三方登录的基础回应，失败或取消时带有错误信息</p>
 */
public class BaseResponse {
    public String errorMessage;
}
