package com.lanrenia.minigame.api.callback;

/**
 * Told of each show and click of an ad, with the ad type key of the loader that showed it.
 */
public interface AdInterceptor {
    void onAdShow(String adx, String adPlaceId, String adType, long price);

    void onAdClick(String adx, String adPlaceId, String adType);
}
