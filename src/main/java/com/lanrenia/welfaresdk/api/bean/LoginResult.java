/*
 * Mutable holder of uid, auth and username that LoginNotifier.onSuccess receives. Each field stays
 * null until its setter is called, and the setters check no values.
 */
package com.lanrenia.welfaresdk.api.bean;

/**
 * <p>说明：通知给游戏的登录结果</p>
 */
public class LoginResult {
    private String uid;
    private String auth;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
