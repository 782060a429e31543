/*
 * Hands out the Context returned by utilcode's Utils.getApp behind a lazily created shared
 * instance; ChopApplication sets Utils up by calling Utils.init in onCreate.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * <p>说明：提供应用的 Context</p>
 */
public class CacheHelper {
    private static volatile CacheHelper instance;

    public static CacheHelper getInstance() {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    instance = new CacheHelper();
                }
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return Utils.getApp();
    }
}
