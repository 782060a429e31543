/*
 * Checks the JSBridge calls the game script makes apart from ads: splash control, vibration,
 * clipboard, the privacy page, platform and channel queries, stats and behaviour reports, and
 * key-value storage, each by the state it leaves in Android or on the test server. Channel tests
 * rewrite the UMENG_CHANNEL meta-data of the app's package to change the channel GameParamsConst
 * reports. The settings test opens SettingView and reads the init parameters, channel, device id,
 * version and latest reports off it.
 */
package demo;

import static org.junit.Assert.*;
import static com.lanrenia.welfaresdk.ScreenTestKit.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.demo.R;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.ui.SettingView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** What the game script calls on JSBridge besides the ads, and the settings dialog on what the app reported. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest extends AppHarness {

    private static void packageChannel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info is edited in place, so later meta-data reads in the
        // same test see the new channel.
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("UMENG_CHANNEL", channel);
    }

    @Test
    public void scriptDrivesSplashDialog() throws Exception {
        launch();
        SplashDialog splash = MainActivity.mSplashDialog;
        JSBridge.setFontColor("#FF112233");
        JSBridge.bgColor("#FF445566");
        JSBridge.setTips(new JSONArray(Arrays.asList("first", "second")));
        // 99.9 is expected to show as 99%, so the percentage is cut, not rounded.
        JSBridge.loading(99.9);
        JSBridge.showTextInfo(false);
        // A short looper run lets posted UI changes apply before the views are read.
        idle(10);
        TextView percent = splash.findViewById(R.id.splash_percent);
        TextView tips = splash.findViewById(R.id.splash_tips);
        assertEquals("99%", percent.getText().toString());
        // The tips array is joined with newlines into one text.
        assertEquals("first\nsecond", tips.getText().toString());
        // The font colour reaches both text views, while the background colour goes to the root
        // view.
        assertEquals(0xFF112233, percent.getCurrentTextColor());
        assertEquals(0xFF112233, tips.getCurrentTextColor());
        assertEquals(0xFF445566, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        // showTextInfo(false) hides the info block as GONE, not INVISIBLE.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_info).getVisibility());
        JSBridge.hideSplash();
        idle(10);
        assertFalse(splash.isShowing());
    }

    @Test
    public void deviceHelpers() {
        MainActivity a = launch();
        JSBridge.vibrate(150.0);
        // The double 150.0 becomes a 150 ms vibration.
        assertEquals(150, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
        JSBridge.CopyText("invite-42");
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JSBridge.privacyContent();
        // privacyContent opens the policy page as a VIEW intent.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://policy.example/privacy/", page.getDataString());
        assertEquals("1.0.0", JSBridge.getAppVersionName());
    }

    @Test
    public void platformAndPackagedChannel() {
        // Before any meta-data change the package channel is taptap, which maps to topon1 and has
        // no gift version.
        assertEquals("ANDROID", JSBridge.InitPlatform());
        assertEquals("taptap", JSBridge.getChannelFuncType());
        assertEquals("", JSBridge.getProjectSubChannelCode());
        assertEquals("chuanqu", JSBridge.getProjectSubCode());
        assertEquals("taptap", GameParamsConst.getUmChannel());
        assertEquals("", JSBridge.getGiftVersion());
        assertSame(GameParamsConst.topon1, GameParamsConst.getToponByChannel(GameParamsConst.getUmChannel()));

        // channel2 has its own gift version and TopOn settings; the Tuia and MSDK lookups return
        // their own per-channel objects.
        packageChannel(GameParamsConst.channel2);
        assertEquals(GameParamsConst.channel2, GameParamsConst.getUmChannel());
        assertEquals("1.0.21", JSBridge.getGiftVersion());
        assertSame(GameParamsConst.topon2, GameParamsConst.getToponByChannel(GameParamsConst.getUmChannel()));
        assertSame(GameParamsConst.tuiaInfo2, GameParamsConst.getTuiaByChannel(GameParamsConst.channel2));
        assertSame(GameParamsConst.msdkInfo12, GameParamsConst.getMsdkInfoByChannel(GameParamsConst.channel12));
    }

    @Test
    public void defaultChannelFallsBackToTaptapAndUnknownChannelsGetNoSettings() {
        // A package channel of "default" is reported as channel1.
        packageChannel("default");
        assertEquals(GameParamsConst.channel1, GameParamsConst.getUmChannel());
        ToponInfo none = GameParamsConst.getToponByChannel(GameParamsConst.channel12);
        // A channel without TopOn settings gets an object whose fields are all empty strings, not
        // null, while the Tuia and MSDK lookups return null for channels without settings.
        for (String field : Arrays.asList(none.appKey, none.appId, none.rewardPlacementId, none.bannerPlacementId,
                none.interstitialPlacementId, none.splashPlacementId, none.nativePlacementId,
                none.fullScreenPlacementId)) {
            assertEquals("", field);
        }
        assertNull(GameParamsConst.getTuiaByChannel(GameParamsConst.channel20));
        assertNull(GameParamsConst.getMsdkInfoByChannel(GameParamsConst.channel1));
    }

    @Test
    public void statsAndBehaviourEventsReachUmengAndServer() throws Exception {
        launch();
        List<String> events = MobclickAgent.events();
        int n = events.size();
        int mark = server.requests().size();
        JSBridge.jsCallNative_stats(40004.0);
        JSBridge.jsCallNative_stats(12.99);
        JSBridge.jsCallNative_stats(-3.7);
        // Stats values are cut toward zero and sent as whole numbers: 12.99 gives 12, -3.7 gives
        // -3, and 40004.0 has no decimal part.
        assertEquals(Arrays.asList("40004", "12", "-3"), events.subList(n, events.size()));
        // weaponLv(3.0) is expected to report weapon_lv3 and weaponLv2 to report weapon_lv2; the
        // exact-match count in awaitReport keeps them apart.
        JSBridge.jsCallNative_weaponLv(3.0);
        JSBridge.jsCallNative_weaponLv2();
        JSBridge.ChuanQuBehaviorUp("open_bag");
        awaitReport("weapon_lv3", mark);
        awaitReport("weapon_lv2", mark);
        awaitReport("open_bag", mark);
    }

    @Test
    public void settingsDialogShowsInitParamsChannelDeviceVersionTheLastReportsAndModules() throws Exception {
        int mark = server.requests().size();
        MainActivity a = launch();
        // The device id is set after launch; the dialog reads it only when shown.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The launch itself reports Pass_fatigue, which the first dialog shows as its latest
        // behaviour event.
        awaitReport("Pass_fatigue", mark);
        SettingView first = new SettingView(a);
        first.show();
        assertEquals("行为上报事件 : Pass_fatigue", text(first, "tv_behavior"));
        first.dismiss();
        JSBridge.jsCallNative_ShowBanner();
        idle(100);
        // Clicking the banner is expected to become the latest media report.
        adView(a, TOPON.bannerPlacementId).performClick();
        idle(100);
        JSBridge.jsCallNative_weaponLv(3.0);
        JSBridge.jsCallNative_weaponLv2();
        // The init parameters the app cached under SMG_PARAMS; the dialog's lines are checked
        // against them.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        SettingView settings = new SettingView(a);
        settings.show();
        assertEquals("gid : " + params.gid, text(settings, "tv_gid"));
        assertEquals("cpsKey : " + params.cpsKey, text(settings, "tv_cps_key"));
        assertEquals("toponAppId : " + params.toponAppId, text(settings, "tv_topon_app_id"));
        assertEquals("toponRewardPlacementId : " + params.toponRewardPlacementId, text(settings, "tv_topon_reward_placement_id"));
        assertEquals("channel : taptap", text(settings, "tv_channel"));
        assertEquals("deviceId : a1b2c3d4", text(settings, "tv_device_id"));
        assertEquals("gameVersion : 1.0.0", text(settings, "tv_game_version"));
        assertEquals("媒体上报事件 : banner_ad_click", text(settings, "tv_report_way"));
        // Only the last behaviour event shows: weapon_lv2 replaces weapon_lv3, which was sent just
        // before it.
        assertEquals("行为上报事件 : weapon_lv2", text(settings, "tv_behavior"));
        // The module list ends with a separator after each name, the last included.
        assertEquals("支持功能 : youmeng|topon|", text(settings, "tv_support"));
        // The back arrow dismisses the dialog.
        settings.findViewById(RHelper.id("iv_back")).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void storageKeepsStringsInUserInfo() {
        StorageUtils.save("coins", "12");
        assertEquals("12", StorageUtils.get("coins"));
        assertEquals("12", RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("coins", null));
        // A key that was never saved reads as an empty string, not null.
        assertEquals("", StorageUtils.get("never-saved"));
    }
}
