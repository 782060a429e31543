/*
 * Thin wrapper over one private SharedPreferences file, looked up through CacheHelper's
 * application context on every call. Writes use apply, which updates memory at once and saves to
 * disk asynchronously.
 */
package com.lanrenia.welfaresdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrenia.welfaresdk.helper.CacheHelper;

/**
 * <p>说明：SDK 的本地存储，一个 SharedPreferences 文件 "sdk7477"</p>
 */
public class SPUtil {
    private static final String NAME = "sdk7477";

    private static SharedPreferences sp() {
        return CacheHelper.getInstance().getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the saved String, or "" when the key is missing.
     */
    public static String get(String key) {
        // A key saved with the boolean or int overloads makes getString throw ClassCastException.
        return sp().getString(key, "");
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
