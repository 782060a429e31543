package demo;

/**
 * One channel's Tuia settings: app key, secret and slot id.
 */
public class TuiaInfo {
    public final String appKey;
    public final String appSecret;
    public final String slotId;

    public TuiaInfo(String appKey, String appSecret, String slotId) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.slotId = slotId;
    }
}
