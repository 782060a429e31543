/*
 * Sends one report per ad show to the SDK's own server, with the game id and cps key taken from
 * the init params cached in memory under "SMG_PARAMS". No response is awaited, because the request
 * goes out with a null callback.
 */
package com.lanrenia.minigame.cps;

import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * CPS 广告展示上报（可选模块，ToponAdApi 通过反射调用）
 */
public class CpsHelper {
    private static final String TAG = "MiniGameSDK";
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CpsHelper instance;

    private CpsHelper() {
    }

    public static CpsHelper getInstance() {
        if (instance == null) {
            synchronized (CpsHelper.class) {
                if (instance == null) {
                    instance = new CpsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reports one ad show with the gid and cps key of the cached init params.
     */
    public void adShow(String adType, long price) {
        Log.d(TAG, "adShow() called with: adType = [" + adType + "], price = [" + price + "]");
        InitParams initParams = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        Map<String, Object> params = new HashMap<>();
        params.put("ad_type", adType);
        params.put("price", price);
        // If the params are not cached or a field is null, an empty string is sent instead of
        // leaving the key out.
        params.put("gid", initParams != null && initParams.gid != null ? initParams.gid : "");
        params.put("cps_key", initParams != null && initParams.cpsKey != null ? initParams.cpsKey : "");
        AsyncHttpHelper.get(AsyncHttpHelper.BASE_URL + "/report/adShow", params, null);
    }
}
