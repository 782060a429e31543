// Stand-in for the TapTap anti-addiction SDK: reports every player as verified and keeps the play state.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AntiAddictionUIKit {
    public static final int CODE_LOGIN_SUCCESS = 500;
    private static final String TAG = "AntiAddictionUIKit";
    private static AntiAddictionCallback callback;
    private static volatile boolean playing;

    public interface AntiAddictionCallback {
        void onCallback(int code, String msg);
    }

    public static void init(Activity activity, AntiAddictionCallback cb) {
        callback = cb;
    }

    public static void startup(Activity activity, String userIdentifier) {
        Log.i(TAG, "startup " + userIdentifier);
        AntiAddictionCallback cb = callback;
        if (cb != null) {
            // Every startup gets CODE_LOGIN_SUCCESS with no real-name check or dialog, unlike the
            // TapTap SDK, which may ask the player to verify.
            new Handler(Looper.getMainLooper()).post(() -> cb.onCallback(CODE_LOGIN_SUCCESS, "verified"));
        }
    }

    public static void enterGame() {
        playing = true;
        Log.i(TAG, "enterGame");
    }

    public static void leaveGame() {
        playing = false;
        Log.i(TAG, "leaveGame");
    }

    public static boolean isPlaying() {
        return playing;
    }
}
