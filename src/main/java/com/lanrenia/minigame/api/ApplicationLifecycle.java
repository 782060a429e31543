package com.lanrenia.minigame.api;

import android.app.Application;

import com.lanrenia.minigame.api.params.InitParams;

/**
 * A module that MiniGameAPI.init starts with the application and the init params.
 */
public interface ApplicationLifecycle {
    void onApplicationCreate(Application application, InitParams initParams);
}
