/*
 * Holds app keys and default ad placement ids. Ad modules read it back through getInitParams, and
 * AdImpl.getConfig falls back to these ids when a call's CommonAdParams id is empty.
 */
package com.lanrenia.minigame.api.params;

/**
 * 初始化参数，MiniGameAPI.init 时传入，并以 "SMG_PARAMS" 缓存在 CacheMemoryUtils 中
 */
public class InitParams {
    public String toponAppId;
    public String toponAppKey;
    public String toponInterstitialPlacementId;
    public String toponInterstitialVideoAdCodeId;
    public String toponBannerPlacementId;
    public String toponSplashAdCodeId;
    public String toponFlowPlacementId;
    public String toponRewardPlacementId;
    public String gid;
    public String cpsKey;
    public String cpsSubTag;
    public String ttAppId;
    public String weChatAppId;
    public String cpsAdType;
}
