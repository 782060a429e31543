/*
 * Tests the floating game-matrix windows that GameMatrixHelper2 adds to the activity's window
 * manager. The shown helper finds them through Robolectric's ShadowWindowManagerImpl. Before each
 * test, setUp starts the local game server, creates a fresh activity, binds it to MiniGameHelper
 * and resets two timestamps by reflection so that state from earlier tests does not carry over.
 * The exist array and the button blocks in each JSON bean decide which view the helper builds, and
 * only one matrix view is shown at a time. tearDown destroys whatever is still attached, because
 * the helper is a shared singleton.
 */
package com.lanrenia.welfaresdk.widget;

import static com.lanrenia.welfaresdk.ScreenTestKit.idle;
import static com.lanrenia.welfaresdk.ScreenTestKit.requests;
import static com.lanrenia.welfaresdk.ScreenTestKit.text;
import static com.lanrenia.welfaresdk.ScreenTestKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.ScreenTestKit;
import com.lanrenia.welfaresdk.data.bean.matrix.GameMatrixBean;
import com.lanrenia.welfaresdk.helper.GameMatrixHelper2;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.listview.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The game-matrix floating views, shown through GameMatrixHelper2 or on their own. */
@RunWith(RobolectricTestRunner.class)
public class GameMatrixTest {
    private GameServer server;
    private Activity activity;
    /**
     * Shared singleton: every test must undo what it leaves behind, which setUp and tearDown do.
     */
    private final GameMatrixHelper2 helper = GameMatrixHelper2.getInstance();

    @Before
    public void setUp() {
        server = ScreenTestKit.startServer();
        activity = ScreenTestKit.freshActivity();
        MiniGameHelper.getInstance().setActivity(activity);
        // A second showFloatView without zeroing lastShowTime shows nothing new (see the arrow
        // case in the second test), so each test starts from zero.
        ReflectionHelpers.setField(helper, "lastShowTime", 0L);
        ReflectionHelpers.setStaticField(Util.class, "lastTime", -1L);
    }

    @After
    public void tearDown() {
        // Destroyed before the server stops, so no matrix view stays in the window manager for the
        // next test.
        helper.destroyFloatball(activity);
        server.stop();
    }

    @Test
    public void helperBuildsTheMatrixViewWhoseMoreGameIconDownloadsThePromotedGame() {
        // exist [1,1,0,0] with a moreGameBtn block produces a GameMatrixView; with isShowName "1",
        // the title shows show_name.
        helper.showFloatView(activity, bean("{\"exist\":[1,1,0,0],\"arrowBtn\":{\"x1\":\"0.1\",\"y1\":\"0.5\",\"count\":\"1\"},"
                + "\"moreGameBtn\":{\"isShowName\":\"1\",\"show_name\":\"更多好玩\",\"count\":\"1\"}}"));
        until(() -> shown(GameMatrixView.class) != null);
        GameMatrixView view = shown(GameMatrixView.class);
        // isGameContentData becomes true once the promoted game list has loaded; the title and
        // click checks below rely on it.
        until(() -> ReflectionHelpers.<Boolean>getField(view, "isGameContentData"));
        assertEquals("更多好玩", text(view, "tv_title"));

        View icon = view.findViewById(RHelper.id("sdk7477_img_floatball"));
        // The first tap starts the download with its toast, and an unchanged toast count after a
        // second immediate tap shows the repeat is ignored.
        icon.performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        icon.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        ScreenTestKit.downloadUntil(() -> requests(server, "/download/game1.apk") > 0);

        // destroyFloatball must clear the view's created flag and detach it from the window
        // manager.
        helper.destroyFloatball(activity);
        assertFalse(view.isCreateSuccess());
        assertNull(shown(GameMatrixView.class));

        // lastShowTime is zeroed again so this show goes through; this bean sets a moreGameBtnIcon
        // URL on the server, and the view must still appear.
        ReflectionHelpers.setField(helper, "lastShowTime", 0L);
        helper.showFloatView(activity, bean("{\"exist\":[1,1,0,0],\"arrowBtn\":{\"x1\":\"0.1\",\"y1\":\"0.5\"},"
                + "\"moreGameBtn\":{\"count\":\"1\",\"moreGameBtnIcon\":\"" + server.url() + "/download/none.png\"}}"));
        until(() -> shown(GameMatrixView.class) != null);
    }

    @Test
    public void helperPutsTheArrowOnTheRightAndTheLightAtTheBottomOneAtATime() {
        // exist [0,1,0,0] with x1 0.8 gives the right-hand view, whose list holds three amount
        // rows.
        GameMatrixBean arrow = bean("{\"exist\":[0,1,0,0],\"arrowBtn\":{\"x1\":\"0.8\",\"y1\":\"0.3\"}}");
        helper.showFloatView(activity, arrow);
        until(() -> shown(GameMatrixRightView.class) != null);
        ListView amounts = shown(GameMatrixRightView.class).findViewById(RHelper.id("lv_game_container"));
        assertEquals(3, amounts.getAdapter().getCount());

        ReflectionHelpers.setField(helper, "lastShowTime", 0L);
        // A light-only bean replaces the right view with the bottom view.
        helper.showFloatView(activity, bean("{\"exist\":[0,0,0,1],\"light\":{\"x1\":\"0.5\",\"y1\":\"0.1\"}}"));
        until(() -> shown(GameMatrixBottomView.class) != null);
        assertNull(shown(GameMatrixRightView.class));
        GameMatrixBottomView bottom = shown(GameMatrixBottomView.class);
        // A bottom view built directly at fractions 0.5 and 0.1 must land at the same window x,y
        // as the helper's, so the helper passes the light's x1 and y1 through unchanged. It is
        // destroyed at once so it does not linger in the window list.
        GameMatrixBottomView placed = new GameMatrixBottomView(activity, arrow, 0.5, 0.1);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) placed.getLayoutParams();
        WindowManager.LayoutParams light = (WindowManager.LayoutParams) bottom.getLayoutParams();
        assertEquals(light.x + "," + light.y, at.x + "," + at.y);
        placed.destroy();
        HorizontalListView row = bottom.findViewById(RHelper.id("hlv_game_container"));
        // The bottom row holds 13 amount cells, and the first reads "1元".
        assertEquals(13, row.getChildCount());
        assertEquals("1元", ((TextView) row.getChildAt(0)).getText().toString());

        // Without a reset of lastShowTime, this second show leaves the right view absent even
        // after 500 ms.
        helper.showFloatView(activity, arrow);
        idle(500);
        assertNull(shown(GameMatrixRightView.class));
        // hideFloatView only sets the bottom view to GONE; destroyFloatball then removes it.
        helper.hideFloatView(activity);
        assertEquals(View.GONE, bottom.getVisibility());
        helper.destroyFloatball(activity);
        assertNull(shown(GameMatrixBottomView.class));
    }

    @Test
    public void moreGameFloatViewListsAmountsAndAnswersATap() {
        // GameMatrixMoreGameView attaches itself to the window manager on construction, without
        // the helper.
        GameMatrixMoreGameView view = new GameMatrixMoreGameView(activity);
        assertTrue(view.isCreateSuccess());
        assertEquals(view, shown(GameMatrixMoreGameView.class));
        ListView amounts = view.findViewById(RHelper.id("lv_game_container"));
        // The adapter's second row is built directly and reads "2元".
        assertEquals("2元", ((TextView) amounts.getAdapter().getView(1, null, amounts)).getText().toString());
        view.findViewById(RHelper.id("sdk7477_img_floatball")).performClick();
        assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
        // hide and show only toggle visibility; destroy detaches the view.
        view.hide();
        assertEquals(View.GONE, view.getVisibility());
        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.destroy();
        assertNull(shown(GameMatrixMoreGameView.class));
    }

    /**
     * Parsed with Gson, so the JSON keys must match GameMatrixBean's serialized field names.
     */
    private static GameMatrixBean bean(String json) {
        return new Gson().fromJson(json, GameMatrixBean.class);
    }

    /**
     * Returns the first attached view of the given type, or null, which the assertNull checks read
     * as "not shown".
     */
    private <T extends View> T shown(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
}
