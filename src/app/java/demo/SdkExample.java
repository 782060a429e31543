/*
 * Drives the SDK's public calls from a bare host Activity against a local GameServer and prints
 * every callback. The activity goes to SDKConfig and MiniGameHelper first. Then RedPacketSDK is
 * called in order: reward listener, WeChat login, ad reward and task record, coin data, task list
 * and audit config, and a withdrawal audit. AppStart.run after each group lets the asynchronous
 * replies arrive before the next calls. The second half shows a rewarded ad through MiniGameAPI, a
 * float view, the more-games and settings dialogs built from inline JSON, and an APK download
 * whose download service is started by hand.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.common.RedPackManger;
import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.RedPacketSDK;
import com.lanrenia.welfaresdk.data.bean.matrix.GameMatrixBean;
import com.lanrenia.welfaresdk.helper.GameMatrixHelper2;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.lanrenia.welfaresdk.widget.ui.MoreGameView;
import com.lanrenia.welfaresdk.widget.ui.SettingView;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's example (not a test): a game's calls of RedPacketSDK, ToponAdApi, GameMatrixHelper2,
 * MoreGameView, SettingView and MiniGameHelper against the game-server stand-in, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void example() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("lanrenia.server", server.url());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity is handed to SDKConfig and MiniGameHelper before any SDK call below.
        SDKConfig.getInternal().mActivity = game;
        MiniGameHelper.getInstance().setActivity(game);
        RedPacketSDK sdk = RedPacketSDK.getInstance();
        // Registered before wxLogin and getAdReward, so reward results from those calls reach this
        // listener.
        sdk.setRewardListener(new RedPackManger.RewardListener() {
            @Override
            public void onSDKRewardSuccess(int userCoin) {
                System.out.println("reward paid, coins now " + userCoin);
            }

            @Override
            public void onRewardSuccess(String data) {
                System.out.println("reward paid: " + data);
            }

            @Override
            public void onFailed(String msg) {
                System.out.println("reward failed: " + msg);
            }
        });
        sdk.wxLogin(game, new RedPackManger.LoginListener() {
            @Override
            public void onSuccess() {
                System.out.println("WeChat login: uid " + SPUtil.get("UID") + ", token " + SPUtil.get("TOKEN"));
            }

            @Override
            public void onFailed() {
                System.out.println("WeChat login failed");
            }
        });
        // Lets the login reply arrive and print before the reward calls are made.
        AppStart.run(1000);
        sdk.getAdReward(game, "video");
        sdk.recordTask("video");
        AppStart.run(1000);
        sdk.getCoinData(new RedPackManger.CoinDataCallback() {
            @Override
            public void onSuccess(String userJson) {
                System.out.println("coins: " + userJson);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("coins failed: " + msg);
            }
        });
        // Both requests share one fresh InitListener; its callbacks read the results
        // RedPacketHelper has cached, not anything passed to them.
        sdk.getTaskList("", initListener());
        sdk.getRedPacketAuditConfig(initListener());
        AppStart.run(1000);
        sdk.audit(game, 1, 2, new RedPackManger.AuditListener() {
            @Override
            public void onSuccess() {
                System.out.println("withdrawal done");
            }

            @Override
            public void onFailed(String msg) {
                System.out.println("withdrawal refused: " + msg);
            }
        });
        AppStart.run(1000);

        // getAd is null until MiniGameAPI.init has loaded an ad module, so this call needs that
        // done earlier in the run.
        MiniGameAPI.getInstance().getAd().showRewardedAd(game, null, new AdCallback() {
            @Override
            public void onAdShow(String adx, String adPlaceId, long price) {
                System.out.println("rewarded video shown: " + adx + " " + adPlaceId + " ecpm " + price);
            }

            @Override
            public void onAdReward() {
                System.out.println("rewarded video: reward");
            }

            @Override
            public void onAdClose() {
                System.out.println("rewarded video: closed");
            }
        });
        AppStart.run(2000);

        // Gson fills the bean from the inline JSON; coordinates and counts are strings there, and
        // the same bean feeds the float view and, through getMoreGameBtn, the dialog.
        GameMatrixBean bean = new Gson().fromJson("{\"exist\":[1,1,0,0],\"arrowBtn\":{\"x1\":\"0.1\",\"y1\":\"0.5\",\"count\":\"1\"},"
                + "\"moreGameBtn\":{\"x2\":\"0.5\",\"y2\":\"0.5\",\"count\":\"1\",\"isShowName\":\"1\",\"show_name\":\"更多游戏\"}}", GameMatrixBean.class);
        GameMatrixHelper2.getInstance().showFloatView(game, bean);
        MoreGameView moreGames = new MoreGameView(game, bean.getMoreGameBtn());
        moreGames.show();
        AppStart.run(3000);
        System.out.println("more games dialog shown: " + moreGames.isShowing());
        SettingView settings = new SettingView(game);
        settings.show();
        // RHelper.id resolves the view ids by resource name.
        System.out.println("settings: " + ((TextView) settings.findViewById(RHelper.id("tv_support"))).getText()
                + "; " + ((TextView) settings.findViewById(RHelper.id("tv_topon_app_id"))).getText());

        // Download id 0 is the key read back by getDownloadState(0) below.
        MiniGameHelper.getInstance().downloadApk("com.example.game1", "消消乐", server.url() + "/download/game1.apk", 0);
        AppStart.run(500);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the FileDownloadService
        // intent is taken here and the service is created and started by hand; without a started
        // service the step is skipped.
        Intent service = shadowOf(app).peekNextStartedService();
        if (service != null) {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        }
        AppStart.run(3000);
        // The next started activity, if any, is what the finished download launched; its action
        // and MIME type are printed, or "nothing".
        Intent install = shadowOf(app).getNextStartedActivity();
        System.out.println("download: toast '" + ShadowToast.getTextOfLatestToast() + "', state " + MiniGameHelper.getInstance().getDownloadState(0)
                + ", then " + (install == null ? "nothing" : install.getAction() + " " + install.getType()));
        System.out.println("server requests: " + server.requests());
        server.stop();
    }

    /**
     * Returns a new listener each call; its finish callbacks print sizes from RedPacketHelper's
     * cached audit config and task data, so those must be filled when they fire.
     */
    private static RedPackManger.InitListener initListener() {
        return new RedPackManger.InitListener() {
            @Override
            public void onRedPacketAuditConfigFinish() {
                System.out.println("audit config: " + RedPacketHelper.getInstance().getAuditConfig().config.size() + " coin types");
            }

            @Override
            public void onTaskListFinish() {
                System.out.println("tasks: " + RedPacketHelper.getInstance().getTaskData().list.size());
            }

            @Override
            public void onFailed(String tag, String msg) {
                System.out.println(tag + " failed: " + msg);
            }
        };
    }
}
