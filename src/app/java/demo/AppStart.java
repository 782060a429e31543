/*
 * Launches MainActivity under Robolectric against a local GameServer and plays a game script's
 * JSBridge calls, printing the splash dialog's state after each stage. The "lanrenia.server"
 * property is set to the server's url before the activity is built. Between stages, run advances
 * both the Robolectric main looper and real time, so posted UI work and timers can fire. At the
 * end it prints what reached ConchJNI, MobclickAgent and the server, then finishes the activity
 * and stops the server.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.demo.R;
import com.lanrenia.stubs.GameServer;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import layaair.game.browser.ConchJNI;

/**
 * The app's start (not a test): MainActivity launched in Robolectric with ChopApplication, pointed at
 * the game-server stand-in; prints what it shows and sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(0);
        // Set before buildActivity, so any read of the property during launch already sees this
        // server's url.
        System.setProperty("lanrenia.server", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 4000 ms is 80 steps of 50 ms, letting launch-time posted work and timers finish before
        // the first print.
        run(4000);
        print("after launch");

        JSBridge.loading(42.7);
        JSBridge.setTips(new JSONArray("[\"点击屏幕开始游戏\",\"每日签到领红包\"]"));
        JSBridge.showTextInfo(true);
        run(200);
        print("script set the splash");

        JSBridge.jsLoadOk();
        JSBridge.hideSplash();
        JSBridge.jsCallNative_stats(1001.0);
        JSBridge.ChuanQuBehaviorUp("level_up");
        JSBridge.watchVideo("revive");
        run(3000);
        print("game loaded, a video watched");
        // Copying into an ArrayList makes the output use the list's toString, whatever collection
        // scripts() returns.
        System.out.println("script lines sent: " + new ArrayList<>(ConchJNI.scripts()));
        System.out.println("umeng events: " + new ArrayList<>(MobclickAgent.events()));
        System.out.println("server requests: " + server.requests());
        activity.finish();
        server.stop();
    }

    /**
     * Reads the static MainActivity.mSplashDialog, so it needs an activity created first; it
     * reports the percent and tip texts, the info view's visibility and JSBridge's two static
     * flags.
     */
    private static void print(String stage) {
        SplashDialog splash = MainActivity.mSplashDialog;
        System.out.println("== " + stage + ": splash " + (splash.isShowing() ? "shown" : "hidden")
                + ", percent " + ((TextView) splash.findViewById(R.id.splash_percent)).getText()
                + ", tip '" + ((TextView) splash.findViewById(R.id.splash_tips)).getText() + "'"
                + ", text info " + (splash.findViewById(R.id.splash_info).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", splash ad showing " + JSBridge.isSplashShow + ", video playing " + JSBridge.isInVideoing);
    }

    /**
     * Runs the main looper for about this many ms of both clocks (RxJava timers use real time).
     */
    static void run(long ms) throws InterruptedException {
        // Each step moves the looper clock 50 ms and sleeps 50 ms, so run(ms) takes ceil(ms/50)
        // steps: run(200) is 4 steps, run(130) is 3 steps (150 ms), and ms of 0 or less does
        // nothing.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
