// Stand-in for the TopOn (AnyThink) ads SDK's ad info: network, placement and eCPM of a loaded ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String networkName;
    private final String placementId;
    private final long ecpm;

    ATAdInfo(String networkName, String placementId, long ecpm) {
        this.networkName = networkName;
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getEcpm() {
        return ecpm;
    }
}
