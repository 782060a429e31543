package com.lanrenia.welfaresdk.widget.ui;

import static com.lanrenia.welfaresdk.ScreenTestKit.awaitStarted;
import static com.lanrenia.welfaresdk.ScreenTestKit.requests;
import static com.lanrenia.welfaresdk.ScreenTestKit.text;
import static com.lanrenia.welfaresdk.ScreenTestKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.google.gson.Gson;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.ScreenTestKit;
import com.lanrenia.welfaresdk.data.bean.matrix.MoreGameBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.lanrenia.welfaresdk.widget.horizontalgridview.HorizontalGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 23 and 24: the more-games dialog on the server's promote list and icons, and the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    @Test
    public void moreGamesFillsItsGridFromThePromoteListAndATapDownloadsOrOpensTheGame() {
        GameServer server = ScreenTestKit.startServer();
        try {
            Activity activity = ScreenTestKit.freshActivity();
            MiniGameHelper.getInstance().setActivity(activity);
            ScreenTestKit.install("com.example.game2");
            MoreGameView dialog = new MoreGameView(activity, new Gson().fromJson("{\"x2\":\"0.5\",\"y2\":\"0.5\"}", MoreGameBean.class));
            dialog.show();
            HorizontalGridView grid = dialog.findViewById(RHelper.id("main_horizontal_grid"));
            LinearLayout pages = (LinearLayout) grid.getChildAt(0);
            until(() -> pages.getChildCount() == 1 && ((GridView) pages.getChildAt(0)).getChildCount() == 2);
            GridView page = (GridView) pages.getChildAt(0);
            until(() -> icon(page, 0) instanceof BitmapDrawable && icon(page, 1) instanceof BitmapDrawable);
            assertEquals(1, requests(server, "/download/game2.png"));
            assertEquals("消消乐", text(page.getChildAt(0), "tv_item_text"));
            assertEquals(View.GONE, page.getChildAt(1).findViewById(RHelper.id("tv_item_text")).getVisibility());

            page.performItemClick(page.getChildAt(1), 1, page.getItemIdAtPosition(1));
            assertEquals("com.example.game2", awaitStarted(i -> i.getComponent() != null).getComponent().getPackageName());
            page.performItemClick(page.getChildAt(0), 0, page.getItemIdAtPosition(0));
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            ScreenTestKit.downloadUntil(() -> requests(server, "/download/game1.apk") > 0);

            dialog.findViewById(RHelper.id("iv_back")).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }

    private static Drawable icon(GridView page, int i) {
        return ((ImageView) page.getChildAt(i).findViewById(RHelper.id("iv_item_icon"))).getDrawable();
    }

    @Test
    public void settingsShowTheCachedInitParamsChannelDeviceVersionReportsAndModules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        SPUtil.save("report_way", "click_ad");
        SPUtil.save("behavior", "first_entry");
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        SettingView settings = new SettingView(activity);
        settings.show();
        assertEquals("gid : " + params.gid, text(settings, "tv_gid"));
        assertEquals("cpsKey : " + params.cpsKey, text(settings, "tv_cps_key"));
        assertEquals("toponAppId : " + params.toponAppId, text(settings, "tv_topon_app_id"));
        assertEquals("toponRewardPlacementId : " + params.toponRewardPlacementId, text(settings, "tv_topon_reward_placement_id"));
        assertEquals("channel : taptap", text(settings, "tv_channel"));
        assertEquals("deviceId : a1b2c3d4", text(settings, "tv_device_id"));
        assertEquals("gameVersion : 1.0.0", text(settings, "tv_game_version"));
        assertEquals("媒体上报事件 : click_ad", text(settings, "tv_report_way"));
        assertEquals("行为上报事件 : first_entry", text(settings, "tv_behavior"));
        assertEquals("支持功能 : youmeng|topon|", text(settings, "tv_support"));
        settings.findViewById(RHelper.id("iv_back")).performClick();
        assertFalse(settings.isShowing());
    }
}
