/*
 * Starts TapTap sign-in and anti-addiction for an activity. initSDK first registers the
 * anti-addiction result handler and then starts login. On success the openId is saved under
 * UmengUtil.openIdKey and passed to AntiAddictionUIKit.startup. The handler passes each result on
 * to MiniGameAPI's verify listener.
 */
package demo;

import android.app.Activity;
import android.util.Log;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.login.TapLogin;

/**
 * TapTap sign-in and anti-addiction. The signed-in openId is stored for JSBridge.jsLoadOk, and the
 * verification result reaches MiniGameAPI's listener.
 */
public class TapTap {
    public static final String TAG = "MyNative";

    public static void initSDK(Activity activity) {
        // The handler is registered before login starts, so it is in place before startup can run.
        AntiAddictionUIKit.init(activity, (code, msg) -> {
            AntiAdditionVerifyListener listener = MiniGameAPI.getInstance().getAntiAdditionVerifyListener();
            // When no listener is set, the result is dropped.
            if (listener == null) {
                return;
            }
            // Only CODE_LOGIN_SUCCESS counts as success; every other code goes to onVerifyFailure
            // along with its message.
            if (code == AntiAddictionUIKit.CODE_LOGIN_SUCCESS) {
                listener.onVerifySuccess();
            } else {
                listener.onVerifyFailure(code, msg);
            }
        });
        TapLogin.login(activity, new TapLogin.Callback() {
            @Override
            public void onLoginSuccess(String openId) {
                StorageUtils.save(UmengUtil.openIdKey, openId);
                AntiAddictionUIKit.startup(activity, openId);
            }

            @Override
            public void onLoginError(String msg) {
                // A login error is only logged; startup is not called, so no verification result
                // follows.
                Log.e(TAG, "TapTap 登录失败:" + msg);
            }
        });
    }
}
