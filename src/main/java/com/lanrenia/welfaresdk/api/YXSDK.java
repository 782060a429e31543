/*
 * Singleton that only exposes an AntiAdditionVerifyDecoration, which passes a failed
 * anti-addiction check to the listener registered on MiniGameAPI. The listener is looked up on
 * every call, so one set after this object was created is still reached.
 */
package com.lanrenia.welfaresdk.api;

import android.util.Log;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;

/**
 * <p>说明：防沉迷验证结果转交给 MiniGameAPI 的监听</p>
 */
public class YXSDK {
    private static final String TAG = "YXSDK";

    private static volatile YXSDK instance;

    /**
     * Created together with the singleton and never replaced, so every caller gets the same
     * decoration.
     */
    private final AntiAdditionVerifyDecoration antiAdditionVerifyDecoration = new AntiAdditionVerifyDecoration();

    public static YXSDK getInstance() {
        if (instance == null) {
            synchronized (YXSDK.class) {
                if (instance == null) {
                    instance = new YXSDK();
                }
            }
        }
        return instance;
    }

    public AntiAdditionVerifyDecoration getAntiAdditionVerifyDecoration() {
        return antiAdditionVerifyDecoration;
    }

    public static class AntiAdditionVerifyDecoration {
        /**
         * Fixed code sent with every failure, together with a fixed message.
         */
        public static final int CODE_VERIFY_FAILURE = -1;

        /**
         * Tells the listener set on MiniGameAPI, if any, that the verification failed.
         */
        public void onVerifyFailure() {
            AntiAdditionVerifyListener listener = MiniGameAPI.getInstance().getAntiAdditionVerifyListener();
            if (listener == null) {
                Log.w(TAG, "onVerifyFailure: no AntiAdditionVerifyListener is set");
                return;
            }
            listener.onVerifyFailure(CODE_VERIFY_FAILURE, "登录验证失败");
        }
    }
}
