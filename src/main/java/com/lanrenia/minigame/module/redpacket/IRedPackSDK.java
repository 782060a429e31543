/*
 * Operations that RedPackManger calls on the red-packet module: audit config, ad and task rewards,
 * task and coin queries, withdrawal audit and WeChat login. The audit-config, task-list and
 * coin-data queries each have a second overload that takes a RedPackManger listener or callback
 * for the result. The reward listener set here is how results come back without a per-call
 * listener.
 */
package com.lanrenia.minigame.module.redpacket;

import android.app.Activity;
import android.content.Context;

import com.lanrenia.minigame.common.RedPackManger;

/**
 * The red-packet module (RedPacketSDK) as RedPackManger reaches it.
 */
public interface IRedPackSDK {
    void getRedPacketAuditConfig();

    void getRedPacketAuditConfig(RedPackManger.InitListener listener);

    void getAdReward(Context context, String taskType);

    void logDot(String taskName, int score);

    void logDot(String taskName);

    void getAdReward(Context context, String taskType, int random, String coinRange);

    void getReward(Context context, String taskType, int random, String coinRange);

    void getTaskList(String ext);

    void getTaskList(String ext, RedPackManger.InitListener listener);

    void getCoinData();

    void getCoinData(RedPackManger.CoinDataCallback callback);

    void audit(Context context, int withdrawal_type, int coin_type, RedPackManger.AuditListener listener);

    void wxLogin(Activity activity, RedPackManger.LoginListener listener);

    void setRewardListener(RedPackManger.RewardListener rewardListener);
}
