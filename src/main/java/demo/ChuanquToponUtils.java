/*
 * Drives the game's ads for the script bridge. Every call fetches the SDK's AdImpl and JSBridge's
 * main activity afresh, then asks the ad module to preload or show an ad. Splash and rewarded
 * video keep JSBridge's isSplashShow and isInVideoing flags set while the ad is up. Video results
 * go back to the script through JSBridge's native-to-JS calls, and showInterstitial needs
 * JSBridge.mMainActivity to be set, since it calls runOnUiThread on it.
 */
package demo;

import android.app.Activity;

import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.ActivityLifecycle;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;

/**
 * The app's ads, shown through the SDK's ad module with the channel's placements.
 */
public class ChuanquToponUtils {
    /**
     * volatile, so the double-checked creation in getIns publishes a fully built instance.
     */
    private static volatile ChuanquToponUtils ins;

    public static ChuanquToponUtils getIns() {
        if (ins == null) {
            synchronized (ChuanquToponUtils.class) {
                if (ins == null) {
                    ins = new ChuanquToponUtils();
                }
            }
        }
        return ins;
    }

    /**
     * Read on every call rather than cached, so it follows whatever MiniGameAPI returns at that
     * moment.
     */
    private AdImpl ad() {
        return MiniGameAPI.getInstance().getAd();
    }

    private Activity activity() {
        return JSBridge.mMainActivity;
    }

    public void initAds() {
        // Preloads rewarded, interstitial and banner ads, so the later show calls can use them.
        ad().preloadRewardedAd(activity(), null);
        ad().preloadInterstitialAd(activity());
        ad().preloadBannerAd(activity());
    }

    public void showSplash() {
        // The flag is raised before the show call, so it is already set while the splash loads;
        // both close and error clear it.
        JSBridge.isSplashShow = true;
        ad().showSplashAd(activity(), null, new AdCallback() {
            @Override
            public void onAdClose() {
                JSBridge.isSplashShow = false;
            }

            @Override
            public void onAdError(String msg) {
                JSBridge.isSplashShow = false;
            }
        });
    }

    public void watchVideo() {
        // Raised before showing; close and error clear it, and a reward alone leaves it set until
        // close.
        JSBridge.isInVideoing = true;
        ad().showRewardedAd(activity(), null, new AdCallback() {
            @Override
            public void onAdReward() {
                // Completion is reported apart from closing, and VideoClose is sent on both close
                // and error.
                JSBridge.nativeCallJs_VideoComplete();
            }

            @Override
            public void onAdClose() {
                JSBridge.isInVideoing = false;
                JSBridge.nativeCallJs_VideoClose();
                // A new rewarded ad is preloaded after each close so the next watchVideo has one;
                // after an error nothing is preloaded.
                ad().preloadRewardedAd(activity(), null);
            }

            @Override
            public void onAdError(String msg) {
                JSBridge.isInVideoing = false;
                JSBridge.nativeCallJs_VideoClose();
            }
        });
    }

    public void showBanner() {
        ad().showBanner(activity(), null, null);
    }

    /**
     * The ad module takes the banner down when it hears of the activity's end.
     */
    public void hideBanner() {
        ((ActivityLifecycle) ad()).onActivityDestroy(activity());
    }

    /**
     * The script calls this from its own thread, so the ad is shown on the UI thread.
     */
    public void showInterstitial() {
        // activity() and ad() are resolved again inside the posted task, at the time it runs on
        // the UI thread.
        activity().runOnUiThread(() -> ad().showInterstitialAd(activity(), null, null));
    }
}
