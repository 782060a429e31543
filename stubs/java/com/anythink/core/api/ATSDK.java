// Stand-in for the TopOn (AnyThink) ads SDK entry: keeps the settings; inited once given an app id.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static volatile boolean inited;

    public static void setChannel(String channel) {
        Log.i(TAG, "channel " + channel);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration checked");
    }

    public static void init(Context context, String appId, String appKey) {
        inited = context != null && appId != null && !appId.isEmpty();
        Log.i(TAG, "init " + appId + " -> " + inited);
    }

    public static boolean isInited() {
        return inited;
    }
}
