package com.lanrenia.minigame.api.params;

/**
 * Per-call ad code ids. An empty id means the init-time id of InitParams is used.
 */
public class CommonAdParams {
    public String toponInterstitialAdCodeId;
    public String toponInterstitialVideoAdCodeId;
    public String toponBannerCodeId;
    public String toponSplashAdCodeId;
    public String toponFlowAdCodeId;
    public String toponRewardAdCodeId;
}
