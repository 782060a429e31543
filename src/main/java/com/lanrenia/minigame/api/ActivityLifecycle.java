package com.lanrenia.minigame.api;

import android.app.Activity;

/**
 * A module that MiniGameAPI forwards the activity lifecycle to.
 */
public interface ActivityLifecycle {
    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityStop(Activity activity);
}
