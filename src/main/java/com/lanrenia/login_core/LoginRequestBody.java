/*
 * Carries the Activity that a third-party login runs from, through a plain getter and setter.
 */
package com.lanrenia.login_core;

import android.app.Activity;

/**
 * <p>说明：第三方登录的请求参数</p>
 */
public class LoginRequestBody {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
