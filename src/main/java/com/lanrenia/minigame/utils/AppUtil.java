/*
 * Standalone static helpers around PackageManager and activity Intents, with no shared state.
 * Several failures are absorbed rather than thrown: a missing package gives false or an empty
 * string, and install problems are logged.
 */
package com.lanrenia.minigame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtil {
    private static final String TAG = "MiniGameSDK";

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package data; only whether NameNotFoundException is thrown
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.e(TAG, "startApp: no launch intent for " + packageName);
            return;
        }
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // launched app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装 apk，通过 FileProvider（authority 为 包名.fileprovider）授予读取权限
     */
    public static void installApk(Context context, File file) {
        try {
            // FileProvider throws IllegalArgumentException for a file outside the provider's
            // declared paths; the catch below logs it instead.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the package installer open the content URI; without it the
            // installer cannot read the apk.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "installApk: " + file, e);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isActive(Activity activity) {
        // Returns false for null, finishing or destroyed activities, so it can be checked before
        // showing UI on one.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
