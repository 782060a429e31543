/*
 * Supplies the amount cells of one withdrawal row's level grid, taken from the audit config entry
 * at the row position given to the constructor. getView inflates or reuses a cell, and convert
 * greys out levels with status 1 and gives the others a click listener. A click unchecks the
 * button this adapter last picked, marks the new one, and reports the row position, the level
 * position and the level id to RedPacketSDK. The picked button is kept per adapter instance, so a
 * pick in one row's grid does not clear another row's.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrenia.welfaresdk.api.RedPacketSDK;
import com.lanrenia.welfaresdk.data.bean.AuditConfBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包提现 档位 gridview adapter
 */
public class AuditLevelAdapter extends BaseAdapter {
    private AuditConfBean.ConfigData data;
    private Context context;
    private String viewId;
    /**
     * Row position in the audit list, reported as the audit position on every click.
     */
    private int pos;
    /**
     * Level button last clicked in this grid; it is null until the first click.
     */
    private RadioButton currentBtn;

    public AuditLevelAdapter(Context context, String viewId, int position) {
        // The constructor reads the helper's config directly, so that config and its list must be
        // non-null, and position must be in range.
        data = RedPacketHelper.getInstance().getAuditConfig().config.get(position);
        this.context = context;
        this.viewId = viewId;
        this.pos = position;
    }

    @Override
    public int getCount() {
        if (data == null || data.config == null) return 0;
        return data.config.size();
    }

    @Override
    public Object getItem(int position) {
        // Only data is checked here, so data.config must be non-null; getCount returns 0 for a
        // null list, so the grid has no index to ask for in that case.
        if (data == null) return null;
        return data.config.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if ((data == null || TextUtils.isEmpty(viewId)))
            return convertView;
        AuditLevelHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, RHelper.layout(viewId), null);
            holder = new AuditLevelHolder(convertView);
        } else {
            holder = (AuditLevelHolder) convertView.getTag();
        }
        holder.setPosition(position);
        convert(holder, (AuditConfBean.Config) getItem(position));

        return convertView;
    }

    /**
     * The "auditlevel" view is cast to RadioButton when clicked, so the cell layout must make it a
     * RadioButton. Its label is the level amount followed by "元".
     */
    protected void convert(AuditLevelHolder holder, final AuditConfBean.Config item) {

        View view = holder.getView("auditlevel");
        // Status 1 levels get the grey background and light text, and this branch sets no
        // listener.
        if (item.status == 1) {
            view.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_audit_page_grey_bg")));
            holder.setTextColor("auditlevel", 0xFFDDDDDD);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one level per grid stays checked: the previous pick has its check and
                    // colour reset before the clicked button takes the highlight.
                    if (null != currentBtn) {
                        currentBtn.setChecked(false);
                        currentBtn.setTextColor(0xFF4A70B3);
                    }
                    currentBtn = (RadioButton) v;
                    currentBtn.setTextColor(0xFFA93A05);
                    currentBtn.setChecked(true);
                    RedPacketSDK.getInstance().setAuditPos(AuditLevelAdapter.this.pos);
                    // holder.getPosition is read at click time, so it reports the index this cell
                    // was last bound to. The level id then goes to getAuditCondition.
                    RedPacketSDK.getInstance().setAuditLevelPos(holder.getPosition());
                    RedPacketSDK.getInstance().getAuditCondition(item.id);
                }
            });
        }
        holder.setText("auditlevel", item.money + "元");

    }

    /**
     * Caches one cell's child views by resource id and stores itself as the cell's tag, so a
     * reused cell finds its holder again.
     */
    private static class AuditLevelHolder {
        private int position;
        private Map<Integer, View> views = new HashMap<>();
        private View mRootView;

        public AuditLevelHolder(View mRootView) {
            this.mRootView = mRootView;
            mRootView.setTag(this);
        }

        public void setImageRes(String id, String resName) {
            ImageView iv = (ImageView) getView(id);
            iv.setImageResource(RHelper.drawable(resName));
        }

        public void setText(String id, String str) {
            TextView textView = (TextView) getView(id);
            textView.setText(str);
        }

        public void setTextColor(String id, int color) {
            TextView textView = (TextView) getView(id);
            textView.setTextColor(color);
        }

        public void setViewVisibility(String id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getItemView() {
            return mRootView;
        }

        /**
         * A view is looked up under the cell root once and then served from the map; a null result
         * stays uncached and is searched for again next time.
         */
        public View getView(String idStr) {
            int id = RHelper.id(idStr);
            if (views.get(id) == null) {
                View childView = mRootView.findViewById(id);
                views.put(id, childView);
                return childView;
            }
            return views.get(id);
        }
    }
}
