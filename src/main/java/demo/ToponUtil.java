package demo;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * The ad entry of JSBridge's "default" channel branches (getUmChannel never answers "default");
 * it uses the same ads as ChuanquToponUtils.
 */
public class ToponUtil {
    private static volatile ToponUtil ins;

    public Interstitial interstitialAd = new Interstitial();

    public static ToponUtil getIns() {
        if (ins == null) {
            synchronized (ToponUtil.class) {
                if (ins == null) {
                    ins = new ToponUtil();
                }
            }
        }
        return ins;
    }

    public boolean isVideoAdReady() {
        return MiniGameAPI.getInstance().getAd().getAdLoadState("rewardAd") == AdLoadState.LOADED;
    }

    public void showVideoAd() {
        ChuanquToponUtils.getIns().watchVideo();
    }

    public static class Interstitial {
        public void show() {
            ChuanquToponUtils.getIns().showInterstitial();
        }
    }
}
