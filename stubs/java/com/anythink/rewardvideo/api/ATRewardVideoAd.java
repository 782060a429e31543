// Stand-in for the TopOn (AnyThink) ads SDK's rewarded video ad: after 1000 ms of playing it rewards, then closes.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

public class ATRewardVideoAd extends ATBaseAd {
    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void onShown(int show) {
        closeAfter(show, 1000, true);
    }
}
