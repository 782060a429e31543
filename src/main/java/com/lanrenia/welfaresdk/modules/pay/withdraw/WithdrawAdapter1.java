/*
 * Feeds a list widget with withdrawal amount options: one row per WithdrawBean, inflated from a
 * layout found by name through RHelper and showing the bean's name. The list is kept by reference,
 * so changes to it appear after notifyDataSetChanged.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.List;

/**
 * 提现金额列表：每行显示 bean.name
 */
public class WithdrawAdapter1 extends BaseAdapter {
    private final Context context;
    private final List<WithdrawBean> data;

    public WithdrawAdapter1(Context context, List<WithdrawBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows and getItem and
        // getView are never asked for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is rebound; the name TextView is looked up
        // again on each call because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_item_withdraw"), parent, false);
        }
        TextView name = convertView.findViewById(RHelper.id("sdk7477_withdraw_name_tv"));
        name.setText(data.get(position).name);
        return convertView;
    }
}
