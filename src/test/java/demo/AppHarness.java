/*
 * Base for the app's Robolectric tests: one game server per test class, with its URL put in a
 * system property, RxJava's computation scheduler replaced by a virtual clock that tests advance
 * by hand, and JSBridge's static state cleared before each test. Helpers start the activity, run
 * the main looper for a span of time, find ad views by content description, and read the engine
 * scripts and server report requests sent after an index a test took earlier.
 */
package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanrenia.stubs.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Shared set-up of the app's tests: game server, RxJava on a virtual clock, app state reset. */
abstract class AppHarness {
    /**
     * The TopOn settings of the taptap channel the tests run under; ad views are looked up by its
     * placement ids.
     */
    static final ToponInfo TOPON = GameParamsConst.topon1;
    static GameServer server;
    final TestScheduler rx = new TestScheduler();

    @BeforeClass
    public static void startServer() {
        server = GameServer.start(0);
        System.setProperty("lanrenia.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() {
        // Every computation-scheduler lookup gets this TestScheduler, so delays scheduled there
        // run only when a test calls rx.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        StorageUtils.sharedPreferences = null;
        JSBridge.onHide();
        JSBridge.matShowRes.clear();
        JSBridge.isInVideoing = false;
        JSBridge.isSplashShow = false;
    }

    /** Lets pending ad answers land: the ad module is one instance for all tests. */
    @After
    public void settle() {
        // 1500 ms of looper time outlasts the 1100 ms ad runs the tests use, so a close left over
        // from one test does not land in the next.
        idle(1500);
        RxJavaPlugins.reset();
    }

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity launch() {
        return start().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View adView(Activity activity, String placementId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "ad:" + placementId,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Null when no view carries the description; ad views set it to "ad:" plus their placement
        // id.
        return found.isEmpty() ? null : found.get(0);
    }

    static List<String> scriptsSince(int from) {
        List<String> all = layaair.game.browser.ConchJNI.scripts();
        // Copied while holding the list's lock, so scripts appended from another thread do not
        // disturb the copy.
        synchronized (all) {
            return new ArrayList<>(all.subList(from, all.size()));
        }
    }

    static long reports(String event, int from) {
        // Wrapping the query in '&' on both ends matches the event as a whole parameter, so
        // "&event=first_entry&" does not count a first_entry_10min request.
        return server.requests().stream().skip(from).filter(r -> r.startsWith("GET /report/behavior?")
                && ("&" + r.substring(r.indexOf('?') + 1) + "&").contains("&event=" + event + "&")).count();
    }

    static void awaitReport(String event, int from) throws InterruptedException {
        // Polls for up to five seconds of wall time, running 50 ms of looper time each round,
        // because the report reaches the server from another thread.
        long end = System.currentTimeMillis() + 5000;
        while (reports(event, from) == 0) {
            assertTrue("no /report/behavior event=" + event, System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(20);
        }
    }
}
