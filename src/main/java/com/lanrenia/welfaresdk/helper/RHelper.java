/*
 * Looks up resource ids by name at run time through Resources.getIdentifier in the app's own
 * package, so SDK layouts and views are found without compile-time R fields; every public method
 * funnels into getId.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

/**
 * 按名字查找资源 id（在 app 的包名下查找，找不到返回 0）
 */
public class RHelper {

    public static int layout(String name) {
        return getId(name, "layout");
    }

    public static int id(String name) {
        return getId(name, "id");
    }

    public static int drawable(String name) {
        return getId(name, "drawable");
    }

    public static int string(String name) {
        return getId(name, "string");
    }

    /**
     * The Context comes from CacheHelper, so a lookup depends on the application context already
     * being available.
     */
    private static int getId(String name, String type) {
        Context ctx = CacheHelper.getInstance().getApplicationContext();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
