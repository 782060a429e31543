/*
 * Robolectric tests of two rules. First, ChannelUtil.getChannel reads the channel from the
 * manifest and returns "default" for a null context. Second, MiniGameAPI.startTimeUpload, reached
 * through MethodUtils, accepts an Application argument but not a String or no argument. That call
 * then sends a play-time report carrying the stored UID and openId to a local GameServer.
 */
package com.lanrenia.minigame.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;
import com.lanrenia.stubs.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Rules that the ad setup and the login rest on: the channel TopOn is inited with, and startTimeUpload reached by reflection. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameAPITest {

    @Test
    public void channelIsTheManifestsElseDefault() {
        // The test application's manifest is expected to name the "taptap" channel.
        assertEquals("taptap", ChannelUtil.getChannel(RuntimeEnvironment.getApplication()));
        assertEquals("default", ChannelUtil.getChannel(null));
    }

    @Test
    public void startTimeUploadIsMatchedByAssignableArgsAndReportsTheUid() throws Exception {
        GameServer server = GameServer.start(0);
        // The property sends the SDK's HTTP requests to the local server; finally clears it so
        // later tests do not inherit it.
        System.setProperty("lanrenia.server", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The nanoTime suffix makes the UID unique, so a report left over from an earlier test
            // cannot match.
            String uid = "u" + System.nanoTime();
            app.getSharedPreferences("sdk7477", 0).edit().putString("UID", uid).commit();
            Object api = MethodUtils.invokeStaticMethod(MiniGameAPI.class, "getInstance");
            MiniGameAPI.getInstance().setOpenId("open-7");
            MethodUtils.invokeMethod(api, "startTimeUpload", app);
            assertThrows(NoSuchMethodException.class, () -> MethodUtils.invokeMethod(api, "startTimeUpload", "no context"));
            assertThrows(NoSuchMethodException.class, () -> MethodUtils.invokeMethod(api, "startTimeUpload"));

            long end = System.currentTimeMillis() + 5000;
            // Polls for up to 5 s, idling the main looper so that work posted there runs while the
            // request goes out.
            while (server.requests().stream().noneMatch(r -> r.contains("/report/playTime?")) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            String line = server.requests().stream().filter(r -> r.contains("/report/playTime?")).findFirst().orElse("");
            // The received line is the assertion message, so a failure shows what actually
            // arrived.
            assertTrue(line, line.startsWith("GET /report/playTime?") && line.contains("uid=" + uid) && line.contains("openId=open-7"));
        } finally {
            System.clearProperty("lanrenia.server");
            server.stop();
        }
    }
}
