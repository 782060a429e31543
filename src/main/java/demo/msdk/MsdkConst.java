package demo.msdk;

public class MsdkConst {

    /**
     * One channel's msdk settings (the app id and five ad slot ids); nothing in the app reads them
     * yet.
     */
    public static class MsdkInfo {

        public MsdkInfo(String appId, String rewardId, String splashId, String interstitialId,
                        String bannerId, String fullScreenId) {
        }
    }
}
