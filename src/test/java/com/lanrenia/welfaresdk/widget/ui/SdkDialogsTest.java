/*
 * Shows MoreGameView on the promote list served by the local game server and checks its one page
 * of two games, their icons and their tap actions. game2 is installed before the dialog opens, so
 * tapping it must launch that package. Tapping game1 must start a download of its APK with the
 * start-download toast. MiniGameHelper is bound to the activity before the dialog is built.
 */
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
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.ScreenTestKit;
import com.lanrenia.welfaresdk.data.bean.matrix.MoreGameBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.lanrenia.welfaresdk.widget.horizontalgridview.HorizontalGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The more-games dialog on the server's promote list and icons. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    @Test
    public void moreGamesFillsItsGridFromThePromoteListAndATapDownloadsOrOpensTheGame() {
        GameServer server = ScreenTestKit.startServer();
        try {
            Activity activity = ScreenTestKit.freshActivity();
            MiniGameHelper.getInstance().setActivity(activity);
            ScreenTestKit.install("com.example.game2");
            // Only the dialog's position fractions come from the bean; the grid's games come from
            // the server.
            MoreGameView dialog = new MoreGameView(activity, new Gson().fromJson("{\"x2\":\"0.5\",\"y2\":\"0.5\"}", MoreGameBean.class));
            dialog.show();
            HorizontalGridView grid = dialog.findViewById(RHelper.id("main_horizontal_grid"));
            LinearLayout pages = (LinearLayout) grid.getChildAt(0);
            // The promote list arrives asynchronously, so the test waits for one page holding two
            // cells.
            until(() -> pages.getChildCount() == 1 && ((GridView) pages.getChildAt(0)).getChildCount() == 2);
            GridView page = (GridView) pages.getChildAt(0);
            // Both icons must become bitmaps, and game2.png must have been fetched exactly once
            // despite repeated layout passes.
            until(() -> icon(page, 0) instanceof BitmapDrawable && icon(page, 1) instanceof BitmapDrawable);
            assertEquals(1, requests(server, "/download/game2.png"));
            assertEquals("消消乐", text(page.getChildAt(0), "tv_item_text"));
            // The second game's name text is hidden, while the first shows "消消乐".
            assertEquals(View.GONE, page.getChildAt(1).findViewById(RHelper.id("tv_item_text")).getVisibility());

            // Tapping the installed game2 starts its launch intent, while tapping game1 starts a
            // download.
            page.performItemClick(page.getChildAt(1), 1, page.getItemIdAtPosition(1));
            assertEquals("com.example.game2", awaitStarted(i -> i.getComponent() != null).getComponent().getPackageName());
            page.performItemClick(page.getChildAt(0), 0, page.getItemIdAtPosition(0));
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            ScreenTestKit.downloadUntil(() -> requests(server, "/download/game1.apk") > 0);

            // The back button dismisses the dialog.
            dialog.findViewById(RHelper.id("iv_back")).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }

    /**
     * Reads the icon drawable of the i-th cell; it stays non-bitmap until the image has loaded.
     */
    private static Drawable icon(GridView page, int i) {
        return ((ImageView) page.getChildAt(i).findViewById(RHelper.id("iv_item_icon"))).getDrawable();
    }
}
