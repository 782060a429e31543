package demo;

public class UmengUtil {
    /**
     * StorageUtils key of the signed-in player's openId; JSBridge.jsLoadOk polls the same key.
     */
    public static final String openIdKey = "openId";
}
