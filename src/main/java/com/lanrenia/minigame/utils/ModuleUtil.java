/*
 * Detects optional modules by whether a known class can be loaded, and sends a fire-and-forget
 * media event report. Every support check goes through hasClass, which loads without initializing,
 * so checking runs no code in the probed class.
 */
package com.lanrenia.minigame.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Optional modules are found by class name; a module is supported when its class is present.
 */
public class ModuleUtil {

    /**
     * 媒体上报：广告点击等事件，发后不管
     */
    public static void reportWay(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        AsyncHttpHelper.get(AsyncHttpHelper.BASE_URL + "/report/way", params, null);
        // The last event is also kept under "report_way" in the "sdk7477" preferences file, the
        // same file SPUtil uses. The report request runs on its own thread either way.
        Utils.getApp().getSharedPreferences("sdk7477", Context.MODE_PRIVATE).edit().putString("report_way", event).apply();
    }

    public static boolean isSupportToponAd() {
        return hasClass("com.lanrenia.minigame.channel.ToponAdApi");
    }

    public static boolean isSupportMsdkAd() {
        return hasClass("com.lanrenia.minigame.channel.MsdkAdApi");
    }

    public static boolean isSupportFNAd() {
        return hasClass("com.lanrenia.minigame.channel.FNAdApi");
    }

    public static boolean isSupportYiDun() {
        return hasClass("com.lanrenia.minigame.module.yidun.YiDunHelper");
    }

    public static boolean isSupportUmeng() {
        return hasClass("com.umeng.analytics.MobclickAgent");
    }

    private static boolean hasClass(String className) {
        try {
            // Passing false skips static initializers. Only ClassNotFoundException is caught.
            Class.forName(className, false, ModuleUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
