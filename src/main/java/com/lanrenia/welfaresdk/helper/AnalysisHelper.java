/*
 * Reports login and payment-success events to Umeng analytics through MobclickAgent. Each event
 * carries a string map of user fields. One lazily created instance is shared, and callers pass a
 * Context on every call, so the helper keeps no state besides that instance.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.util.Log;

import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>说明：登录和支付事件统计（友盟）</p>
 */
public class AnalysisHelper {
    private static final String TAG = "AnalysisHelper";
    private static final String EVENT_LOGIN = "login";
    private static final String EVENT_PAYMENT_SUCCESS = "payment_success";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AnalysisHelper instance;

    public static AnalysisHelper getInstance() {
        if (instance == null) {
            synchronized (AnalysisHelper.class) {
                if (instance == null) {
                    instance = new AnalysisHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Both values go into the map as given, so a null uid or username becomes a null map entry
     * rather than being left out.
     */
    public void onLoginByPhone(Context context, String uid, String username) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("username", username);
        Log.d(TAG, "onLoginByPhone() called with: uid = [" + uid + "], username = [" + username + "]");
        MobclickAgent.onEvent(context, EVENT_LOGIN, map);
    }

    /**
     * The last argument (WebActivity passes false) is not reported: the tree does not say what it
     * means. The role is not reported either.
     */
    public void onPaymentSuccess(Context context, String uid, String userName, OrderInfo orderInfo,
                                 GameRoleInfo roleInfo, boolean unused) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("username", userName);
        // A null order is tolerated: the event then carries only the user fields, with no order
        // ids.
        if (orderInfo != null) {
            map.put("cp_order_id", orderInfo.getcPOrderID());
            map.put("sp_order_id", orderInfo.getsPOrderID());
        }
        Log.d(TAG, "onPaymentSuccess() called with: uid = [" + uid + "], order = [" + map + "]");
        MobclickAgent.onEvent(context, EVENT_PAYMENT_SUCCESS, map);
    }
}
