/*
 * Checks two grid widgets on a bare activity, with no SDK screen around them. The first test feeds
 * an IconTextAdapter into a NoScrollGridView and swaps the adapter's imageLoader for a recorder,
 * which shows which items go through URL loading. The second test builds ten games with Gson,
 * gives them to HorizontalGridView, and checks the page split and the position reported for a tap
 * on a later page.
 */
package com.lanrenia.welfaresdk.widget.horizontalgridview;

import static com.lanrenia.welfaresdk.ScreenTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfaresdk.data.bean.matrix.GameContentData;
import com.lanrenia.welfaresdk.helper.RHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The grid's parts (IconTextAdapter in a NoScrollGridView) and the paged grid's positions. */
@RunWith(RobolectricTestRunner.class)
public class GridWidgetsTest {

    @Test
    public void iconTextGridShowsEveryRowWithItsIconAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> loaded = new ArrayList<>();
        // Two items carry drawable resource ids and one carries a URL; only the URL item may reach
        // imageLoader, and the resource items get their drawable directly (the third row's
        // BitmapDrawable).
        IconTextAdapter adapter = new IconTextAdapter(List.of(
                new IconTextItem(RHelper.drawable("sdk7477_ic_floatball"), "悬浮球"),
                new IconTextItem("https://img.promo.example/more.png", "更多"),
                new IconTextItem(RHelper.drawable("com_tencent_ysdk_icon_icon"), "设置")));
        // Set before setAdapter, so every getView call uses the recorder.
        adapter.imageLoader = (imageView, url) -> loaded.add(url);
        NoScrollGridView grid = new NoScrollGridView(activity);
        grid.setNumColumns(1);
        grid.setAdapter(adapter);
        // The height spec is exactly 10 px, yet the grid must measure tall enough for all three
        // rows, so NoScrollGridView ignores the given height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());

        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getMeasuredHeight() >= 3 * grid.getChildAt(0).getHeight());
        assertEquals("悬浮球", text(grid.getChildAt(0), "tv_item_text"));
        assertEquals("更多", text(grid.getChildAt(1), "tv_item_text"));
        assertTrue(((ImageView) grid.getChildAt(2).findViewById(RHelper.id("iv_item_icon"))).getDrawable() instanceof BitmapDrawable);
        assertEquals(List.of("https://img.promo.example/more.png"), loaded);
    }

    @Test
    public void pagedGridReportsThePositionInTheWholeList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder json = new StringBuilder("[");
        // Builds a JSON array of ten entries, game0 to game9, with a comma before every entry but
        // the first.
        for (int i = 0; i < 10; i++) {
            json.append(i == 0 ? "" : ",").append("{\"app_name\":\"game").append(i).append("\",\"show_name\":\"1\"}");
        }
        List<GameContentData> games = new Gson().fromJson(json + "]", new TypeToken<List<GameContentData>>() {
        }.getType());
        HorizontalGridView grid = new HorizontalGridView(activity, null);
        // The two numbers give eight cells per page (2 × 4), so ten games fill a first page of
        // eight and a second page of two.
        grid.setData(activity, games, 2, 4);
        List<Integer> picked = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position) -> picked.add(position));

        LinearLayout pages = (LinearLayout) grid.getChildAt(0);
        assertEquals(2, pages.getChildCount());
        GridView second = (GridView) pages.getChildAt(1);
        assertEquals(2, second.getCount());
        assertEquals("game9", text(second.getAdapter().getView(1, null, second), "tv_item_text"));
        // Tapping position 1 on the second page must report 9: page 1 × 8 cells + 1 = 9.
        second.performItemClick(null, 1, second.getItemIdAtPosition(1));
        assertEquals(List.of(9), picked);
    }
}
