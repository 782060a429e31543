/*
 * Fills each cell of a horizontal game grid with the icon and name from one GameContentData entry.
 * The constructor works out a game key once from the configured app id. Every bind then uses that
 * key to pick the colour of the name text. Cells are inflated from the sdk7477_hgv_item layout,
 * and their views are found by resource name through the base adapter's ViewHolder.
 */
package com.lanrenia.welfaresdk.widget.horizontalgridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.data.bean.matrix.GameContentData;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.ui.MoreGameView;

import java.util.List;

public class GameAdapter extends AbsGridAdapter<GameContentData> {

    private static final String TAG = "GameAdapter";

    private Context context;
    private String game = "";

    public GameAdapter(Context context, List<GameContentData> datas) {
        super(datas);
        this.context = context;
        // The key is read only here, so changing the app id after construction does not change the
        // colours this adapter uses.
        this.game = MoreGameView.getGame(SDKConfig.getInternal().appId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = View.inflate(parent.getContext(), RHelper.layout("sdk7477_hgv_item"), null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GameContentData itemData = data.get(position);
        ImageView imageView = (ImageView) viewHolder.findView("iv_item_icon");
        // Glide loads the image URL asynchronously and ties the request to this context's
        // lifecycle.
        Glide.with(context).load(itemData.getImg()).into(imageView);
        TextView textView = (TextView) viewHolder.findView("tv_item_text");
        if(game.equals("yidao")){
            textView.setTextColor(context.getResources().getColor(R.color.sdk7477_color999));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.sdk7477_base_white_color));
        }
        // The switch runs after the if, so its choice is the one that stays: "yidao" gets
        // sdk7477_color999, while "luandou" and every other key get white.
        switch (game){
            case "yidao":
                textView.setTextColor(context.getResources().getColor(R.color.sdk7477_color999));
                break;
            case "luandou":
                textView.setTextColor(context.getResources().getColor(R.color.sdk7477_base_white_color));
                break;
            default:
                textView.setTextColor(context.getResources().getColor(R.color.sdk7477_base_white_color));
                break;
        }
        if (itemData.isShowName()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(itemData.getApp_name());
        }else{
            // GONE rather than INVISIBLE, so a hidden name takes up no space in the cell.
            textView.setVisibility(View.GONE);
        }
    }
}
