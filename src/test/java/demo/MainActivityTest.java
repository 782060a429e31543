/*
 * Builds MainActivity through Robolectric's activity controller and checks the launch: the engine
 * view, the splash dialog, full-screen window flags, a sign-in that stores an open id, the first
 * report, and ad loading three virtual seconds later. Other tests step through the lifecycle and
 * count log lines from the engine, anti-addiction and analytics hooks, show the splash ad on
 * returns after more than ten seconds away, and handle a launch without a network through a
 * settings prompt. backdateHide sets JSBridge's private durationTs by reflection to fake time
 * spent in the background.
 */
package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.module.ad.AdLoadState;
import com.lanrenia.welfaresdk.SDKConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import layaair.game.browser.ConchJNI;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The launch, its lifecycle rules and what it starts, through MainActivity as Android drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    private static long logs(String tag, String msgStart) {
        // Counts log lines under a tag whose message starts with msgStart; the lifecycle test uses
        // these counts to see each hook called.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msgStart)).count();
    }

    private static void backdateHide(long ms) throws Exception {
        Field ts = JSBridge.class.getDeclaredField("durationTs");
        ts.setAccessible(true);
        // Moves the hide time ms into the past, so the next resume looks that long after the hide;
        // the tests call it between pause and resume.
        ts.setLong(null, System.currentTimeMillis() - ms);
    }

    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    @Test
    public void launchShowsEngineAndSplashHidesBarsSignsInAndStartsAdsAfterThreeSeconds() throws Exception {
        int mark = server.requests().size();
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // Window focus is given before the system UI flags are read.
        c.windowFocusChanged(true);
        // The engine view is the first child of the content frame's first child; its text holds
        // the game script URL.
        TextView engine = (TextView) ((ViewGroup) content(a).getChildAt(0)).getChildAt(0);
        assertTrue(engine.getText().toString().contains("http://stand.alone.version/index.js"));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertSame(a, SDKConfig.getInternal().mActivity);
        assertSame(a.getApplication(), ReflectionHelpers.getStaticField(Utils.class, "sApp"));
        Window w = a.getWindow();
        assertTrue(w.hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, w.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int ui = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(ui, w.getDecorView().getSystemUiVisibility() & ui);

        // 100 ms of looper time lets the sign-in finish; its open id is then stored both in
        // tap_login preferences and under UmengUtil.openIdKey.
        idle(100);
        String openId = a.getSharedPreferences("tap_login", Context.MODE_PRIVATE).getString("openId", "");
        assertFalse(openId.isEmpty());
        assertEquals(openId, StorageUtils.get(UmengUtil.openIdKey));
        awaitReport("Pass_fatigue", mark);

        AdImpl ad = MiniGameAPI.getInstance().getAd();
        String[] types = {"rewardAd", "Interstitial", "banner"};
        // Ad loading waits three seconds on the Rx clock: at 2900 ms none of the three types is
        // loading, at 3000 ms all are, and 100 ms of looper time later their load callbacks have
        // marked them loaded.
        rx.advanceTimeBy(2900, TimeUnit.MILLISECONDS);
        for (String t : types) {
            assertNotEquals(t, AdLoadState.LOADING, ad.getAdLoadState(t));
        }
        rx.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        for (String t : types) {
            assertEquals(t, AdLoadState.LOADING, ad.getAdLoadState(t));
        }
        idle(100);
        for (String t : types) {
            assertEquals(t, AdLoadState.LOADED, ad.getAdLoadState(t));
        }
    }

    @Test
    public void signInIdReachesScriptAndNextLaunchOpensWithSplashAdThatHoldsMatrixQueue() {
        MainActivity first = launch();
        // A first launch shows no splash ad.
        assertNull(adView(first, TOPON.splashPlacementId));
        assertFalse(JSBridge.isSplashShow);
        idle(100);
        String openId = StorageUtils.get(UmengUtil.openIdKey);
        int n = ConchJNI.scripts().size();
        JSBridge.jsLoadOk();
        rx.advanceTimeBy(2, TimeUnit.SECONDS);
        // After jsLoadOk and two Rx seconds, the signed-in id is passed to the script.
        assertEquals(Arrays.asList("setOpenId('" + openId + "')"), scriptsSince(n));

        // A second launch in the same test, with the open id stored, is expected to open with the
        // splash ad.
        MainActivity next = launch();
        idle(100);
        assertNotNull(adView(next, TOPON.splashPlacementId));
        assertTrue(JSBridge.isSplashShow);
        JSBridge.jsCallNative_isShowMatrix(true);
        rx.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        // While the splash ad shows, a matrix request stays queued even after 500 ms.
        assertEquals(1, JSBridge.matShowRes.size());
        idle(1100);
        assertNull(adView(next, TOPON.splashPlacementId));
        assertFalse(JSBridge.isSplashShow);
        rx.advanceTimeBy(50, TimeUnit.MILLISECONDS);
        // After the splash closes, 50 Rx milliseconds are enough for the queue to empty.
        assertTrue(JSBridge.matShowRes.isEmpty());
    }

    @Test
    public void lifecycleReachesEngineAntiAddictionUmengAndSdk() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        JSBridge.jsCallNative_ShowBanner();
        idle(100);
        assertNotNull(adView(a, TOPON.bannerPlacementId));
        // No enterGame at launch, so the counts below start from the first pause.
        assertEquals(0, logs("AntiAddictionUIKit", "enterGame"));

        c.pause();
        assertEquals(1, logs("AntiAddictionUIKit", "leaveGame"));
        assertFalse(AntiAddictionUIKit.isPlaying());
        c.resume().pause().resume();
        // Two pauses give 2 leaveGame, and the 2 resumes after a pause give 2 enterGame; the
        // engine and analytics see 2 pauses and 3 resumes, since the launch's own resume counts
        // for them.
        assertEquals(2, logs("AntiAddictionUIKit", "leaveGame"));
        assertEquals(2, logs("AntiAddictionUIKit", "enterGame"));
        assertTrue(AntiAddictionUIKit.isPlaying());
        assertEquals(2, logs("GameEngine", "pause"));
        assertEquals(3, logs("GameEngine", "resume"));
        assertEquals(2, logs("MobclickAgent", "pause"));
        assertEquals(3, logs("MobclickAgent", "resume"));

        // Destroy is expected to remove the banner and put its load state back to IDLE.
        c.pause().stop().destroy();
        assertEquals(1, logs("GameEngine", "destroy"));
        assertNull(adView(a, TOPON.bannerPlacementId));
        assertEquals(AdLoadState.IDLE, MiniGameAPI.getInstance().getAd().getAdLoadState("banner"));
    }

    @Test
    public void backAfterTenSecondsShowsSplashAdButNotSoonerNorDuringVideo() throws Exception {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        String splash = TOPON.splashPlacementId;
        c.pause();
        // 11 s in the background is past the ten-second limit, so the return shows the splash ad.
        backdateHide(11_000);
        c.resume();
        idle(100);
        assertNotNull(adView(a, splash));
        assertTrue(JSBridge.isSplashShow);
        idle(1100);
        assertFalse(JSBridge.isSplashShow);

        c.pause();
        // 9 s is under the limit, so no splash ad.
        backdateHide(9_000);
        c.resume();
        idle(100);
        assertNull(adView(a, splash));

        // During a rewarded video, a return shows no splash ad even after 11 s.
        JSBridge.watchVideo("");
        idle(100);
        assertTrue(JSBridge.isInVideoing);
        c.pause();
        backdateHide(11_000);
        c.resume();
        idle(100);
        assertNull(adView(a, splash));
        assertFalse(JSBridge.isSplashShow);
        idle(1100);
    }

    @Test
    public void launchWithoutNetworkPromptsSettingsAndBuildsTheEngineOnReturnWithOne() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = c.get();
        ShadowActivity sa = shadowOf(a);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // The online network info is kept so it can be restored after the prompt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is cleared before setup, so the launch finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        c.setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The engine is not set up while there is no network.
        assertEquals(0, logs("GameEngine", "init"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        ShadowActivity.IntentForResult settings = sa.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Settings are opened for a result under AR_CHECK_UPDATE, so the return comes back through
        // the activity's result handling.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the result leads the activity to build the engine and keep
        // running.
        sa.receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        TextView engine = (TextView) ((ViewGroup) content(a).getChildAt(0)).getChildAt(0);
        assertTrue(engine.getText().toString().contains("http://stand.alone.version/index.js"));
        assertFalse(a.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(null);
        // Checking again without a network shows a new prompt, and its negative button finishes
        // the activity.
        a.checkApkUpdate(a);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, again);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(a.isFinishing());
    }
}
