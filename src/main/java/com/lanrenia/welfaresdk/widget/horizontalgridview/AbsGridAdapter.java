/*
 * Base class for grid adapters that bind rows through a reusable ViewHolder and can page over a
 * shared list. Subclasses create a holder from the parent and fill it in onBindViewHolder.
 * getCount, getItem and getItemId translate the grid's local positions by offset, which lets
 * several pages show slices of one list. Images load through a replaceable ImageLoader that
 * defaults to Glide.
 */
package com.lanrenia.welfaresdk.widget.horizontalgridview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格 adapter 基类。setRange 可只显示 data 的一段（分页），
 * onBindViewHolder 和 getItemId 用的都是在 data 中的绝对位置
 */
public abstract class AbsGridAdapter<T> extends BaseAdapter {

    protected List<T> data;
    /**
     * The default loader hands the URL to Glide with the ImageView's own Context; the field is
     * protected, so subclasses can swap it.
     */
    protected ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void displayImage(ImageView imageView, String url) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    };
    /**
     * offset 0 together with limit -1 means the whole list.
     */
    private int offset = 0;
    private int limit = -1;

    public AbsGridAdapter() {
        this(new ArrayList<T>());
    }

    public AbsGridAdapter(List<T> data) {
        // A null list is replaced by a new empty list, so getCount does not fail on an adapter
        // built from null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, int position);

    /**
     * 只显示 data 中从 offset 开始的最多 limit 项（limit < 0 表示到结尾）
     */
    public void setRange(int offset, int limit) {
        // There is no bounds check here: an offset past the end just makes getCount return 0.
        this.offset = offset;
        this.limit = limit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 10 items, offset 8 and limit 6 give rest 2 and a count of 2; offset 12
        // gives rest 0 and a count of 0.
        int rest = Math.max(data.size() - offset, 0);
        return limit < 0 ? rest : Math.min(limit, rest);
    }

    @Override
    public Object getItem(int position) {
        return data.get(offset + position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index; HorizontalGridView reads it back through getItemIdAtPosition
        // to report clicks.
        return offset + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder in the view tag, so a recycled convertView must come from
        // this adapter's onCreateViewHolder for the cast to hold.
        if (convertView == null) {
            holder = onCreateViewHolder(parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding uses the absolute index: with offset 8, local position 1 binds data item 9.
        onBindViewHolder(holder, offset + position);
        return convertView;
    }

    public interface ImageLoader {
        void displayImage(ImageView imageView, String url);
    }

    public static class ViewHolder {
        public final View itemView;
        /**
         * Caches findViewById results per id, so a view that is found is looked up in the tree
         * only once per row.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The name is resolved through RHelper first; an unknown name becomes id 0.
         */
        public View findView(String idName) {
            return findView(RHelper.id(idName));
        }

        public View findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
