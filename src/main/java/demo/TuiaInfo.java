package demo;

/**
 * One channel's Tuia settings (app key, secret and slot id); nothing in the app reads them yet.
 */
public class TuiaInfo {

    public TuiaInfo(String appKey, String appSecret, String slotId) {
    }
}
