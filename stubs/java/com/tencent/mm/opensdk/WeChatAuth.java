// Stand-in for the WeChat sign-in SDK: answers an authorize with a fresh code for the server exchange.
package com.tencent.mm.opensdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class WeChatAuth {
    public interface Callback {
        void onCode(String code);

        void onCancel();

        void onError(String msg);
    }

    public static void authorize(Activity activity, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null) {
            main.post(() -> callback.onError("no activity"));
        } else {
            String code = "wx-" + UUID.randomUUID();
            main.post(() -> callback.onCode(code));
        }
    }
}
