/*
 * Drives the ad calls the game script makes on JSBridge, then checks the ad views in the activity,
 * JSBridge's flags and the script lines sent back to the engine. Ad shows and closes run on the
 * main looper, while JSBridge's own delays run on the harness's virtual Rx clock, so each test
 * advances both. The last test covers jsLoadOk: it waits for a sign-in id, reports entries and
 * empties the matrix queue.
 */
package demo;

import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;

/** The ads the script asks for and what jsLoadOk starts. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeAdsTest extends AppHarness {

    @Test
    public void watchVideoPlaysRewardedAdAndTellsScriptCompleteThenClose() {
        MainActivity a = launch();
        int n = ConchJNI.scripts().size();
        JSBridge.watchVideo("{\"type\":1}");
        idle(100);
        assertNotNull(adView(a, TOPON.rewardPlacementId));
        assertTrue(JSBridge.isInVideoing);
        assertFalse(JSBridge.videoAdIsReady());
        // Three seconds on the Rx clock plus 1100 ms of looper time let the video end, with the
        // complete callback before the close and a new ad ready afterwards.
        rx.advanceTimeBy(3, TimeUnit.SECONDS);
        idle(1100);
        assertNull(adView(a, TOPON.rewardPlacementId));
        assertFalse(JSBridge.isInVideoing);
        assertEquals(Arrays.asList("nativeCallJs_VideoComplete()", "nativeCallJs_VideoClose()"), scriptsSince(n));
        assertTrue(JSBridge.videoAdIsReady());
    }

    @Test
    public void bannerAndNativeAdShowAndHide() {
        MainActivity a = launch();
        JSBridge.jsCallNative_ShowBanner();
        idle(100);
        assertNotNull(adView(a, TOPON.bannerPlacementId));
        JSBridge.jsCallNative_HideBanner();
        // Hiding takes effect at once, with no looper run.
        assertNull(adView(a, TOPON.bannerPlacementId));
        JSBridge.showNativeAd();
        idle(100);
        // The native ad is expected in the banner placement.
        assertNotNull(adView(a, TOPON.bannerPlacementId));
        JSBridge.hideNativeAd();
        assertNull(adView(a, TOPON.bannerPlacementId));
    }

    @Test
    public void bothInterstitialFormsShowTheChannelInterstitial() {
        MainActivity a = launch();
        JSBridge.jsCallNative_ShowInterstitialAd("itr-1");
        idle(100);
        assertNotNull(adView(a, TOPON.interstitialPlacementId));
        // Lets the first interstitial close before the form without an id is tried.
        idle(1100);
        assertNull(adView(a, TOPON.interstitialPlacementId));
        JSBridge.jsCallNative_ShowInterstitialAd();
        idle(100);
        assertNotNull(adView(a, TOPON.interstitialPlacementId));
        idle(1100);
    }

    @Test
    public void jsLoadOkHandsIdOnceItExistsReportsEntriesAndDrainsMatrixQueue() throws Exception {
        launch();
        idle(100);
        // An empty open id stands for a user not yet signed in; jsLoadOk is expected to wait
        // instead of handing it over.
        StorageUtils.save(UmengUtil.openIdKey, "");
        // Two matrix requests are queued before jsLoadOk, which is expected to empty the queue.
        JSBridge.jsCallNative_isShowMatrix(true);
        JSBridge.jsCallNative_isShowMatrix(false);
        int n = ConchJNI.scripts().size();
        int mark = server.requests().size();
        JSBridge.jsLoadOk();
        awaitReport("first_entry", mark);
        rx.advanceTimeBy(2, TimeUnit.SECONDS);
        // Two Rx seconds with no id send nothing to the script.
        assertTrue(scriptsSince(n).isEmpty());
        assertTrue(JSBridge.matShowRes.isEmpty());

        StorageUtils.save(UmengUtil.openIdKey, "tap'7");
        rx.advanceTimeBy(4, TimeUnit.SECONDS);
        // The quote in the id is escaped inside the script's string.
        assertEquals(Arrays.asList("setOpenId('tap\\'7')"), scriptsSince(n));
        assertEquals(0, reports("first_entry_10min", mark));
        rx.advanceTimeBy(10, TimeUnit.MINUTES);
        awaitReport("first_entry_10min", mark);
        // In the report URL the same quote is percent-encoded as %27.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("event=first_entry_10min") && r.contains("openId=tap%277")));
    }
}
