package demo.msdk;

public class MsdkConst {

    /**
     * One channel's msdk settings: the app id and five ad slot ids.
     */
    public static class MsdkInfo {
        public final String appId;
        public final String rewardId;
        public final String splashId;
        public final String interstitialId;
        public final String bannerId;
        public final String fullScreenId;

        public MsdkInfo(String appId, String rewardId, String splashId, String interstitialId,
                        String bannerId, String fullScreenId) {
            this.appId = appId;
            this.rewardId = rewardId;
            this.splashId = splashId;
            this.interstitialId = interstitialId;
            this.bannerId = bannerId;
            this.fullScreenId = fullScreenId;
        }
    }
}
