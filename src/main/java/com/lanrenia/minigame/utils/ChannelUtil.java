/*
 * Looks up the channel name from the application's meta-data on every call, with no caching. It
 * falls back to a fixed default whenever the lookup fails or finds no non-blank value.
 */
package com.lanrenia.minigame.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号：读取应用 manifest 中的 meta-data "UMENG_CHANNEL"
 */
public class ChannelUtil {
    private static final String DEFAULT_CHANNEL = "default";

    /**
     * Never null: "default" when the context is null or the app has no channel.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // get returns Object because meta-data values can be any type; an all-digit value
                // is stored as a number, so toString turns it back into text.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }
}
