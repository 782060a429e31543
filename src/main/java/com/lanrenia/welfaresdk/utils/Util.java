/*
 * Provides two small static helpers: a click throttle shared by all callers and a pixel-to-dp
 * conversion.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;
import android.os.SystemClock;

public class Util {
    /**
     * -1 marks that no call has happened yet. The field is static, so taps on different buttons
     * throttle each other.
     */
    private static long lastTime = -1;

    /**
     * 防连点：距上一次调用不到 ms 毫秒时返回 true（第一次调用返回 false）
     */
    public static synchronized boolean isIntervalTime(long ms) {
        long now = SystemClock.elapsedRealtime();
        // The time is stored even when the call is rejected, so tapping faster than ms again and
        // again keeps every later tap blocked; elapsedRealtime does not jump when the wall clock
        // is changed.
        boolean tooSoon = lastTime >= 0 && now - lastTime < ms;
        lastTime = now;
        return tooSoon;
    }

    public static int Px2Dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 50 px at density 3.0 gives 16.67 + 0.5 = 17.17, truncated to
        // 17.
        return (int) (px / density + 0.5f);
    }
}
