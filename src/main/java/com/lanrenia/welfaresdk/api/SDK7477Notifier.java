/*
 * Holds the login and pay listeners the game registers and returns them to code that reports
 * results. The getters never return null: when no listener is set, they build a lambda that only
 * logs a warning, so callers can call the result directly.
 */
package com.lanrenia.welfaresdk.api;

import android.util.Log;

import com.lanrenia.welfaresdk.api.bean.LoginResult;

/**
 * <p>说明：把登录和支付结果通知给游戏设置的监听</p>
 */
public class SDK7477Notifier {
    private static final String TAG = "SDK7477Notifier";

    private static volatile SDK7477Notifier instance;

    /**
     * null until setLoginNotifier is called; setting null again brings back the logging fallback.
     */
    private LoginNotifier loginNotifier;
    private PayNotifier payNotifier;

    public static SDK7477Notifier getInstance() {
        if (instance == null) {
            synchronized (SDK7477Notifier.class) {
                if (instance == null) {
                    instance = new SDK7477Notifier();
                }
            }
        }
        return instance;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    /**
     * Returns the game's listener, or one that only logs when the game has set none.
     */
    public LoginNotifier getLoginNotifier() {
        if (loginNotifier != null) {
            return loginNotifier;
        }
        return result -> Log.w(TAG, "login succeeded, but no LoginNotifier is set");
    }

    public PayNotifier getPayNotifier() {
        if (payNotifier != null) {
            return payNotifier;
        }
        // A new logging lambda is built on each call and nothing is stored, so a later
        // setPayNotifier takes effect on the next get.
        return (cpOrderId, extrasParams, spOrderId) -> Log.w(TAG, "pay succeeded (" + cpOrderId + "), but no PayNotifier is set");
    }

    public interface LoginNotifier {
        void onSuccess(LoginResult result);
    }

    public interface PayNotifier {
        void onSuccess(String cpOrderId, String extrasParams, String spOrderId);
    }
}
