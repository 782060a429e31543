/*
 * token sits next to member, not inside the LoginBean, which has its own auth field.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * <p>说明：微信登录的回应</p>
 */
public class LoginResultBean {
    public String token;
    public LoginBean member;
}
