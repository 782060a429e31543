/*
 * Runs once per process, before any activity exists. It prepares the shared helpers and then gives
 * the SDK its ad placements and game keys. Utils is set up before anything reads the app Context
 * through CacheHelper. appId is written into SDKConfig before MiniGameAPI.init, so HttpController
 * has its gid from that point on.
 */
package demo;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.helper.download.NewApkDownloader;

/**
 * The application: publishes the context, initialises utilcode's Utils and starts, once, the
 * downloader and the SDK with the channel's TopOn settings.
 */
public class ChopApplication extends Application {
    /**
     * A static reference to the application, set first in onCreate; it is null until then.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        NewApkDownloader.getInstance().initFileDownloader(this);

        // Placements are chosen by the Umeng channel name, so each channel build can use its own
        // TopOn ids.
        ToponInfo topon = GameParamsConst.getToponByChannel(GameParamsConst.getUmChannel());
        InitParams params = new InitParams();
        params.toponAppId = topon.appId;
        params.toponAppKey = topon.appKey;
        params.toponRewardPlacementId = topon.rewardPlacementId;
        params.toponBannerPlacementId = topon.bannerPlacementId;
        params.toponInterstitialPlacementId = topon.interstitialPlacementId;
        params.toponSplashAdCodeId = topon.splashPlacementId;
        params.toponFlowPlacementId = topon.nativePlacementId;
        params.toponInterstitialVideoAdCodeId = topon.fullScreenPlacementId;
        // The numeric gid is sent as text, and the same string becomes the gid that HttpController
        // adds to its requests.
        params.gid = String.valueOf(GameParamsConst.cps_gid);
        params.cpsKey = GameParamsConst.cpskey;
        SDKConfig.getInternal().appId = params.gid;
        MiniGameAPI.getInstance().init(this, params);
    }
}
