package demo;

/**
 * One channel's TopOn settings: app key and id and the six placements. The last two ids, of the
 * splash fallback network, are not read.
 */
public class ToponInfo {
    public final String appKey;
    public final String appId;
    public final String rewardPlacementId;
    public final String bannerPlacementId;
    public final String interstitialPlacementId;
    public final String splashPlacementId;
    public final String nativePlacementId;
    public final String fullScreenPlacementId;

    public ToponInfo(String appKey, String appId, String rewardPlacementId, String bannerPlacementId,
                     String interstitialPlacementId, String splashPlacementId, String nativePlacementId,
                     String fullScreenPlacementId, String splashSourceId1, String splashSourceId2) {
        this.appKey = appKey;
        this.appId = appId;
        this.rewardPlacementId = rewardPlacementId;
        this.bannerPlacementId = bannerPlacementId;
        this.interstitialPlacementId = interstitialPlacementId;
        this.splashPlacementId = splashPlacementId;
        this.nativePlacementId = nativePlacementId;
        this.fullScreenPlacementId = fullScreenPlacementId;
    }
}
