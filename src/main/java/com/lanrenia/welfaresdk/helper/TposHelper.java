/*
 * Runs the WeChat sign-in step for the login core. It asks WeChatAuth for an authorisation code
 * and turns each outcome into the login core's response types on the given LoginCallback. The code
 * is not exchanged for an account here; HttpController.wxLogin is the shown request that takes
 * such a code.
 */
package com.lanrenia.welfaresdk.helper;

import android.util.Log;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.tencent.mm.opensdk.WeChatAuth;

/**
 * <p>说明：第三方登录（微信）</p>
 */
public class TposHelper {
    private static final String TAG = "TposHelper";

    private static volatile TposHelper instance;

    /**
     * login uses the type only in its log line, so every call goes to WeChat whatever value is
     * passed.
     */
    public enum Type {
        WECHAT
    }

    public static TposHelper getInstance() {
        if (instance == null) {
            synchronized (TposHelper.class) {
                if (instance == null) {
                    instance = new TposHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Signs in through WeChat: the code goes to onLoginSuccess as wxCode, a cancel or an error
     * goes to onLoginCancel or onLoginError with the message in errorMessage.
     */
    public void login(Type type, LoginRequestBody body, final LoginCallback callback) {
        Log.d(TAG, "login() called with: type = [" + type + "]");
        // The authorisation is started with the Activity carried in the request body.
        WeChatAuth.authorize(body.getActivity(), new WeChatAuth.Callback() {
            @Override
            public void onCode(String code) {
                TposLoginResponse response = new TposLoginResponse();
                response.wxCode = code;
                callback.onLoginSuccess(response);
            }

            @Override
            public void onCancel() {
                callback.onLoginCancel(error("取消登录"));
            }

            @Override
            public void onError(String msg) {
                callback.onLoginError(error(msg));
            }
        });
    }

    /**
     * Builds a response that carries only errorMessage; every other field keeps its default.
     */
    private static BaseResponse error(String msg) {
        BaseResponse response = new BaseResponse();
        response.errorMessage = msg;
        return response;
    }
}
