/*
 * Adapts the AnyThink ad objects to AdLoader. Each ToponAdLoader holds one ATBaseAd for one
 * placement id at a time and is that ad's listener, so its state follows the ad's events: load
 * sets LOADING, then onAdLoaded LOADED, onAdShow SHOWING, onAdClose IDLE and onAdLoadFailed
 * FAILED. showAd on an ad that is not ready sets showWhenLoaded, and onAdLoaded then shows it in
 * the saved activity. onActivityDestroy drops the ad when the activity it last used goes away.
 */
package com.lanrenia.minigame.channel.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdListener;
import com.anythink.core.api.ATBaseAd;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.common.AdFactory;
import com.lanrenia.minigame.common.AdLoader;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * Makes one TopOn loader per ad type key: "rewardAd", "banner", "splash", "flowAd",
 * "Interstitial" and "fullVideo".
 */
public class ToponAdFactory implements AdFactory {

    public ToponAdFactory() {
    }

    @Override
    public AdLoader createAdLoader(String type) {
        // A new loader on each call; nothing is cached here, so two calls give independent
        // loaders.
        return new ToponAdLoader(type);
    }

    /**
     * Loader of one ad type on the TopOn ad objects. The callback of the latest load or show call
     * hears every later event of the ad; while the ad shows, it keeps the caller that showed it.
     */
    static class ToponAdLoader implements AdLoader, ATAdListener {
        private static final String TAG = "MiniGameSDK";
        private final String adType;
        /**
         * The current ad; null before the first load and after onActivityDestroy.
         */
        private ATBaseAd ad;
        /**
         * Id the current ad was made for, compared with each call's id to decide reuse.
         */
        private String placementId;
        /**
         * Activity of the latest load or show; a pending show uses it, and onActivityDestroy
         * matches on it.
         */
        private Activity activity;
        /**
         * A no-op default, so events arriving before any call need no null check.
         */
        private AdCallback adCallback = new AdCallback() {
        };
        private AdLoadState adLoadState = AdLoadState.IDLE;
        // set by showAd when the ad has to be loaded first
        private boolean showWhenLoaded;

        ToponAdLoader(String adType) {
            this.adType = adType;
        }

        @Override
        public String getAdType() {
            return adType;
        }

        @Override
        public void loadAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
            // While showing, the call is ignored entirely and the callback is not replaced.
            if (adLoadState == AdLoadState.SHOWING) {
                // the ad on screen keeps its caller; it loads again once it has closed
                return;
            }
            setCallback(adCallback);
            // Null params give a null id, which reuses the ad only when placementId is null too.
            load(activity, getPlacementId(adParams));
        }

        @Override
        public void showAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
            String id = getPlacementId(adParams);
            // Only the same id is refused while showing; another id goes on, replaces the
            // callback, and load swaps the on-screen ad for a new one.
            if (adLoadState == AdLoadState.SHOWING && TextUtils.equals(id, placementId)) {
                Log.d(TAG, "showAd() " + adType + " is already showing");
                return;
            }
            setCallback(adCallback);
            // LOADED alone is not enough: if isAdReady is false it falls through and loads again,
            // e.g. LOADED with id "A" but not ready leads to load(activity, "A") on the same ad
            // object.
            if (adLoadState == AdLoadState.LOADED && TextUtils.equals(id, placementId) && ad.isAdReady()) {
                show(activity);
                return;
            }
            // not loaded yet: load it and show it when loaded
            showWhenLoaded = true;
            // A load of this id is already running; its onAdLoaded will show the ad in the
            // activity saved here, and the callback set above already hears it.
            if (adLoadState == AdLoadState.LOADING && TextUtils.equals(id, placementId)) {
                this.activity = activity;
                return;
            }
            // Reached from IDLE, FAILED, a loaded ad that is not ready, or a different id.
            load(activity, id);
        }

        @Override
        public AdLoadState getAdLoadState() {
            return adLoadState;
        }

        @Override
        public void onActivityDestroy(Activity activity) {
            // Only the destruction of the activity last used counts; the callback is kept and the
            // state returns to IDLE.
            if (ad != null && this.activity == activity) {
                ad.destroy();
                ad = null;
                placementId = null;
                showWhenLoaded = false;
                adLoadState = AdLoadState.IDLE;
            }
        }

        private void setCallback(AdCallback adCallback) {
            // Null becomes a fresh no-op callback, so the event methods never check for null.
            this.adCallback = adCallback != null ? adCallback : new AdCallback() {
            };
        }

        private void load(Activity activity, String id) {
            Log.d(TAG, "load() called with: adType = [" + adType + "], placementId = [" + id + "]");
            this.activity = activity;
            // The same id reuses the ad object; a new id replaces it, e.g. an ad for "A" then a
            // load of "B" destroys the "A" ad and makes a "B" one.
            if (ad == null || !TextUtils.equals(id, placementId)) {
                if (ad != null) {
                    // the replaced ad leaves the screen; its close is no event of the new one
                    ad.setAdListener(null);
                    ad.destroy();
                }
                placementId = id;
                ad = createAd(activity, id);
                ad.setAdListener(this);
            }
            adLoadState = AdLoadState.LOADING;
            ad.load();
        }

        private void show(Activity activity) {
            // the state becomes SHOWING when the ad reports its show
            this.activity = activity;
            ad.show(activity);
        }

        private ATBaseAd createAd(Activity activity, String id) {
            // The default branch also takes any key other than the four named ones.
            switch (adType) {
                case "rewardAd":
                    return new ATRewardVideoAd(activity, id);
                case "banner":
                    return new ATBannerView(activity, id);
                case "splash":
                    return new ATSplashAd(activity, id);
                case "flowAd":
                    return new ATNative(activity, id);
                default:
                    // "Interstitial" and "fullVideo": full-screen video is an interstitial too
                    return new ATInterstitial(activity, id);
            }
        }

        /**
         * No fallback to InitParams here; an empty id is passed as is. "fullVideo" and
         * "Interstitial" both make ATInterstitial but read different fields, and any unknown key
         * reads the interstitial id.
         */
        private String getPlacementId(CommonAdParams adParams) {
            if (adParams == null) {
                return null;
            }
            switch (adType) {
                case "rewardAd":
                    return adParams.toponRewardAdCodeId;
                case "banner":
                    return adParams.toponBannerCodeId;
                case "splash":
                    return adParams.toponSplashAdCodeId;
                case "flowAd":
                    return adParams.toponFlowAdCodeId;
                case "fullVideo":
                    return adParams.toponInterstitialVideoAdCodeId;
                default:
                    return adParams.toponInterstitialAdCodeId;
            }
        }

        @Override
        public void onAdLoaded() {
            Log.d(TAG, "onAdLoaded() " + adType);
            // Set before the callback, so a callback that reads getAdLoadState sees LOADED.
            adLoadState = AdLoadState.LOADED;
            adCallback.onAdLoaded();
            if (showWhenLoaded) {
                // Cleared before showing, so a later load does not show again by itself.
                showWhenLoaded = false;
                show(activity);
            }
        }

        @Override
        public void onAdLoadFailed(String msg) {
            Log.d(TAG, "onAdLoadFailed() " + adType + ", msg = [" + msg + "]");
            adLoadState = AdLoadState.FAILED;
            // A pending show is dropped on failure; the caller only gets onAdError.
            showWhenLoaded = false;
            adCallback.onAdError(msg);
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            // From here loadAd is ignored and showAd with the same id returns early until
            // onAdClose.
            adLoadState = AdLoadState.SHOWING;
            adCallback.onAdShow(atAdInfo.getNetworkName(), atAdInfo.getPlacementId(), atAdInfo.getEcpm());
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            adCallback.onAdClick(atAdInfo.getNetworkName(), atAdInfo.getPlacementId());
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            adCallback.onAdReward();
        }

        @Override
        public void onAdClose(ATAdInfo atAdInfo) {
            // IDLE, not LOADED, so the next show loads again; the ad object is kept and is reused
            // for the same id.
            adLoadState = AdLoadState.IDLE;
            adCallback.onAdClose();
        }
    }
}
