/*
 * Fills each grid cell with an IconTextItem's icon and text. A remote icon URL is preferred and is
 * shown through the base adapter's imageLoader. When the item has no URL, its drawable resource id
 * is used instead.
 */
package com.lanrenia.welfaresdk.widget.horizontalgridview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.List;

public class IconTextAdapter extends AbsGridAdapter<IconTextItem> {

    public IconTextAdapter() {
        super();
    }

    public IconTextAdapter(List<IconTextItem> datas) {
        super(datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = View.inflate(parent.getContext(), RHelper.layout("sdk7477_hgv_item"), null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        IconTextItem itemData = data.get(position);
        String iconUrl = itemData.getIconUrl();
        int iconRes = itemData.getIconRes();
        ImageView imageView = (ImageView) viewHolder.findView(R.id.iv_item_icon);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the resource id. If
        // there is a URL but no imageLoader, the image view is left unchanged.
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setImageResource(iconRes);
        } else {
            if (imageLoader != null) {
                imageLoader.displayImage(imageView, iconUrl);
            }
        }
        ((TextView) viewHolder.findView(R.id.tv_item_text)).setText(itemData.getText());
    }
}
