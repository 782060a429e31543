/*
 * Connects the ATSDK ad library to this SDK's ad interface through one lazily created instance. At
 * application start, onApplicationCreate sets up ATSDK. After that, every preload or show call for
 * one of six ad kinds follows the same path. It fills that kind's placement id into a
 * CommonAdParams, wraps the caller's callback with that kind's interceptor, and passes both to the
 * matching AdLoader made by ToponAdFactory. Loaders, interceptors, load-state lookups and click
 * reporting all share the same six type keys. Interceptors forward show events to an optional
 * module reached by reflection and click events to ModuleUtil.reportWay.
 */
package com.lanrenia.minigame.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.ActivityLifecycle;
import com.lanrenia.minigame.api.ApplicationLifecycle;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.AdInterceptor;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.ads.ToponAdFactory;
import com.lanrenia.minigame.common.AdFactory;
import com.lanrenia.minigame.common.AdLoader;
import com.lanrenia.minigame.helper.AdCallbackHelper;
import com.lanrenia.minigame.module.ad.AdLoadState;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.ModuleUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ToponAdApi extends AdImpl implements ApplicationLifecycle, ActivityLifecycle {
    private static final String TAG = "MiniGameSDK";
    /**
     * Holds one interceptor per ad-type key, filled in the constructor; the preload and show
     * methods look it up by the same key.
     */
    private HashMap<String, AdInterceptor> adInterceptorMap;
    /**
     * Field initializers run in textual order, so this factory must stay declared above the loader
     * fields that call it; if it were moved below them, it would still be null and those fields
     * would throw.
     */
    private AdFactory adFactory = new ToponAdFactory();

    /**
     * One loader per ad kind, created once for the instance's lifetime; each is reused for every
     * preload and later show of that kind.
     */
    private AdLoader rewardAdLoader = adFactory.createAdLoader("rewardAd");
    private AdLoader bannerAdLoader = adFactory.createAdLoader("banner");
    private AdLoader splashAdLoader = adFactory.createAdLoader("splash");
    private AdLoader flowAdLoader = adFactory.createAdLoader("flowAd");
    private AdLoader interstitialAdLoader = adFactory.createAdLoader("Interstitial");
    private AdLoader fullscreenVideoAdLoader = adFactory.createAdLoader("fullVideo");

    /**
     * Maps each type key to its loader so getAdLoadState can answer for a type string.
     */
    private HashMap<String, AdLoader> adLoaderMap = new HashMap<>();

    private static volatile ToponAdApi instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ToponAdApi() {
        adLoaderMap.put("rewardAd", rewardAdLoader);
        adLoaderMap.put("banner", bannerAdLoader);
        adLoaderMap.put("splash", splashAdLoader);
        adLoaderMap.put("flowAd", flowAdLoader);
        adLoaderMap.put("Interstitial", interstitialAdLoader);
        adLoaderMap.put("fullVideo", fullscreenVideoAdLoader);

        // getAdInterceptor builds a new anonymous object on every call, so the six keys hold six
        // distinct interceptors that all behave the same way.
        adInterceptorMap = new HashMap<>();
        adInterceptorMap.put("rewardAd", this.getAdInterceptor());
        adInterceptorMap.put("banner", this.getAdInterceptor());
        adInterceptorMap.put("splash", this.getAdInterceptor());
        adInterceptorMap.put("flowAd", this.getAdInterceptor());
        adInterceptorMap.put("Interstitial", this.getAdInterceptor());
        adInterceptorMap.put("fullVideo", this.getAdInterceptor());
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the volatile field makes sure another thread never sees a partly built
     * object.
     */
    public static ToponAdApi getInstance() {
        if (instance == null) {
            synchronized (ToponAdApi.class) {
                if (instance == null) {
                    instance = new ToponAdApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void onApplicationCreate(Application application, InitParams initParams) {
        Log.d(TAG, "onApplicationCreate() called with: application = [" + application + "], params = [" + initParams + "]");
        // Application.getProcessName exists only from API 28, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // WebView data directories must differ between processes
            String processName = Application.getProcessName();
            // The main process, whose name equals the package name, keeps the default WebView
            // directory. WebView.setDataDirectorySuffix throws if WebView is already in use in the
            // process, so this runs before any ATSDK call.
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Channel, logging and integration checks are set before ATSDK.init; initParams must be
        // non-null, or the init line throws.
        ATSDK.setChannel(ChannelUtil.getChannel(application));
        ATSDK.setNetworkLogDebug(false);
        ATSDK.integrationChecking(application);
        ATSDK.init(application, initParams.toponAppId, initParams.toponAppKey);
    }

    /**
     * Each get*Params helper follows one pattern: it replaces a null argument with
     * getEmptyCommonAdParams(), then overwrites one placement field with getConfig(init-level
     * value, per-call value) and returns that same object. A caller's params object is therefore
     * changed in place.
     */
    private CommonAdParams getInterstitialParams(CommonAdParams adParams) {
        if (adParams == null) {
            adParams = getEmptyCommonAdParams();
        }
        adParams.toponInterstitialAdCodeId = getConfig(getInitParams().toponInterstitialPlacementId, adParams.toponInterstitialAdCodeId);
        return adParams;
    }

    /**
     * Reads the init-level toponInterstitialVideoAdCodeId and writes
     * toponInterstitialVideoAdCodeId, not the interstitial field.
     */
    private CommonAdParams getFullscreenVideoParams(CommonAdParams adParams) {
        if (adParams == null) {
            adParams = getEmptyCommonAdParams();
        }
        adParams.toponInterstitialVideoAdCodeId = getConfig(getInitParams().toponInterstitialVideoAdCodeId, adParams.toponInterstitialVideoAdCodeId);
        return adParams;
    }

    private CommonAdParams getBannerParams(CommonAdParams adParams) {
        if (adParams == null) {
            adParams = getEmptyCommonAdParams();
        }
        adParams.toponBannerCodeId = getConfig(getInitParams().toponBannerPlacementId, adParams.toponBannerCodeId);
        return adParams;
    }

    /**
     * Takes the init-level toponSplashAdCodeId, while banner, flow, interstitial and reward take a
     * *PlacementId field.
     */
    private CommonAdParams getSplashParams(CommonAdParams adParams) {
        if (adParams == null) {
            adParams = getEmptyCommonAdParams();
        }
        adParams.toponSplashAdCodeId = getConfig(getInitParams().toponSplashAdCodeId, adParams.toponSplashAdCodeId);
        return adParams;
    }

    private CommonAdParams getInformationFlowParams(CommonAdParams adParams) {
        if (adParams == null) {
            adParams = getEmptyCommonAdParams();
        }
        adParams.toponFlowAdCodeId = getConfig(getInitParams().toponFlowPlacementId, adParams.toponFlowAdCodeId);
        return adParams;
    }

    private CommonAdParams getRewardParams(CommonAdParams adParams) {
        if (adParams == null) {
            adParams = getEmptyCommonAdParams();
        }
        adParams.toponRewardAdCodeId = getConfig(getInitParams().toponRewardPlacementId, adParams.toponRewardAdCodeId);
        return adParams;
    }

    /**
     * 预加载激励视频
     */
    @Override
    public void preloadRewardedAd(Activity activity, CommonAdParams adParams) {
        // Delegates with a null callback, so the result is only the loader's own state.
        preloadRewardedAd(activity, adParams, null);
    }

    /**
     * 预加载激励视频
     */
    @Override
    public void preloadRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        // Preload and show build a fresh wrapped callback on every call, using the reward
        // interceptor from the map.
        adParams = getRewardParams(adParams);
        rewardAdLoader.loadAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, rewardAdLoader, adCallback, getRewardAdInterceptor()));
    }

    /**
     * 显示激励视频
     */
    @Override
    public void showRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        // Same params and interceptor as the preload, so a show uses the placement the preload
        // filled in when both get the same ids.
        adParams = getRewardParams(adParams);
        rewardAdLoader.showAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, rewardAdLoader, adCallback, getRewardAdInterceptor()));
    }

    @Override
    public void preloadInformationFlowAd(Activity activity) {
        // The overloads without params pass null, which getInformationFlowParams turns into an
        // empty params object before filling the flow id.
        preloadInformationFlowAd(activity, null, null);
    }

    @Override
    public void preloadInformationFlowAd(Activity activity, AdCallback adCallback) {
        preloadInformationFlowAd(activity, null, adCallback);
    }

    @Override
    public void preloadInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getInformationFlowParams(adParams);
        // The map lookup uses the "flowAd" key, the same key that adClick maps to
        // "information_flow_ad_click".
        flowAdLoader.loadAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, flowAdLoader, adCallback, this.adInterceptorMap.get("flowAd")));
    }

    @Override
    public void showInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getInformationFlowParams(adParams);
        flowAdLoader.showAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, flowAdLoader, adCallback, this.adInterceptorMap.get("flowAd")));
    }

    @Override
    public void preloadInterstitialAd(Activity activity) {
        preloadInterstitialAd(activity, null, null);
    }

    @Override
    public void preloadInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getInterstitialParams(adParams);
        // Uses the "Interstitial" key with a capital I; the key must match the one registered in
        // the constructor and in adClick exactly.
        interstitialAdLoader.loadAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, interstitialAdLoader, adCallback, this.adInterceptorMap.get("Interstitial")));
    }

    @Override
    public void showInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getInterstitialParams(adParams);
        interstitialAdLoader.showAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, interstitialAdLoader, adCallback, this.adInterceptorMap.get("Interstitial")));

    }

    @Override
    public void preloadFullScreenVideoAd(Activity activity) {
        preloadFullScreenVideoAd(activity, null, null);
    }


    @Override
    public void preloadFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getFullscreenVideoParams(adParams);
        // Looks up the interceptor under "fullVideo", the key of the fullscreen video loader.
        fullscreenVideoAdLoader.loadAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, fullscreenVideoAdLoader, adCallback, this.adInterceptorMap.get("fullVideo")));
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getFullscreenVideoParams(adParams);
        fullscreenVideoAdLoader.showAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, fullscreenVideoAdLoader, adCallback, this.adInterceptorMap.get("fullVideo")));
    }

    @Override
    public void preloadBannerAd(Activity activity) {
        preloadBannerAd(activity, null, null);
    }

    @Override
    public void preloadBannerAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getBannerParams(adParams);
        bannerAdLoader.loadAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, bannerAdLoader, adCallback, this.adInterceptorMap.get("banner")));
    }

    @Override
    public void showBanner(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getBannerParams(adParams);
        // Banner is the only loader that also receives onActivityDestroy, so its shown view is
        // tied to the activity.
        bannerAdLoader.showAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, bannerAdLoader, adCallback, this.adInterceptorMap.get("banner")));

    }

    @Override
    public void preloadSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getSplashParams(adParams);
        // Unlike the other kinds, splash has no overload that fills in null params and callback;
        // callers pass all three arguments.
        splashAdLoader.loadAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, splashAdLoader, adCallback, this.adInterceptorMap.get("splash")));
    }

    @Override
    public void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        adParams = getSplashParams(adParams);
        splashAdLoader.showAd(activity, adParams, AdCallbackHelper.getAdCallback(this.adFactory, splashAdLoader, adCallback, this.adInterceptorMap.get("splash")));
    }

    /**
     * Reward is the one kind whose interceptor is read through this locked getter; the others read
     * adInterceptorMap directly.
     */
    private synchronized AdInterceptor getRewardAdInterceptor() {
        return this.adInterceptorMap.get("rewardAd");
    }

    private AdInterceptor getAdInterceptor() {
        return new AdInterceptor() {
            @Override
            public void onAdShow(String adx, String adPlaceId, String adType, long price) {
                // Only the ad type and price go on to adShow; the adx and placement id are not
                // used.
                adShow(adType, price);
            }

            @Override
            public void onAdClick(String adx, String adPlaceId, String adType) {
                // The ad type is passed here, since adClick reports only the six type keys.
                adClick(adType);
            }
        };
    }

    @Override
    public AdLoadState getAdLoadState(String adType) {
        // For example, "banner" returns bannerAdLoader's state, while a key that is not one of the
        // six, or one with different case such as "interstitial", falls back to the superclass.
        AdLoader adLoader = adLoaderMap.get(adType);
        if (adLoader != null) {
            return adLoader.getAdLoadState();
        }
        return super.getAdLoadState(adType);
    }

    /**
     * Create, resume, pause and stop need no work here; only destroy is forwarded.
     */
    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Only the banner loader is told about destruction; the other five loaders get no
        // lifecycle calls.
        bannerAdLoader.onActivityDestroy(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {

    }


    private void adClick(String adType) {
        // A null or empty type returns before logging.
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        Log.d(TAG, "adClick() called with: adType = [" + adType + "]");
        // Each known key maps to one report name; for example, "flowAd" reports
        // "information_flow_ad_click". Any other string matches no case and reports nothing.
        switch (adType) {
            case "banner":
                ModuleUtil.reportWay("banner_ad_click");
                break;
            case "splash":
                ModuleUtil.reportWay("splash_ad_click");
                break;
            case "flowAd":
                ModuleUtil.reportWay("information_flow_ad_click");
                break;
            case "Interstitial":
                ModuleUtil.reportWay("interstitial_ad_click");
                break;
            case "rewardAd":
                ModuleUtil.reportWay("reward_video_ad_click");
                break;
            case "fullVideo":
                ModuleUtil.reportWay("fullscreen_ad_click");
                break;
        }
    }

    // CpsHelper is an optional module, so it is reached through reflection
    private void adShow(String adType, long price) {
        try {
            // When the module is absent, Class.forName throws ClassNotFoundException; it is
            // printed and the method returns, so the ad flow goes on without show reporting.
            Class<?> aClass = Class.forName("com.lanrenia.minigame.cps.CpsHelper");
            Method getInstance = aClass.getDeclaredMethod("getInstance");
            // Invoked with a null receiver, so getInstance has to be static for this call to work.
            Object cpsHelper = getInstance.invoke(null);
            // getMethod finds only a public adShow(String, long); a different signature raises
            // NoSuchMethodException, which is printed and swallowed like the other listed
            // exceptions.
            Method adShowMethod = aClass.getMethod("adShow", String.class, long.class);
            adShowMethod.invoke(cpsHelper, adType, price);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
