// Stand-in for the TopOn (AnyThink) ads SDK's interstitial (also full-screen video) ad: closes after 1000 ms.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

public class ATInterstitial extends ATBaseAd {
    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void onShown(int show) {
        closeAfter(show, 1000, false);
    }
}
