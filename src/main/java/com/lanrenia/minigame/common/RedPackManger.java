/*
 * Singleton that reaches the optional red-packet module by reflection. getRedPackSDK loads
 * RedPacketSDK by class name, calls its static getInstance and keeps the result as an IRedPackSDK;
 * when the module is missing it logs, returns null and tries again on the next call.
 * initOrUpdateConfig uses it to refresh the audit config, task list and coin data in that order.
 * The nested interfaces are the callbacks that callers of the module pass in.
 */
package com.lanrenia.minigame.common;

import android.util.Log;

import com.lanrenia.minigame.module.redpacket.IRedPackSDK;
import com.lanrenia.minigame.utils.reflect.MethodUtils;

/**
 * 红包管理：红包模块（RedPacketSDK）是可选模块，通过类名反射获取
 */
public class RedPackManger {
    private static final String TAG = "MiniGameSDK";
    private static final String RED_PACKET_SDK = "com.lanrenia.welfaresdk.api.RedPacketSDK";

    private static volatile RedPackManger instance;
    private IRedPackSDK redPackSDK;

    private RedPackManger() {
    }

    public static RedPackManger getInstance() {
        if (instance == null) {
            synchronized (RedPackManger.class) {
                if (instance == null) {
                    instance = new RedPackManger();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads the audit config, the task list and the coin data. Does nothing without the module.
     */
    public void initOrUpdateConfig() {
        IRedPackSDK sdk = getRedPackSDK();
        if (sdk == null) {
            return;
        }
        sdk.getRedPacketAuditConfig();
        sdk.getTaskList("");
        sdk.getCoinData();
    }

    /**
     * synchronized so concurrent first calls load the module once; a null result is not kept, so
     * each later call retries.
     */
    private synchronized IRedPackSDK getRedPackSDK() {
        if (redPackSDK == null) {
            try {
                // A class that is found but is not an IRedPackSDK fails the cast, which is caught
                // and logged like a missing class.
                redPackSDK = (IRedPackSDK) MethodUtils.invokeStaticMethod(Class.forName(RED_PACKET_SDK), "getInstance");
            } catch (Exception e) {
                Log.d(TAG, "缺少红包模块: " + e);
            }
        }
        return redPackSDK;
    }

    public interface InitListener {
        void onRedPacketAuditConfigFinish();

        void onTaskListFinish();

        void onFailed(String tag, String msg);
    }

    public interface CoinDataCallback {
        void onSuccess(String userJson);

        void onFailed(int code, String msg);
    }

    public interface AuditListener {
        void onSuccess();

        void onFailed(String msg);
    }

    public interface LoginListener {
        void onSuccess();

        void onFailed();
    }

    public interface RewardListener {
        void onSDKRewardSuccess(int user_coin);

        void onRewardSuccess(String data);

        void onFailed(String msg);
    }
}
