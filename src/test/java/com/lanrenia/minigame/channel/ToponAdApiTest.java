/*
 * Robolectric tests of the TopOn ad implementation that MiniGameAPI.getAd returns, run against a
 * local GameServer. The first test preloads the rewarded ad and shows every ad type on its own
 * placement. It then clicks each ad view and checks the click events, the banner show report and
 * the reward-before-close order. The second test checks that a banner on a new placement replaces
 * the old one and that destroying the activity removes it. Ads are found by the content
 * description "ad:" plus the placement id.
 */
package com.lanrenia.minigame.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.ActivityLifecycle;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.module.ad.AdLoadState;
import com.lanrenia.stubs.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** ToponAdApi, as MiniGameAPI.init started it, on the TopOn stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ToponAdApiTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start(0);
        // Each test gets its own server, and tearDown clears the property so no test reaches a
        // stopped server.
        System.setProperty("lanrenia.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("lanrenia.server");
        server.stop();
    }

    @Test
    public void showsEachTypeOnItsPlacementAndReportsItsClickByType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdImpl ad = MiniGameAPI.getInstance().getAd();
        // The rest of the test relies on init having chosen TopOn for this app's ads.
        assertTrue(ad instanceof ToponAdApi);
        // The full-screen and flow placements are checked against the cached init values, not
        // against p.
        InitParams init = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // The nanoTime suffix keeps the placement ids unique, so views left by other tests cannot
        // satisfy the lookups.
        String id = "-" + System.nanoTime();
        CommonAdParams p = new CommonAdParams();
        p.toponRewardAdCodeId = "reward" + id;
        p.toponBannerCodeId = "banner" + id;
        p.toponSplashAdCodeId = "splash" + id;
        p.toponInterstitialAdCodeId = "inter" + id;
        // The id is left empty; the click map expects the full-screen ad on the init's placement
        // instead.
        p.toponInterstitialVideoAdCodeId = "";
        List<String> heard = new ArrayList<>();
        AdCallback cb = new AdCallback() {
            @Override
            public void onAdShow(String adx, String adPlaceId, long price) {
                heard.add("show " + adPlaceId);
            }

            @Override
            public void onAdReward() {
                heard.add("reward");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }
        };

        ad.preloadRewardedAd(activity, p, cb);
        // The state is LOADING at once, before the looper has run anything.
        assertEquals(AdLoadState.LOADING, ad.getAdLoadState("rewardAd"));
        await(() -> ad.getAdLoadState("rewardAd") == AdLoadState.LOADED);
        ad.showRewardedAd(activity, p, cb);
        ad.showBanner(activity, p, null);
        ad.showSplashAd(activity, p, null);
        ad.showInterstitialAd(activity, p, null);
        ad.showFullScreenVideoAd(activity, p, null);
        // With null params, the flow ad is expected on init.toponFlowPlacementId.
        ad.showInformationFlowAd(activity, null, null);

        // Maps each placement to the event name its click should report; the LinkedHashMap keeps
        // the clicks in a fixed order.
        Map<String, String> clicks = new LinkedHashMap<>();
        clicks.put(p.toponRewardAdCodeId, "reward_video_ad_click");
        clicks.put(p.toponBannerCodeId, "banner_ad_click");
        clicks.put(p.toponSplashAdCodeId, "splash_ad_click");
        clicks.put(p.toponInterstitialAdCodeId, "interstitial_ad_click");
        clicks.put(init.toponInterstitialVideoAdCodeId, "fullscreen_ad_click");
        clicks.put(init.toponFlowPlacementId, "information_flow_ad_click");
        // Waits until every placement has a view on screen before anything is clicked.
        await(() -> clicks.keySet().stream().allMatch(k -> adView(activity, k) != null));
        // While the rewarded view is up, the state reads SHOWING.
        assertEquals(AdLoadState.SHOWING, ad.getAdLoadState("rewardAd"));
        assertTrue(heard.contains("show " + p.toponRewardAdCodeId));
        clicks.keySet().forEach(k -> adView(activity, k).performClick());
        // Each click should produce one GET /report/way request carrying its event name.
        await(() -> clicks.values().stream().allMatch(e -> server.requests().contains("GET /report/way?event=" + e)));
        // Showing a banner should also be reported, with ad_type=banner and the init's gid.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /report/adShow?")
                && r.contains("ad_type=banner") && r.contains("gid=" + init.gid)));

        await(() -> heard.contains("close"));
        // Both must have been heard, and the reward must come before the close.
        assertTrue(heard.indexOf("reward") >= 0 && heard.indexOf("reward") < heard.indexOf("close"));
        // Once the ad closes, the state returns to IDLE and its view leaves the window.
        assertEquals(AdLoadState.IDLE, ad.getAdLoadState("rewardAd"));
        assertNull(adView(activity, p.toponRewardAdCodeId));
    }

    @Test
    public void aBannerOnAnotherPlacementReplacesTheOneOnScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdImpl ad = MiniGameAPI.getInstance().getAd();
        CommonAdParams a = new CommonAdParams();
        a.toponBannerCodeId = "bannerA-" + System.nanoTime();
        CommonAdParams b = new CommonAdParams();
        b.toponBannerCodeId = "bannerB-" + System.nanoTime();
        ad.showBanner(activity, a, null);
        await(() -> adView(activity, a.toponBannerCodeId) != null);
        ad.showBanner(activity, b, null);
        await(() -> adView(activity, b.toponBannerCodeId) != null);
        // The first banner's view is gone once the second one shows.
        assertNull(adView(activity, a.toponBannerCodeId));
        ((ActivityLifecycle) ad).onActivityDestroy(activity);
        // Destroying the activity removes the banner that is still on screen.
        assertNull(adView(activity, b.toponBannerCodeId));
    }

    private static View adView(Activity activity, String placement) {
        ArrayList<View> out = new ArrayList<>();
        // Matches views whose content description contains this text and returns the first one, or
        // null when none is found.
        activity.getWindow().getDecorView().findViewsWithText(out, "ad:" + placement, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return out.isEmpty() ? null : out.get(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each round advances the main looper by 50 ms and sleeps 20 ms in real time so background
        // threads can progress. After 5 s of wall time the method stops waiting and asserts once
        // more.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
