/*
 * Stores string key-value pairs in the private "userInfo" SharedPreferences, opened lazily from
 * ChopApplication.context and cached in a static field. get returns an empty string, never null,
 * for absent keys.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtils {

    public final static String TAG = "MyNative";
    static SharedPreferences sharedPreferences = null;

    static public SharedPreferences getSharedPreferences() {
        try {
            if (sharedPreferences == null)
                sharedPreferences = ChopApplication.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedPreferences;

    }

    public static void save(String key, String value) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(key, value);
            // commit writes synchronously and blocks the caller until the write finishes.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String get(String key) {
        return getSharedPreferences().getString(key, "");
    }

}
