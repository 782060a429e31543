/*
 * Builds the rows of the withdrawal list from the audit config and coin balances that
 * RedPacketHelper holds when the adapter is constructed, so later changes in the helper are not
 * seen until a new adapter is built. getView inflates or reuses a row, binds it through convert,
 * then shows or hides a "暂无档位" label according to RedPacketHelper's level check for that position.
 * convert writes the balance, cash value and title for the row's coin type, then calls
 * setListViewHeightBasedOnChildren. That method builds an AuditLevelAdapter for the same position,
 * sizes the row's GridView to fit it and attaches it. Row child views are reached through
 * AuditHolder, which caches lookups by resource id and is stored as the row view's tag.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.AuditConfBean;
import com.lanrenia.welfaresdk.data.bean.CoinData;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;
import com.lanrenia.welfaresdk.utils.Util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 红包提现 列表 adapter
 */
public class AuditAdapter extends BaseAdapter {

    private static final String TAG = "RedPacketSDK";

    /**
     * Audit config read once in the constructor; when it is null, getCount returns 0 and getView
     * returns convertView unchanged.
     */
    private AuditConfBean data;
    private Context context;
    /**
     * Layout resource name, resolved through RHelper.layout when a row is inflated; when it is
     * empty, getView returns convertView unchanged.
     */
    private String viewId;
    /**
     * Balances read once in the constructor; when this or its user list is null, convert logs and
     * stops before writing any text, so the row keeps whatever it showed before.
     */
    private CoinData coinData;

    public AuditAdapter(Context context, String viewId) {
        data = RedPacketHelper.getInstance().getAuditConfig();
        coinData = RedPacketHelper.getInstance().getCoinData();
        this.context = context;
        this.viewId = viewId;
    }

    @Override
    public int getCount() {
        if (data == null || data.config == null) return 0;
        return data.config.size();
    }

    @Override
    public AuditConfBean.ConfigData getItem(int position) {
        if (data == null || data.config == null) return null;
        return data.config.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no config or no layout name, the given convertView is returned as is, which is null
        // when the list has no row to reuse.
        if ((data == null || TextUtils.isEmpty(viewId)))
            return convertView;
        AuditHolder holder;
        // A new row gets its holder attached as its tag by the AuditHolder constructor, and a
        // reused row gets that holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, RHelper.layout(viewId), null);
            holder = new AuditHolder(convertView);
        } else {
            holder = (AuditHolder) convertView.getTag();
        }
        holder.setPosition(position);
        convert(holder, getItem(position), position);

        // 动态判断 暂无档位
        // Each row keeps its own "暂无档位" label, found by its tag, and shows it only while the row's
        // level list is empty, so a recycled row does not carry it onto a row with levels.
        TextView noneLevel = convertView.findViewWithTag("暂无档位");
        if (RedPacketHelper.getInstance().isAuditLevelEmpty(position)) {
            if (noneLevel == null) {
                noneLevel = new TextView(context);
                noneLevel.setText("暂无档位");
                noneLevel.setTag("暂无档位");
                LinearLayout ll = convertView.findViewById(RHelper.id("audit_content_ll"));
                ll.addView(noneLevel);
            }
            noneLevel.setVisibility(View.VISIBLE);
        } else if (noneLevel != null) {
            noneLevel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Shows the balance for the row's coin_type, then sets the title, tip and cash text by type,
     * and finally rebuilds the level grid for this position.
     */
    protected void convert(AuditHolder holder, AuditConfBean.ConfigData item, int position) {
        if (coinData == null) {
            Log.d(TAG, "获取提现配置失败，CoinData为空");
            return;
        }
        if (coinData.user == null) {
            Log.d(TAG, "获取提现配置失败，CoinData为空");
            return;
        }
        double now_money = 0;
        // Balances are matched by coin_type, and the last matching entry wins. With no match,
        // now_money stays 0 and the amount shows 0.0.
        holder.setText("audit_content_amount_tv", now_money + "");
        for (CoinData.CoinInfo info : coinData.user) {
            if (info.coin_type == item.coin_type) {
                now_money = info.money;
                holder.setText("audit_content_amount_tv", info.money + "");
            }
        }
        // coin_type 2 shows only the balance under its own title. Any other type shows the tip and
        // a cash value of now_money / 10000, rounded half-up to two places: 12345 gives "=1.23元",
        // and 15000 gives "=1.5元" because doubleValue drops the trailing zero.
        if (item.coin_type == 2) {
            holder.setText("audit_content_title_tv", context.getResources().getString(RHelper.string("sdk7477_audit_content_title_text_type2")));
            holder.setText("audit_content_amount_xianjin_tv", "");
            holder.setViewVisibility("audit_content_tip_tv", View.GONE);
        } else {
            holder.setViewVisibility("audit_content_tip_tv", View.VISIBLE);
            holder.setText("audit_content_amount_xianjin_tv", "=" + new BigDecimal(now_money / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "元");
            holder.setText("audit_content_title_tv", context.getResources().getString(RHelper.string("sdk7477_audit_content_title_text_type1")));
        }
        setListViewHeightBasedOnChildren(holder, position);
    }

    //动态设置gridview高度
    public void setListViewHeightBasedOnChildren(AuditHolder holder, int position) {
        // A fresh AuditLevelAdapter is made on every bind of this row. Its cells are measured one
        // per grid row to set the grid height before the adapter is attached.
        GridView listView = (GridView) holder.getView("audit_content_level");
        // 创建档位的adapter
        AuditLevelAdapter listAdapter = new AuditLevelAdapter(context, "sdk7477_item_redpacket_audit_level", position);
        // 每行3列，按行累加高度
        int totalHeight = 0;
        // Only indices 0, 3, 6 and so on are measured, one cell per row of three. With 7 levels,
        // cells 0, 3 and 6 are measured. measure(0, 0) passes UNSPECIFIED specs, so each cell
        // reports the height it wants.
        for (int i = 0; i < listAdapter.getCount(); i += 3) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项view 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Extra spacing is Util.Px2Dp applied to 100 times the count of full rows, using integer
        // division. With 7 levels, 7 / 3 = 2, so 200 is converted, and the partial third row adds
        // no spacing.
        params.height = totalHeight + Util.Px2Dp(context, 100 * (listAdapter.getCount() / 3));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);//setMargins()控制gridview四周的空隙
        listView.setLayoutParams(params);
        holder.setGridView("audit_content_level", listAdapter);
        // notifyAll wakes any thread waiting on the grid object's monitor, and it must hold that
        // monitor, hence the synchronized block.
        synchronized (listView) {
            listView.notifyAll();
        }
    }


    /**
     * Holds one row's child views keyed by resource id, and sets itself as the row view's tag so
     * getView can recover it on reuse.
     */
    private static class AuditHolder {
        private int position;
        private Map<Integer, View> views = new HashMap<>();
        private View mRootView;

        public AuditHolder(View mRootView) {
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

        public void setGridView(String id, AuditLevelAdapter audit_level_adapter) {
            GridView mGridView = (GridView) getView(id);
            mGridView.setAdapter(audit_level_adapter);
        }

        public void addView(View view) {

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
         * Resolves the name through RHelper.id and finds the view under the row root on first use,
         * then serves it from the map. A null result is stored, but because a null entry counts as
         * missing, it is searched for again on the next call.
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
