package com.lanrenia.welfaresdk;

import android.app.Activity;
import android.util.Log;

import com.lanrenia.welfaresdk.api.RedPacketSDK;
import com.lanrenia.welfaresdk.data.bean.LoginBean;

/**
 * <p>说明：SDK 运行时的配置与登录状态</p>
 */
public class SDKConfig {
    private static final String TAG = "SDKConfig";

    private static volatile SDKConfig internal;

    /**
     * The game's activity; login callbacks run on its UI thread.
     */
    public Activity mActivity;
    public boolean isLogin;
    /**
     * The game id (gid of the init params), set by the app.
     */
    public String appId;
    /**
     * The logged-in member, kept by updateUserInfo.
     */
    public LoginBean member;

    public static SDKConfig getInternal() {
        if (internal == null) {
            synchronized (SDKConfig.class) {
                if (internal == null) {
                    internal = new SDKConfig();
                }
            }
        }
        return internal;
    }

    public void updateUserInfo(LoginBean member) {
        Log.d(TAG, "updateUserInfo() called with: uid = [" + (member == null ? null : member.uid) + "]");
        this.member = member;
    }

    /**
     * 刷新用户金币
     */
    public void refreshUserInfo() {
        RedPacketSDK.getInstance().getCoinData();
    }

    /**
     * 登录后刷新任务列表
     */
    public void getAfterLoginNotice() {
        RedPacketSDK.getInstance().getTaskList("");
    }
}
