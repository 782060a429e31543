/*
 * Same four fields as the columns of LoginInfoDao, where uid is the primary key.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * <p>说明：登录用户</p>
 */
public class LoginBean {
    public String uid;
    public String username;
    public String auth;
    public String pwd;
}
