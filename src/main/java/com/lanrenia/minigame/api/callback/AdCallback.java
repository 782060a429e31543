/*
 * Callers override only what they need; price carries the ad's eCPM as the ad loader reports it.
 */
package com.lanrenia.minigame.api.callback;

/**
 * 广告回调，全部为空实现，调用方只重写需要的方法
 */
public interface AdCallback {
    default void onAdLoaded() {
    }

    default void onAdShow(String adx, String adPlaceId, long price) {
    }

    default void onAdClick(String adx, String adPlaceId) {
    }

    default void onAdReward() {
    }

    default void onAdClose() {
    }

    default void onAdError(String msg) {
    }
}
