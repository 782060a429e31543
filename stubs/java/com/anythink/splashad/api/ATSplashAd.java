// Stand-in for the TopOn (AnyThink) ads SDK's splash ad: closes after 1000 ms.
package com.anythink.splashad.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

public class ATSplashAd extends ATBaseAd {
    public ATSplashAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void onShown(int show) {
        closeAfter(show, 1000, false);
    }
}
