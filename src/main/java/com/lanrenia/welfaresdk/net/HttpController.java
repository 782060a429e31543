/*
 * Issues the welfare server's GET requests and hands parsed results back through
 * HttpUtil.HttpCall. Each public method only names a path, a bean type and its query pairs, then
 * calls get. get adds the shared gid, token and uid parameters, sends through AsyncHttpHelper and
 * parses the {code,msg,data} envelope with one shared Gson. Login state is read from SPUtil on
 * every call, so a token saved after login is used by the next request without any reset.
 */
package com.lanrenia.welfaresdk.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;
import com.lanrenia.minigame.net.Callback;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.AuditConditionBean;
import com.lanrenia.welfaresdk.data.bean.AuditConfBean;
import com.lanrenia.welfaresdk.data.bean.BaseSuccessBean;
import com.lanrenia.welfaresdk.data.bean.CoinData;
import com.lanrenia.welfaresdk.data.bean.LoginResultBean;
import com.lanrenia.welfaresdk.data.bean.RewardBean;
import com.lanrenia.welfaresdk.data.bean.TaskDataBean;
import com.lanrenia.welfaresdk.data.bean.TaskRecordBean;
import com.lanrenia.welfaresdk.data.bean.TaskReward;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>说明：福利服务器的请求</p>
 */
public class HttpController {
    private static final String TAG = "HttpController";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile HttpController instance;

    /**
     * One Gson serves all responses; Gson instances can be shared across threads.
     */
    private final Gson gson = new Gson();

    public static HttpController getInstance() {
        if (instance == null) {
            synchronized (HttpController.class) {
                if (instance == null) {
                    instance = new HttpController();
                }
            }
        }
        return instance;
    }

    public void getRedPacketAuditConfig(HttpUtil.HttpCall<AuditConfBean> call) {
        get("/welfare/auditConfig", AuditConfBean.class, call);
    }

    /**
     * random is boxed and always sent; task_type and coin_range are left out when null, because
     * get drops pairs whose value is null.
     */
    public void getAdReward(String taskTypeRecord, int random, String coinRange, HttpUtil.HttpCall<RewardBean> call) {
        get("/welfare/adReward", RewardBean.class, call, "task_type", taskTypeRecord, "random", random, "coin_range", coinRange);
    }

    /**
     * Sends the same query as getAdReward, but to the reward path.
     */
    public void getReward(String taskTypeRecord, int random, String coinRange, HttpUtil.HttpCall<RewardBean> call) {
        get("/welfare/reward", RewardBean.class, call, "task_type", taskTypeRecord, "random", random, "coin_range", coinRange);
    }

    /**
     * A null ext leaves the ext parameter out entirely instead of sending an empty value.
     */
    public void getTaskList(String ext, HttpUtil.HttpCall<TaskDataBean> call) {
        get("/welfare/taskList", TaskDataBean.class, call, "ext", ext);
    }

    public void getCoinData(HttpUtil.HttpCall<CoinData> call) {
        get("/welfare/coinData", CoinData.class, call);
    }

    public void getAuditCondition(int id, HttpUtil.HttpCall<AuditConditionBean> call) {
        get("/welfare/auditCondition", AuditConditionBean.class, call, "id", id);
    }

    /**
     * Two overloads share this path; this one adds coin, and the other sends only source.
     */
    public void recordTaskMission(String source, int coin, HttpUtil.HttpCall<TaskRecordBean> call) {
        get("/welfare/recordTask", TaskRecordBean.class, call, "source", source, "coin", coin);
    }

    public void recordTaskMission(String source, HttpUtil.HttpCall<TaskRecordBean> call) {
        get("/welfare/recordTask", TaskRecordBean.class, call, "source", source);
    }

    /**
     * All four ints are always sent; the result is parsed from the whole envelope, as get does for
     * BaseSuccessBean.
     */
    public void audit(int type, int roleId, int withdrawalType, int coinType, HttpUtil.HttpCall<BaseSuccessBean> call) {
        get("/welfare/audit", BaseSuccessBean.class, call, "type", type, "role_id", roleId,
                "withdrawal_type", withdrawalType, "coin_type", coinType);
    }

    /**
     * The WeChat code is sent as the code parameter, and the data part of the answer becomes the
     * LoginResultBean.
     */
    public void wxLogin(String wxCode, HttpUtil.HttpCall<LoginResultBean> call) {
        get("/welfare/wxLogin", LoginResultBean.class, call, "code", wxCode);
    }

    public void getTaskReward(int id, HttpUtil.HttpCall<TaskReward> call) {
        get("/welfare/taskReward", TaskReward.class, call, "id", id);
    }

    /**
     * GETs the SDK's server path with the given key/value pairs (null values are left out) plus gid and,
     * once logged in, token and uid. The body {code,msg,data} is parsed: data into the bean, or the
     * whole body for BaseSuccessBean. AsyncHttpHelper answers on the main looper.
     */
    private <T> void get(String path, final Class<T> type, final HttpUtil.HttpCall<T> call, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Walks the varargs as key/value pairs, and i + 1 must stay in range, so a trailing key
        // without a value is ignored. Example: ("id", 3, "ext", null, "x") yields only id=3.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // Keys must be Strings; anything else throws ClassCastException here, before any
                // request is sent.
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        // gid comes from SDKConfig, which ChopApplication fills before initialising the SDK; while
        // it is null the parameter is omitted.
        String gid = SDKConfig.getInternal().appId;
        if (gid != null) {
            params.put("gid", gid);
        }
        // A missing or empty token means not logged in, so neither token nor uid is sent. These
        // are put after the caller's pairs, so a caller key named gid, token or uid is
        // overwritten.
        String token = SPUtil.get("TOKEN");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
            params.put("uid", SPUtil.get("UID"));
        }
        Log.d(TAG, "get() called with: path = [" + path + "], params = [" + params + "]");
        AsyncHttpHelper.get(AsyncHttpHelper.BASE_URL + path, params, new Callback() {
            @Override
            public void onResponse(String url, Object result) {
                int code;
                T data;
                // Any parse failure, such as a non-JSON body or a field type mismatch, ends in
                // onError with code -1, and onSuccess is not called.
                try {
                    // String.valueOf turns a null result into the text null, and Gson returns null
                    // for that text or for an empty body. Reading the code from that null then
                    // throws and lands in the catch as well.
                    String body = String.valueOf(result);
                    BaseData<T> baseData = gson.fromJson(body, TypeToken.getParameterized(BaseData.class, type).getType());
                    code = baseData.getCode();
                    // BaseSuccessBean is read from the whole body, so its fields map onto the
                    // envelope itself; every other type comes from data, which is null when the
                    // server sends none.
                    data = type == BaseSuccessBean.class ? gson.fromJson(body, type) : baseData.getData();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: cannot parse " + url, e);
                    call.onError(-1, "parse error: " + e.getMessage());
                    return;
                }
                // The server's code is passed through unchecked, so a non-success code still
                // arrives in onSuccess, and the caller has to test it.
                call.onSuccess(code, data);
            }

            @Override
            public void onFailure(String url, Throwable t) {
                Log.e(TAG, "onFailure: " + url, t);
                // Transport failures and parse failures both report code -1 and differ only in the
                // message; a throwable with no message yields the text null.
                call.onError(-1, t == null ? "request failed" : String.valueOf(t.getMessage()));
            }
        });
    }
}
