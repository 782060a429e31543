/*
 * Abstract base of the ad modules. MiniGameAPI.initModule stores the InitParams through
 * setInitParams before the module's onApplicationCreate; subclasses read them back with
 * getInitParams and merge them with per-call CommonAdParams ids through getConfig. The abstract
 * methods pair a preload and a show call for each format: rewarded, information flow,
 * interstitial, full-screen video, banner and splash, reporting through an AdCallback.
 * getAdLoadState answers IDLE unless a subclass overrides it.
 */
package com.lanrenia.minigame;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * Base of the ad modules: the ad calls every ad module answers, and the init params it was
 * started with.
 */
public abstract class AdImpl {
    /**
     * Null until setInitParams runs.
     */
    private InitParams initParams;

    /**
     * Called by MiniGameAPI.init before the module's onApplicationCreate.
     */
    public void setInitParams(InitParams initParams) {
        this.initParams = initParams;
    }

    /**
     * The params given to MiniGameAPI.init.
     */
    protected InitParams getInitParams() {
        return initParams;
    }

    /**
     * The caller's id when it is set, else the init-time id.
     */
    protected String getConfig(String initValue, String callerValue) {
        // TextUtils.isEmpty covers both null and "": getConfig("a", null) and getConfig("a", "")
        // give "a", while getConfig("a", "b") gives "b".
        return TextUtils.isEmpty(callerValue) ? initValue : callerValue;
    }

    /**
     * A new instance each call with every id null, so passing its ids through getConfig yields the
     * init-time ids.
     */
    protected CommonAdParams getEmptyCommonAdParams() {
        return new CommonAdParams();
    }

    /**
     * The base ignores adType and answers IDLE for every type.
     */
    public AdLoadState getAdLoadState(String adType) {
        return AdLoadState.IDLE;
    }

    public abstract void preloadRewardedAd(Activity activity, CommonAdParams adParams);

    public abstract void preloadRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void showRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void preloadInformationFlowAd(Activity activity);

    public abstract void preloadInformationFlowAd(Activity activity, AdCallback adCallback);

    public abstract void preloadInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void showInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void preloadInterstitialAd(Activity activity);

    public abstract void preloadInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void showInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void preloadFullScreenVideoAd(Activity activity);

    public abstract void preloadFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void showFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void preloadBannerAd(Activity activity);

    public abstract void preloadBannerAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void showBanner(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void preloadSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);

    public abstract void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback);
}
