/*
 * Converts dp to pixels by the screen density without rounding; for example, 10 dp at density 2.75
 * gives 27.5.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;

public class ViewUtils {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
