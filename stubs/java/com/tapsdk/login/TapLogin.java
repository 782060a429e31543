// Stand-in for the TapTap sign-in SDK: signs the player in with an openId kept in its own preferences.
package com.tapsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLogin {
    public interface Callback {
        void onLoginSuccess(String openId);

        void onLoginError(String msg);
    }

    public static void login(Activity activity, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null) {
            main.post(() -> callback.onLoginError("no activity"));
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("tap_login", Context.MODE_PRIVATE);
        String openId = sp.getString("openId", "");
        if (openId.isEmpty()) {
            // The openId is a random UUID kept in this app's preferences, not a TapTap account id,
            // and no TapTap sign-in screen is shown.
            openId = UUID.randomUUID().toString();
            sp.edit().putString("openId", openId).apply();
        }
        String id = openId;
        main.post(() -> callback.onLoginSuccess(id));
    }
}
