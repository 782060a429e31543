/*
 * Shared helpers for the welfare screen tests, built on Robolectric shadows. The waits poll a
 * condition while advancing the main looper, so answers and dialogs posted there get delivered.
 * Other helpers read TextViews by resource name, take the intents the app started, fake installed
 * launchable apps and move FileDownloader's service to the current test. startServer leaves the
 * lanrenia.server property set, so callers must clear it and stop the server themselves.
 */
package com.lanrenia.welfaresdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Waits, texts, installed packages and the download service shared by the welfare screen tests. */
public final class ScreenTestKit {

    private ScreenTestKit() {
    }

    public static GameServer startServer() {
        GameServer server = GameServer.start(0);
        // Nothing here clears the property or stops the server; that is left to the caller.
        System.setProperty("lanrenia.server", server.url());
        return server;
    }

    /**
     * An activity of this test's application, with FileDownloader's service link (static, kept from an
     * earlier test in the same JVM) moved to it.
     */
    public static Activity freshActivity() {
        FileDownloader.getImpl().unBindService();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void until(BooleanSupplier done) {
        // The deadline is 10 s of wall time; on a miss the method throws AssertionError instead of
        // returning, so callers need no assert of their own.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not reached in time");
            }
            idle(50);
            try {
                // The real sleep lets network threads run between looper idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static long requests(GameServer server, String path) {
        // Matches by prefix, so a path of "/a" also counts requests to "/ab".
        return server.requests().stream().filter(r -> r.startsWith("GET " + path)).count();
    }

    public static String text(View root, String id) {
        // The id is looked up by resource name through RHelper; a missing view or one that is not
        // a TextView throws.
        return ((TextView) root.findViewById(RHelper.id(id))).getText().toString();
    }

    public static String text(Activity a, String id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(Dialog d, String id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** Waits like until, creating FileDownloader's in-process service once it is asked for (see BUILD-NOTES). */
    public static void downloadUntil(BooleanSupplier done) {
        Application app = RuntimeEnvironment.getApplication();
        until(() -> {
            Intent i;
            // Robolectric only records started services, so each poll drains the recorded intents
            // and creates only FileDownloader's SharedMainProcessService. Any other service intent
            // is dropped.
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (FileDownloadService.SharedMainProcessService.class.getName().equals(i.getComponent().getClassName())) {
                    // Runs create and then one start command (flags 0, start id 1), as the system
                    // would for a started service.
                    Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, i).create().startCommand(0, 1);
                }
            }
            return done.getAsBoolean();
        });
    }

    public static Intent nextStarted(Predicate<Intent> match) {
        Intent i;
        // Intents that do not match are taken off the queue and lost, so a later call will not see
        // them.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (match.test(i)) {
                return i;
            }
        }
        return null;
    }

    public static Intent awaitStarted(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        // A one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        until(() -> (found[0] = nextStarted(match)) != null);
        return found[0];
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // A main activity with a MAIN/LAUNCHER filter lets a launch intent for the package
        // resolve.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
