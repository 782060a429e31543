package com.lanrenia.minigame.common;

import android.app.Activity;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * Loads and shows the ads of one ad type and keeps their state.
 */
public interface AdLoader {
    /**
     * The ad type key this loader was made for.
     */
    String getAdType();

    void loadAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    /**
     * Shows the loaded ad; an ad that is not loaded yet is loaded first and shown once loaded.
     */
    void showAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    AdLoadState getAdLoadState();

    void onActivityDestroy(Activity activity);
}
