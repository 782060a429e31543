// Stand-in for the Umeng analytics SDK: logs and keeps each event id.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attrs) {
        // Events are only logged and kept in memory here, whereas the Umeng SDK sends them to its
        // servers.
        EVENTS.add(eventId);
        Log.i(TAG, "event " + eventId + (attrs == null ? "" : " " + attrs));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context);
    }

    public static List<String> events() {
        return EVENTS;
    }
}
