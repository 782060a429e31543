// Stand-in for the TopOn (AnyThink) ads SDK's native (information flow) ad: a card that stays until destroy().
package com.anythink.nativead.api;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAd;

public class ATNative extends ATBaseAd {
    public ATNative(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected FrameLayout.LayoutParams layoutParams(Context context) {
        int h = (int) (200 * context.getResources().getDisplayMetrics().density);
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, Gravity.CENTER);
    }
}
