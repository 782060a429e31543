/*
 * Connects the host's red-packet interface to the HTTP controller. Each public method starts one
 * asynchronous request, and its callback caches the result in the shared RedPacketHelper
 * singleton, reports to a listener, or both. Reward results go to the single rewardListener field,
 * so setRewardListener has to be called before a reward request completes. WeChat login goes
 * through TposHelper, exchanges the returned code with the server, then saves the session in
 * SPUtil and a login database and notifies the other SDK parts. The audit call reads the role id
 * saved at login, and auditType and coinType index into the audit config cached by
 * getRedPacketAuditConfig.
 */
package com.lanrenia.welfaresdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.minigame.common.RedPackManger;
import com.lanrenia.minigame.module.redpacket.IRedPackSDK;
import com.lanrenia.minigame.utils.reflect.MethodUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.data.bean.AuditConditionBean;
import com.lanrenia.welfaresdk.data.bean.AuditConfBean;
import com.lanrenia.welfaresdk.data.bean.BaseSuccessBean;
import com.lanrenia.welfaresdk.data.bean.CoinData;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.LoginResultBean;
import com.lanrenia.welfaresdk.data.bean.RewardBean;
import com.lanrenia.welfaresdk.data.bean.TaskDataBean;
import com.lanrenia.welfaresdk.data.bean.TaskRecordBean;
import com.lanrenia.welfaresdk.data.bean.TaskReward;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;

/**
 * <p>说明：红包sdk</p>
 */
public class RedPacketSDK implements IRedPackSDK {
    private static final String TAG = "RedPacketSDK";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built instance.
     */
    private static volatile RedPacketSDK instance;

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static RedPacketSDK getInstance() {
        if (instance == null) {
            synchronized (RedPacketSDK.class) {
                if (instance == null) {
                    instance = new RedPacketSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public void getRedPacketAuditConfig() {
        // Fire-and-forget variant: a non-null result replaces the cached audit config, and errors
        // are only logged, so the caller cannot tell whether it failed.
        HttpController.getInstance().getRedPacketAuditConfig(new HttpUtil.HttpCall<AuditConfBean>() {
            @Override
            public void onSuccess(int code, AuditConfBean data) {
                Log.d(TAG, "getRedPacketAuditConfig onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                if (data != null) {
                    RedPacketHelper.getInstance().setAuditConfig(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "getRedPacketAuditConfig onError() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    @Override
    public void getRedPacketAuditConfig(RedPackManger.InitListener listener) {
        // Listener variant used during initialisation. Every outcome reaches the listener: a
        // non-null body is cached and then reported as finished, while a null body or a transport
        // error goes to onFailed tagged "RedPacketAudit".
        HttpController.getInstance().getRedPacketAuditConfig(new HttpUtil.HttpCall<AuditConfBean>() {
            @Override
            public void onSuccess(int code, AuditConfBean data) {
                Log.d(TAG, "getRedPacketAuditConfig onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                if (data != null) {
                    RedPacketHelper.getInstance().setAuditConfig(data);
                    listener.onRedPacketAuditConfigFinish();
                } else {
                    listener.onFailed("RedPacketAudit","RedPacketAudit null");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "getRedPacketAuditConfig onError() called with: code = [" + code + "], msg = [" + msg + "]");
                listener.onFailed("RedPacketAudit",msg);
            }
        });
    }

    @Override
    public void getAdReward(final Context context, String taskType) {
        // Shorthand that fills in the defaults: random 1 and coinRange "ad".
        getAdReward(context, taskType, 1, "ad");
    }

    @Override
    public void logDot(String taskName, int score){
        // Both logDot overloads only forward to recordTask, whose result is just logged.
        recordTask(taskName, score);
    }

    @Override
    public void logDot(String taskName){
        recordTask(taskName);
    }

    /**
     * 获取广告奖励
     */
    @Override
    public void getAdReward(final Context context, String taskTypeRecord, int random,
                            String coinRange) {
        Log.d(TAG, "getAdReward() called with: context = [" + context + "], json = [" + taskTypeRecord + "], coinType = [" + random + "], taskAttribute = [" + coinRange + "]");
        // Only code 1 counts as success. Reward style "2" is shown by the SDK's own dialog and
        // reported with the coin value. Any other style hands the whole bean, as its toString
        // text, to the host.
        HttpController.getInstance().getAdReward(taskTypeRecord, random, coinRange, new HttpUtil.HttpCall<RewardBean>() {
            @Override
            public void onSuccess(int code, final RewardBean data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                if (code == 1) {
                    if (data.reward_style.equals("2")) {
                        // Posting to the context's main looper puts the dialog on the UI thread
                        // whichever thread runs this callback. Because of the 100 ms delay, the
                        // listener call below normally runs before the dialog appears.
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRewardPage(context, data.add_coin);
                            }
                        }, 100);
                        // The listener gets user_coin, while the dialog shows add_coin, so these
                        // are two different fields of the same response.
                        rewardListener.onSDKRewardSuccess(data.user_coin);
                    } else {
                        rewardListener.onRewardSuccess(data.toString());
                    }
                } else {
                    // A response whose code is not 1 is reported with a fixed message, not the
                    // server's.
                    rewardListener.onFailed("返回奖励数据为空");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                rewardListener.onFailed(msg);
            }
        });
    }

    @Override
    public void getReward(final Context context,  String taskTypeRecord, int random,
                          String coinRange) {
        Log.d(TAG, "getReward() called with: context = [" + context + "], rewardType = [" + taskTypeRecord + "], coinType = [" + random + "], taskAttribute = [" + coinRange + "]");
        // Works like getAdReward but calls a different endpoint and uses a different failure text.
        HttpController.getInstance().getReward(taskTypeRecord, random, coinRange, new HttpUtil.HttpCall<RewardBean>() {
            @Override
            public void onSuccess(int code, final RewardBean data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                // The bean is cached before the code is checked, so even a response with a code
                // other than 1 replaces the cached reward.
                RedPacketHelper.getInstance().setRewardBean(data);
                if (code == 1) {
                    if (data.reward_style.equals("2")) {
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRewardPage(context, data.add_coin);
                            }
                        }, 100);
                        rewardListener.onSDKRewardSuccess(data.user_coin);
                    } else {
                        rewardListener.onRewardSuccess(data.toString());
                    }
                } else {
                    rewardListener.onFailed("提现失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                rewardListener.onFailed(msg);
            }
        });
    }

    /**
     * Only fetches and caches the task list. Nothing is shown here.
     */
    public void showTaskList(String ext) {
        getTaskList(ext);
    }

    @Override
    public void getTaskList(String ext) {
        // The ext value is passed to the server unchanged. A null body leaves the previous cached
        // task data in place.
        HttpController.getInstance().getTaskList(ext, new HttpUtil.HttpCall<TaskDataBean>() {
            @Override
            public void onSuccess(int code, TaskDataBean dataBean) {
                Log.d(TAG, "getTaskList onSuccess() called with: code = [" + code + "], data = [" + dataBean + "]");
                if(dataBean != null){
                    RedPacketHelper.getInstance().setTaskData(dataBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "getTaskList onError() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    @Override
    public void getTaskList(String ext, RedPackManger.InitListener listener) {
        // Initialisation variant: a non-null body is cached before onTaskListFinish, and a null
        // body or error reaches onFailed tagged "TaskList".
        HttpController.getInstance().getTaskList(ext, new HttpUtil.HttpCall<TaskDataBean>() {
            @Override
            public void onSuccess(int code, TaskDataBean dataBean) {
                Log.d(TAG, "getTaskList onSuccess() called with: code = [" + code + "], data = [" + dataBean + "]");
                if(dataBean != null){
                    RedPacketHelper.getInstance().setTaskData(dataBean);
                    listener.onTaskListFinish();
                }else{
                    listener.onFailed("TaskList","TaskList null.");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "getTaskList onError() called with: code = [" + code + "], msg = [" + msg + "]");
                listener.onFailed("TaskList",msg);
            }
        });
    }

    @Override
    public void getCoinData() {
        // Refreshes the cached coin data without telling anyone. wxLogin calls this right after a
        // successful login.
        HttpController.getInstance().getCoinData(new HttpUtil.HttpCall<CoinData>() {
            @Override
            public void onSuccess(int code, CoinData data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                if (data != null) {
                    RedPacketHelper.getInstance().setCoinData(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    @Override
    public void getCoinData(final RedPackManger.CoinDataCallback callback) {
        HttpController.getInstance().getCoinData(new HttpUtil.HttpCall<CoinData>() {
            @Override
            public void onSuccess(int code, CoinData data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                // The callback receives only the user part of the coin data, as JSON. A null body
                // reaches onFailed.
                if (data != null) {
                    RedPacketHelper.getInstance().setCoinData(data);
                    // Gson turns a null user into the text "null", which the callback would then
                    // receive.
                    String userData = new Gson().toJson(data.user);
                    // A null callback is allowed. The data is then only cached.
                    if (callback != null) {
                        callback.onSuccess(userData);
                    }
                } else if (callback != null) {
                    callback.onFailed(code, "CoinData null");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * The result is stored even when it is null, which replaces any earlier cached condition.
     */
    public void getAuditCondition(int coinType) {
        HttpController.getInstance().getAuditCondition(coinType, new HttpUtil.HttpCall<AuditConditionBean>() {
            @Override
            public void onSuccess(int code, AuditConditionBean data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                RedPacketHelper.getInstance().setAuditCondition(data);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    /**
     * Reports a task event together with a coin amount. The server's answer is only logged.
     */
    public void recordTask(String source, int coin) {
        HttpController.getInstance().recordTaskMission(source, coin, new HttpUtil.HttpCall<TaskRecordBean>() {
            @Override
            public void onSuccess(int code, TaskRecordBean data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    /**
     * Same report without a coin amount. It uses the controller's other recordTaskMission
     * overload.
     */
    public void recordTask(String source) {
        HttpController.getInstance().recordTaskMission(source, new HttpUtil.HttpCall<TaskRecordBean>() {
            @Override
            public void onSuccess(int code, TaskRecordBean data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    /**
     * Builds the reward dialog from a layout and ids looked up by name through RHelper, so the
     * host app must ship resources with these names. Both buttons only dismiss it, and the money
     * text is shown exactly as the server sent it.
     */
    private void showRewardPage(Context context, String money) {

        View views = View.inflate(context, RHelper.layout("sdk7477_redpacket_open_dialog"), null);
        final Dialog dialog = DialogUtils.createToastDialog(context, views);
        ImageView confirm = dialog.findViewById(RHelper.id("sdk7477_redpacket_open_confirm_btn"));
        ImageView closeBtn = dialog.findViewById(RHelper.id("sdk7477_redpacket_open_close_btn"));
        TextView moneyTv = dialog.findViewById(RHelper.id("sdk7477_redpacket_open_money_tv"));
        moneyTv.setText(money);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callback used by getTaskReward. It carries no data and no message either way.
     */
    public interface TaskListener {
        void onSuccess();

        void onFailed();
    }


    /**
     * role_id is the uid that saveThirdLoginData stores, so an empty value means no login has been
     * saved. In that case only a toast is shown and the listener is never called.
     */
    @Override
    public void audit(Context context, int withdrawal_type, int coin_type, final RedPackManger.AuditListener listener) {
        String role_id = SPUtil.get("role_id");
        if (!TextUtils.isEmpty(role_id)) {
            // role_id must be numeric text, because Integer.parseInt throws NumberFormatException
            // otherwise. The first argument is always 1.
            HttpController.getInstance().audit(1, Integer.parseInt(role_id), withdrawal_type, coin_type, new HttpUtil.HttpCall<BaseSuccessBean>() {

                @Override
                public void onSuccess(int code, BaseSuccessBean data) {
                    // Only code 1 reaches onSuccess.
                    if(code == 1) {
                        Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                        listener.onSuccess();
                    }else{
                        // When the code is not 1, the failure text is taken from the response
                        // body, if there is one.
                        listener.onFailed(data == null ? "提现失败" : data.getMsg());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                    listener.onFailed(msg);
                }
            });

        } else {
            Toast.makeText(context, "未设置角色信息，请先登录！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 微信登录
     */
    @Override
    public void wxLogin(Activity activity, final RedPackManger.LoginListener listener) {
        // The activity goes into the request body for the third-party login. The listener hears
        // only about the server step, not about a cancel or an error in the third-party step.
        Log.d(TAG, "wxLogin() called with: activity = [" + activity + "], listener = [" + listener + "]");
        LoginRequestBody body = new LoginRequestBody();
        body.setActivity(activity);

        // The TposHelper callbacks may arrive off the UI thread. Each one moves onto SDKConfig's
        // stored mActivity with runOnUiThread, so that activity has to be set before login.
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, body, new LoginCallback() {
            @Override
            public void onLoginSuccess(final TposLoginResponse tposLoginResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wxCode from the third-party login is exchanged with the server for a
                        // token and a member record.
                        HttpController.getInstance().wxLogin(tposLoginResponse.wxCode, new HttpUtil.HttpCall<LoginResultBean>() {
                            @Override
                            public void onSuccess(int code, LoginResultBean loginResultBean) {
                                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + loginResultBean + "]");
                                // Success here is code 0, unlike the reward, audit and task calls,
                                // which test for 1.
                                if (code == 0) {
                                    // The session is saved before the coin refresh and the
                                    // user-info update, then the caller is told it succeeded.
                                    saveThirdLoginData(activity, loginResultBean.token, loginResultBean.member);
                                    getCoinData();
                                    SDKConfig.getInternal().updateUserInfo(loginResultBean.member);
                                    listener.onSuccess();
                                } else {
                                    listener.onFailed();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                                // On a transport error the anti-addiction verification decoration
                                // is told that verification failed, and then the listener's
                                // onFailed runs.
                                YXSDK.getInstance().getAntiAdditionVerifyDecoration().onVerifyFailure();
                                listener.onFailed();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoginCancel(final BaseResponse baseResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On cancel, and on error below, only a toast with the error message is
                        // shown. The LoginListener is not called.
                        ToastHelper.show(baseResponse.errorMessage);
                    }
                });
            }

            @Override
            public void onLoginError(final BaseResponse baseResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(baseResponse.errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Shared by getAdReward and getReward. Only one listener is held, and each call to
     * setRewardListener replaces it.
     */
    private RedPackManger.RewardListener rewardListener;

    @Override
    public void setRewardListener(RedPackManger.RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Saves a successful third-party login so it can be used for auto-login and by the other SDK
     * calls. A null member returns before anything is saved or notified.
     */
    private void saveThirdLoginData(Context context, String auth, LoginBean userInfo) {
        if (null == userInfo) {
            Log.e("MiniGameSDK", "用户信息为空");
            return;
        }
        // 保存用户登录信息，用于自动登录
        try {
            // The password is blanked before the record is stored. If creating or inserting into
            // the database throws, the exception is caught and the rest of the login still runs.
            LoginInfoDao dao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            userInfo.pwd = "";
            dao.insert(userInfo);
        } catch (Exception e) {

        }
        // Every key is written, even if the database step failed. role_id gets the same uid, which
        // is what audit later reads.
        SPUtil.save("AUTO_LOGIN", true);
        SPUtil.save("TOKEN", auth);
        SPUtil.save("UID", userInfo.uid);
        SPUtil.save("role_id", userInfo.uid);
        SPUtil.save("USER_NAME", userInfo.username);
        // The LoginResult sent to the login notifier takes auth from the member record, not the
        // token saved above.
        LoginResult loginData = new LoginResult();
        loginData.setUid(userInfo.uid);
        loginData.setAuth(userInfo.auth);
        loginData.setUsername(userInfo.username);
        // The login flag is set before analytics and the notifier run, so code they trigger sees
        // the user as logged in.
        SDKConfig.getInternal().isLogin = true;

        AnalysisHelper.getInstance().onLoginByPhone(context, userInfo.uid, userInfo.username);
        // 刷新用户信息
        SDKConfig.getInternal().updateUserInfo(userInfo);
        // Notifies whoever registered with SDK7477Notifier for login events.
        SDK7477Notifier.getInstance().getLoginNotifier().onSuccess(loginData);

        // MiniGameAPI is optional, so it is looked up by reflection
        try {
            Class<?> aClass = Class.forName("com.lanrenia.minigame.api.MiniGameAPI");
            Object instance = MethodUtils.invokeStaticMethod(aClass, "getInstance");
            MethodUtils.invokeMethod(instance,"startTimeUpload", CacheHelper.getInstance().getApplicationContext());
        } catch (Exception e) {
            try {
                // Reaching here means MiniGameAPI could not be found or invoked. It is only
                // logged, and the login carries on.
                Log.d(TAG, "缺少MiniGameAPI");
            }catch (Exception any){
                any.printStackTrace();
            }
        }
        // Runs last, after the session is stored and every notification has gone out.
        SDKConfig.getInternal().getAfterLoginNotice();
    }


    /**
     * The listener must be non-null. The id is passed to the server unchanged.
     */
    public void getTaskReward(int id, final TaskListener listener) {
        HttpController.getInstance().getTaskReward(id, new HttpUtil.HttpCall<TaskReward>() {
            @Override
            public void onSuccess(int code, TaskReward data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                // Only code 1 is reported as success. Any other code, like a transport error,
                // reaches onFailed.
                if (code == 1) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                listener.onFailed();
            }
        });
    }

    /**
     * auditPos and auditLevelPos are list indexes into the audit config. They are set by callers
     * before auditType or coinType are read.
     */
    private int auditPos;
    private int auditLevelPos;

    public int getAuditPos() {
        return auditPos;
    }

    public void setAuditPos(int auditPos) {
        this.auditPos = auditPos;
    }

    public int getAuditLevelPos() {
        return auditLevelPos;
    }

    public void setAuditLevelPos(int auditLevelPos) {
        this.auditLevelPos = auditLevelPos;
    }

    /**
     * auditType and coinType need the audit config to be loaded and both indexes to be in range.
     * Otherwise they throw. For example, auditPos 1 and auditLevelPos 0 read
     * config[1].config[0].withdrawal_type.
     */
    public int auditType() {
        return RedPacketHelper.getInstance().getAuditConfig().config.get(getAuditPos())
                .config.get(getAuditLevelPos()).withdrawal_type;
    }

    /**
     * Needs only auditPos to be in range. For example, auditPos 1 reads config[1].coin_type
     * whatever auditLevelPos holds.
     */
    public int coinType() {
        return RedPacketHelper.getInstance().getAuditConfig().config.get(getAuditPos()).coin_type;
    }

    /**
     * Reads the uid that saveThirdLoginData stored under "UID". Before any login it holds whatever
     * SPUtil returns for a missing key.
     */
    public String getUid(){
        return SPUtil.get("UID");
    }

}
