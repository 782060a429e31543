/*
 * Builds an AdCallback that forwards every event to the caller's callback, and tells the
 * interceptor about shows and clicks first, with the ad type read from the loader. A null caller
 * callback is replaced by an empty AdCallback, which works because the interface gives its methods
 * default bodies, so the forwarding needs no null checks.
 */
package com.lanrenia.minigame.helper;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.AdInterceptor;
import com.lanrenia.minigame.common.AdFactory;
import com.lanrenia.minigame.common.AdLoader;

/**
 * Wraps the caller's callback (which may be null) so that the interceptor is told of each show
 * and click with the loader's ad type, before the caller hears of it.
 */
public class AdCallbackHelper {

    public static AdCallback getAdCallback(AdFactory adFactory, final AdLoader adLoader, final AdCallback adCallback, final AdInterceptor adInterceptor) {
        final AdCallback callback = adCallback != null ? adCallback : new AdCallback() {
        };
        return new AdCallback() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded();
            }

            @Override
            public void onAdShow(String adx, String adPlaceId, long price) {
                // The interceptor runs before the caller's onAdShow, and getAdType is read when
                // the event fires, not when the wrapper was built.
                if (adInterceptor != null) {
                    adInterceptor.onAdShow(adx, adPlaceId, adLoader.getAdType(), price);
                }
                callback.onAdShow(adx, adPlaceId, price);
            }

            @Override
            public void onAdClick(String adx, String adPlaceId) {
                if (adInterceptor != null) {
                    adInterceptor.onAdClick(adx, adPlaceId, adLoader.getAdType());
                }
                callback.onAdClick(adx, adPlaceId);
            }

            @Override
            public void onAdReward() {
                callback.onAdReward();
            }

            @Override
            public void onAdClose() {
                callback.onAdClose();
            }

            @Override
            public void onAdError(String msg) {
                callback.onAdError(msg);
            }
        };
    }
}
