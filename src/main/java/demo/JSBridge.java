/*
 * Static bridge between the game's script engine and Android: scripts call these public static
 * methods to drive the splash dialog, ads, clipboard, analytics and reporting, and the
 * nativeCallJs_ methods send results back by running script text through ConchJNI.RunJS. Anything
 * that touches views is posted to the main looper through m_Handler or runOnUiThread.
 * mMainActivity and MainActivity.mSplashDialog are set in MainActivity.onCreate, and the methods
 * that use them depend on that. jsLoadOk starts the background timers that deliver the stored
 * openId, send entry reports and drain the matShowRes queue, while onHide and onShow share
 * durationTs to decide when to show a splash again on return.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.lanrenia.minigame.api.MiniGameAPI;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
    public static final String TAG = "MyNative";
    public static final String baseUrl = "";
    /**
     * Handler on the main looper, so posted splash calls run on the UI thread whichever thread the
     * script calls from.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity = null;
    /**
     * While true, onShow does not show a splash again, however long the app was hidden.
     */
    public static boolean isInVideoing = false;
    /**
     * FIFO queue filled by jsCallNative_isShowMatrix and drained one item per 50 ms tick in
     * jsLoadOk; both sides touch it only on the UI thread, so the plain ArrayList needs no
     * locking.
     */
    public static List<Boolean> matShowRes = new ArrayList<>();
    /**
     * While true, the jsLoadOk poll leaves the queue untouched.
     */
    public static boolean isSplashShow = false;
    static  boolean isReady = true;

    public static void hideSplash() {
        m_Handler.post(() -> MainActivity.mSplashDialog.dismissSplash());
    }

    public static void setFontColor(String color) {
        m_Handler.post(() -> MainActivity.mSplashDialog.setFontColor(Color.parseColor(color)));
    }

    public static void setTips(JSONArray tips) {
        // The tip array is handed to the dialog only after the whole loop, so if any getString
        // throws JSONException the dialog keeps its previous tips.
        m_Handler.post(() -> {
            try {
                String[] tipArray = new String[tips.length()];
                for (int i = 0; i < tips.length(); i++) {
                    tipArray[i] = tips.getString(i);
                }
                MainActivity.mSplashDialog.setTips(tipArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public static void bgColor(String color) {
        m_Handler.post(() -> MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color)));
    }

    public static void loading(double percent) {
        // The cast truncates toward zero, e.g. 42.9 becomes 42.
        m_Handler.post(() -> MainActivity.mSplashDialog.setPercent((int) percent));
    }

    public static void showTextInfo(boolean show) {
        m_Handler.post(() -> MainActivity.mSplashDialog.showTextInfo(show));
    }

    public static void vibrate(double duration) {
        VibratorHelp.Vibrate(mMainActivity, duration);
    }

    public static void MoreGames() {
        Log.e("MyNative", "MoreGames");
    }

    public static void privacyContent() {
        Log.e("MyNative", "privacyContent");
        Uri uri = Uri.parse("http://policy.example/privacy/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mMainActivity.startActivity(intent);
    }

    public static void CopyText(String text) {
        Log.e("MyNative", "CopyText:" + text);
        mMainActivity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("mail", text));
        });
    }

    /**
     *
     * 返回平台名
     *
     */
    public static String InitPlatform() {
        return "ANDROID";
    }
    /**
     *
     * 获得渠道，子渠道号等版本信息
     *
     */
    public static String getChannelFuncType() {
        return "taptap";
    }

    public static String getProjectSubChannelCode() {
        return "";
    }

    public static String getProjectSubCode() {
        return "chuanqu";
    }


    //礼包渠道返回版本号
    public static String getGiftVersion() {
        // Only this one exact channel code gets "1.0.21"; every other channel gets an empty
        // string.
        if (GameParamsConst.getUmChannel().equals("jtrr_0120_2_wzydxq")) {
            return "1.0.21";
        } else {
            return "";
        }
    }

    public static void exitGame() {
        // Ends the process directly instead of finishing the activity, so MainActivity's onPause
        // and onDestroy forwarding does not run.
        System.exit(0);
    }


    public static void nativeCallJs_isReady(boolean isShow) {
        // The boolean is concatenated inside quotes, so the script receives the string 'true' or
        // 'false', not a boolean.
        ConchJNI.RunJS("nativeCallJs_isReady('" + isShow + "')");
    }

    public static void nativeCallJs_chopOnly_nowVideoStatus(boolean isSuccess) {
        ConchJNI.RunJS("nativeCallJs_chopOnly_nowVideoStatus('" + isSuccess + "')");
    }


    public static void setOpenId(String openId) {
        // 转义引号和反斜杠，避免拼进脚本时被当作代码执行
        String safeOpenId = openId == null ? null : openId.replace("\\", "\\\\").replace("'", "\\'");
        ConchJNI.RunJS("setOpenId('" + safeOpenId + "')");
    }


    /**
     * jsLoadOk
     */
    public static void jsLoadOk() {
        //这里也弄一下用户登录
        Observable.interval(2, TimeUnit.SECONDS)
                .doOnNext(aLong -> {
                    // Runs every 2 seconds on RxJava's timer thread; doOnNext runs before
                    // takeWhile, so the first tick that finds a non-empty id passes it to the
                    // script and MiniGameAPI, and takeWhile then ends the stream. While the id
                    // stays empty the polling goes on.
                    String openId = StorageUtils.get("openId");
                    if(!openId.equals("")){
                        setOpenId(openId);
                        MiniGameAPI.getInstance().setOpenId(openId);
                    }
                }).takeWhile(aLong -> StorageUtils.get("openId") == null || StorageUtils.get("openId").equals(""))
                .subscribe();
        // Sent once per jsLoadOk call, right after the openId poll starts.
        ChuanquUtil.report("first_entry");

        //登入10分钟
        Observable.timer(60*10, TimeUnit.SECONDS).doOnNext(aLong -> {
            // Fires once, 600 seconds after jsLoadOk, if the process is still alive.
            ChuanquUtil.report("first_entry_10min");
        }).subscribe();

        //每50ms 轮询一次，开屏未显示时取出队列中的一项
        Observable.interval(50, TimeUnit.MILLISECONDS)
                .doOnNext(aLong -> {
                    // The queue is handled on the UI thread to match jsCallNative_isShowMatrix;
                    // each tick removes at most the oldest entry, so three queued results take
                    // three ticks, about 150 ms.
                    mMainActivity.runOnUiThread(() -> {
                        if (!isSplashShow) {
                            Iterator<Boolean> iterator = matShowRes.iterator();
                            if (iterator.hasNext()) {
                                Boolean data = iterator.next();
                                iterator.remove();
                                data.booleanValue();
                            }
                        }
                    });
                })
                .subscribe();
    }

    public static boolean videoAdIsReady() {
        return ToponUtil.getIns().isVideoAdReady();
    }

    public static String getAppVersionName() {
        String versionName = null;
        try {
            // If the package lookup throws, the exception is logged and null is returned.
            PackageInfo packInfo = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static void watchVideo(String param) {
        // param is only logged; which ad is shown depends only on the channel: "default" uses
        // ToponUtil, any other channel uses ChuanquToponUtils.
        Log.e("MyNative", "watchVideo:" + param);
        mMainActivity.runOnUiThread(() -> {
            if (GameParamsConst.getUmChannel().equals("default")) {
                ToponUtil.getIns().showVideoAd();
            } else {

                ChuanquToponUtils.getIns().watchVideo();
            }


        });
    }

    public static void nativeCallJs_VideoComplete() {
        ConchJNI.RunJS("nativeCallJs_VideoComplete()");
    }

    public static void nativeCallJs_onVideoPlaying() {

    }

    public static void nativeCallJs_onVideoPlayFailed() {

    }

    public static void nativeCallJs_VideoClose() {
        ConchJNI.RunJS("nativeCallJs_VideoClose()");
    }


    public static void hideNativeAd() {
        mMainActivity.runOnUiThread(() -> {
            // jsCallNative_HideBanner posts its own UI task, so the hide runs one queue turn after
            // this one.
            jsCallNative_HideBanner();
        });

    }

    public static void showNativeAd() {
        mMainActivity.runOnUiThread(() -> {
            jsCallNative_ShowBanner();

        });
    }

    public static void jsCallNative_HideBanner() {
        Log.e("MyNative", "jsCallNative_HideBanner");
        mMainActivity.runOnUiThread(() -> {
            try {
                // Exceptions from the ad helper are printed and swallowed, so a failure never
                // reaches the script side.
                ChuanquToponUtils. getIns().hideBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }



    public static void jsCallNative_ShowBanner() {
        Log.e("MyNative", "jsCallNative_ShowBanner");
        mMainActivity.runOnUiThread(() -> {
            try {
                ChuanquToponUtils. getIns().showBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    public static void nativeCallJs_onInterstitialAdLoaded() {
    }

    public static void nativeCallJs_onInterstitialAdLoadFail() {
    }

    public static void jsCallNative_ShowInterstitialAd(String itrId) {
        // itrId is not used; this overload behaves like the no-argument one.
        try {
            if (GameParamsConst.getUmChannel().equals("default")) {
                ToponUtil.getIns().interstitialAd.show();
            } else {
                ChuanquToponUtils.getIns().showInterstitial();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void jsCallNative_ShowInterstitialAd() {
        try {
            if (GameParamsConst.getUmChannel().equals("default")) {
                ToponUtil.getIns().interstitialAd.show();
            } else {
                ChuanquToponUtils.getIns().showInterstitial();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last onHide; it starts at class-load time, so the first onShow measures from
     * when JSBridge was loaded.
     */
    private static long durationTs = System.currentTimeMillis();

    public static void onShow() {
        // Example: hidden at 0 ms and shown at 12000 ms gives 12000 > 10000, so a splash appears
        // unless a video is playing; at 8000 ms, or exactly 10000 ms, nothing happens.
        if (System.currentTimeMillis() - durationTs > 1000 * 10 && !isInVideoing) {
            Log.e("MyNative", "超过10s,重新开屏");
            if (GameParamsConst.getUmChannel().equals("default")) {
                MainActivity.ins.showSplashFromBackground();
            } else {
                ChuanquToponUtils.getIns().showSplash();
            }
        }
    }

    public static void onHide() {
        durationTs = System.currentTimeMillis();
    }


    public static void jsCallNative_stats(double eventId) {
        // The fraction is dropped before the text conversion, e.g. 1001.0 gives "1001" and 12.7
        // gives "12", and the result is sent as a MobclickAgent event id.
        String id = ((int) eventId) + "";
        Log.i(TAG, "eventId:" + id);
        //友盟 统计
        MobclickAgent.onEvent(mMainActivity, id);
    }


    public static void jsCallNative_weaponLv2() {
        Log.e(TAG, "jsCallNative_weaponLv2");
        ChuanquUtil.report("weapon_lv2");
    }

    public static void jsCallNative_weaponLv(double lv) {
        // e.g. 3.0 reports weapon_lv3.
        ChuanquUtil.report("weapon_lv" + (int) lv);
    }

    public static void ChuanQuBehaviorUp(String str) {
        ChuanquUtil.report(str);
    }

    public static void jsCallNative_logEvent(String eventName, String eventValue) {
    }

    /**
     * 把结果放入队列，由 jsLoadOk 中的轮询取出
     */
    public static void jsCallNative_isShowMatrix(boolean isShow) {
        // Results that arrive before mMainActivity is set are dropped, not queued.
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(() -> {
                matShowRes.add(isShow);
            });
        }
    }
}
