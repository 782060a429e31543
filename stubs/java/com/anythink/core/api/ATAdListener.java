// Stand-in for the TopOn (AnyThink) ads SDK's ad listener.
package com.anythink.core.api;

public interface ATAdListener {
    void onAdLoaded();

    void onAdLoadFailed(String msg);

    void onAdShow(ATAdInfo info);

    void onAdClick(ATAdInfo info);

    void onReward(ATAdInfo info);

    void onAdClose(ATAdInfo info);
}
