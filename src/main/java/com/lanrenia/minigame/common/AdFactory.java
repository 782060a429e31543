package com.lanrenia.minigame.common;

/**
 * Makes the loader of one ad type key ("rewardAd", "banner", "splash", "flowAd", "Interstitial",
 * "fullVideo").
 */
public interface AdFactory {
    AdLoader createAdLoader(String type);
}
