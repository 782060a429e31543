/*
 * Passes the Activity straight to SettingView and adds no behaviour of its own.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Activity;

/**
 * 调试用配置信息弹框，即 SettingView
 */
public class DebugView extends SettingView {

    public DebugView(Activity activity) {
        super(activity);
    }
}
