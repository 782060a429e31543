/*
 * Tracks the SDK dialogs that are currently started so they can all be dismissed at once. Dialogs
 * add and remove themselves from onStart and onStop.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录正在显示的 SDK 弹框，支付完成后一起关闭
 */
public class DisplayBoardManager {
    private static final DisplayBoardManager INSTANCE = new DisplayBoardManager();
    private final List<Dialog> boards = new ArrayList<>();

    private DisplayBoardManager() {
    }

    public static DisplayBoardManager getInstance() {
        return INSTANCE;
    }

    void add(Dialog dialog) {
        if (!boards.contains(dialog)) boards.add(dialog);
    }

    void remove(Dialog dialog) {
        boards.remove(dialog);
    }

    public void closeAllDisplayBoard() {
        // The list is copied and cleared first because dismiss leads to onStop, which calls remove
        // and would change the list during the loop.
        List<Dialog> shown = new ArrayList<>(boards);
        boards.clear();
        for (Dialog dialog : shown) {
            dialog.dismiss();
        }
    }
}
