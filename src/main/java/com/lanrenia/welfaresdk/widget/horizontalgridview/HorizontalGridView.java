/*
 * Lays a list of game entries out as side-by-side pages inside a horizontal scroller. setData cuts
 * the list into pages of rows x columns. Each page is a NoScrollGridView whose adapter is narrowed
 * to its slice, and the pages are stacked in one horizontal LinearLayout. onMeasure keeps every
 * page as wide as this view's content area, and item clicks reach the listener with the adapter's
 * item id as the position.
 */
package com.lanrenia.welfaresdk.widget.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanrenia.welfaresdk.data.bean.matrix.GameContentData;

import java.util.List;

/**
 * 横向分页的网格：每页 rows x columns 个，页与本控件同宽，左右滑动翻页
 */
public class HorizontalGridView extends HorizontalScrollView {

    /**
     * The scroller's single child; every page is added here, so this is the part that scrolls.
     */
    private final LinearLayout pages;
    private OnItemClickListener onItemClickListener;

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.HORIZONTAL);
        addView(pages);
    }

    public void setData(Context context, List<GameContentData> list, int rows, int columns) {
        // Old pages are removed first, so calling setData again replaces the pages rather than
        // adding to them.
        pages.removeAllViews();
        // Example: 3 rows and 4 columns give 12 per page, so 30 items make pages starting at 0, 12
        // and 24, and the last page holds 6.
        int pageSize = rows * columns;
        for (int start = 0; start < list.size(); start += pageSize) {
            NoScrollGridView page = new NoScrollGridView(context);
            page.setNumColumns(columns);
            // Every page adapter gets the whole list and is then narrowed with setRange, rather
            // than receiving a sublist.
            GameAdapter adapter = new GameAdapter(context, list);
            adapter.setRange(start, pageSize);
            page.setAdapter(adapter);
            page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 回调的是该项在 list 中的绝对位置
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick((GridView) parent, view, (int) parent.getItemIdAtPosition(position));
                    }
                }
            });
            // Before the first layout getWidth is 0, so pages start as WRAP_CONTENT and onMeasure
            // later gives them their real width; otherwise the width leaves out this view's
            // horizontal padding.
            int width = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : LinearLayout.LayoutParams.WRAP_CONTENT;
            pages.addView(page, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no usable size, so page widths are left unchanged in that
        // case.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < pages.getChildCount(); i++) {
                // Writing the width into the existing params is enough, because super.onMeasure
                // measures the pages with them right after.
                pages.getChildAt(i).getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnItemClickListener {
        void onItemClick(GridView parent, View view, int position);
    }
}
