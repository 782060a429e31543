package com.lanrenia.welfaresdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * <p>说明：弹出提示</p>
 */
public class ToastHelper {

    /**
     * Shows a short toast; from another thread it is posted to the main looper.
     */
    public static void show(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
            return;
        }
        Toast.makeText(CacheHelper.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
