/*
 * Builds bare dialogs around a view that is already made, for popups that look like toasts.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class DialogUtils {

    /**
     * 以 content 为内容的弹框（无标题、透明背景）；内容立即设置，可直接 dialog.findViewById
     */
    public static Dialog createToastDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        // The title feature has to be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // getWindow may return null, so the transparent background is set only when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
