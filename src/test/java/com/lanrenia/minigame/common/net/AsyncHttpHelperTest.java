/*
 * Tests AsyncHttpHelper.get with the lanrenia.server property pointing at a local GameServer. The
 * request's host is replaced while its path and existing query stay. Extra params are URL-encoded
 * and appended. Both success and failure callbacks come back on the main looper, tagged with the
 * original URL.
 */
package com.lanrenia.minigame.common.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrenia.minigame.net.Callback;
import com.lanrenia.stubs.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The one HTTP path of the SDKs: the lanrenia.server setting, the query, answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpHelperTest {

    @Test
    public void serverSettingReplacesTheHostAndKeepsPathAndQuery() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("lanrenia.server", server.url());
        try {
            List<String> heard = new ArrayList<>();
            Callback cb = new Callback() {
                @Override
                public void onResponse(String tag, Object result) {
                    // The "true"/"false" prefix records whether the callback ran on the main
                    // looper, so the asserts can check the thread.
                    heard.add((Looper.myLooper() == Looper.getMainLooper()) + " " + tag + " " + result);
                }

                @Override
                public void onFailure(String tag, Throwable t) {
                    heard.add((Looper.myLooper() == Looper.getMainLooper()) + " failed " + tag);
                }
            };
            // The example host is never contacted; the event param goes after the existing x=1.
            AsyncHttpHelper.get("https://api.promo.example/report/way?x=1", Collections.singletonMap("event", "a b&c"), cb);
            // The server is expected to have no such path, so this request ends in onFailure;
            // params are null here.
            AsyncHttpHelper.get("https://api.promo.example/no/such/path", null, cb);
            long end = System.currentTimeMillis() + 5000;
            // Waits for both answers, for at most 5 s of wall time.
            while (heard.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // Form encoding turns the space into + and & into %26, and the pair is joined after
            // x=1 with &.
            assertTrue(server.requests().contains("GET /report/way?x=1&event=a+b%26c"));
            assertTrue(heard.toString(), heard.contains("true failed https://api.promo.example/no/such/path"));
            // The tag is the original URL, not the rewritten one, and the body is expected to
            // start with {"code":1.
            assertTrue(heard.toString(), heard.stream().anyMatch(h -> h.startsWith("true https://api.promo.example/report/way?x=1 {\"code\":1")));
        } finally {
            System.clearProperty("lanrenia.server");
            server.stop();
        }
    }
}
