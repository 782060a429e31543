/*
 * Receives the anti-addiction verification outcome: success, or failure with a code and message.
 */
package com.lanrenia.minigame.module.antiaddition;

/**
 * 防沉迷认证结果
 */
public interface AntiAdditionVerifyListener {
    void onVerifySuccess();

    void onVerifyFailure(int errCode, String errMsg);
}
