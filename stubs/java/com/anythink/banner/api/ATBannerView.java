// Stand-in for the TopOn (AnyThink) ads SDK's banner ad: a strip at the bottom that stays until destroy().
package com.anythink.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAd;

public class ATBannerView extends ATBaseAd {
    public ATBannerView(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected FrameLayout.LayoutParams layoutParams(Context context) {
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM);
    }
}
