/*
 * Implements a minimal AdapterView that lays every adapter item out in one left-to-right row, with
 * no scrolling or view recycling. Data changes only set a flag and request a layout; the next
 * onMeasure rebuilds all children from the adapter and measures them at their natural width.
 * onLayout then places them edge to edge. Each child gets its own click listener that reports
 * through performItemClick, so an OnItemClickListener set on this view receives the clicks, and
 * selection calls do nothing.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把 adapter 的每一项从左到右排成一行，点击某项走 performItemClick
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts as true, so the first measure builds the children even before any adapter event.
     */
    private boolean mDataChanged = true;
    /**
     * Both a change and an invalidation rebuild every child on the next measure; no partial update
     * is attempted.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so the old adapter's changes
        // stop triggering layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Runs only when mDataChanged is set, so repeated measure passes reuse the existing children.
     */
    private void fillChildren() {
        if (!mDataChanged) return;
        mDataChanged = false;
        // The InLayout variants add and remove children without requesting another layout, which
        // matters because this runs inside onMeasure.
        removeAllViewsInLayout();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Captured per item, so each click listener reports its own position.
            final int position = i;
            // convertView is always null, so every item view is created anew on each rebuild.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A view without params gets WRAP_CONTENT on both sides, because onMeasure reads
            // lp.width and lp.height from every child.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses AdapterView's click path, so the item listener gets this position and
                    // the adapter's id for it.
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int width = 0;
        int height = 0;
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Children are measured against an unlimited width, so each takes its natural width
            // unless it sets an exact one, and the row can be wider than this view; the height
            // follows the parent spec minus the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Example: children 40, 60 and 50 wide with 8 px of padding on each side give a wanted
        // width of 166, which resolveSize then fits to the spec.
        setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec),
                resolveSize(height + paddingV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit one after another from the left padding and are aligned to the top; a
            // child past the right edge is still laid out but falls outside the view.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }
}
