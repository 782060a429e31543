/*
 * Singleton entry point of the SDK. init caches the params and, only when ModuleUtil reports ad
 * support, loads the ad module by class name through its static getInstance, so the module may be
 * absent. initModule wires the loaded module in by the interfaces it implements: ad module,
 * activity-lifecycle listener, application starter. The host's onActivity calls are forwarded to
 * each registered listener in registration order. The openId set by the caller goes with the
 * play-time and behaviour reports sent to AsyncHttpHelper.BASE_URL.
 */
package com.lanrenia.minigame.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 入口：初始化各可选模块，转发 Activity 生命周期，持有 openId 与防沉迷回调
 */
public class MiniGameAPI {
    private static final String TAG = "MiniGameSDK";
    private static final String TOPON_AD_API = "com.lanrenia.minigame.channel.ToponAdApi";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MiniGameAPI instance;

    private AdImpl adImpl;
    /**
     * Listeners filled by initModule, at most once each by the contains check; read by every
     * onActivity call.
     */
    private final List<ActivityLifecycle> activityLifecycles = new ArrayList<>();
    private AntiAdditionVerifyListener antiAdditionVerifyListener;
    /**
     * Starts empty; a null set later is sent as "".
     */
    private String openId = "";

    private MiniGameAPI() {
    }

    public static MiniGameAPI getInstance() {
        if (instance == null) {
            synchronized (MiniGameAPI.class) {
                if (instance == null) {
                    instance = new MiniGameAPI();
                }
            }
        }
        return instance;
    }

    /**
     * Caches the params as "SMG_PARAMS" and starts each module that is present. The ad module gets
     * the params before its onApplicationCreate, so its getInitParams answers them.
     */
    public void init(Application application, InitParams params) {
        Log.d(TAG, "init() called with: application = [" + application + "], params = [" + params + "]");
        CacheMemoryUtils.getInstance().put("SMG_PARAMS", params);
        if (ModuleUtil.isSupportToponAd()) {
            initModule(application, params, TOPON_AD_API);
        }
    }

    /**
     * Any failure to find the class or call getInstance is logged and ends the call, leaving
     * adImpl and the listeners unchanged.
     */
    private void initModule(Application application, InitParams params, String className) {
        Object module;
        try {
            module = MethodUtils.invokeStaticMethod(Class.forName(className), "getInstance");
        } catch (Exception e) {
            Log.e(TAG, "模块初始化失败: " + className, e);
            return;
        }
        // setInitParams comes before onApplicationCreate, so getInitParams already answers inside
        // it.
        if (module instanceof AdImpl) {
            adImpl = (AdImpl) module;
            adImpl.setInitParams(params);
        }
        // The contains check keeps a second init from registering the same module twice and
        // doubling every lifecycle event; adImpl is still reassigned and onApplicationCreate runs
        // again.
        if (module instanceof ActivityLifecycle && !activityLifecycles.contains(module)) {
            activityLifecycles.add((ActivityLifecycle) module);
        }
        if (module instanceof ApplicationLifecycle) {
            ((ApplicationLifecycle) module).onApplicationCreate(application, params);
        }
    }

    /**
     * The ad module, null when it is absent or init has not run.
     */
    public AdImpl getAd() {
        return adImpl;
    }

    public void setAntiAdditionVerifyListener(AntiAdditionVerifyListener listener) {
        this.antiAdditionVerifyListener = listener;
    }

    public AntiAdditionVerifyListener getAntiAdditionVerifyListener() {
        return antiAdditionVerifyListener;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 上报游戏时长，登录成功后由红包模块通过反射调用。uid 读自红包模块的 "sdk7477" 配置文件。
     */
    public void startTimeUpload(Context context) {
        Log.d(TAG, "startTimeUpload() called with: context = [" + context + "]");
        Object uid = null;
        if (context != null) {
            // The UID is taken from getAll as whatever type was stored and turned into a string
            // below; a null context or absent key sends "".
            uid = context.getSharedPreferences("sdk7477", Context.MODE_PRIVATE).getAll().get("UID");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid == null ? "" : uid.toString());
        params.put("openId", openId == null ? "" : openId);
        // A null callback, so the report's reply is ignored.
        AsyncHttpHelper.get(AsyncHttpHelper.BASE_URL + "/report/playTime", params, null);
    }

    /**
     * 行为上报
     */
    public void report(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("openId", openId == null ? "" : openId);
        AsyncHttpHelper.get(AsyncHttpHelper.BASE_URL + "/report/behavior", params, null);
        // Keeps the latest event under "behavior"; Utils.getApp needs the utility library
        // initialised with the application.
        Utils.getApp().getSharedPreferences("sdk7477", Context.MODE_PRIVATE).edit().putString("behavior", event).apply();
    }

    /**
     * Each lifecycle call goes to every registered listener in registration order; before init the
     * list is empty and nothing happens.
     */
    public void onActivityCreate(Activity activity) {
        for (ActivityLifecycle lifecycle : activityLifecycles) {
            lifecycle.onActivityCreate(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (ActivityLifecycle lifecycle : activityLifecycles) {
            lifecycle.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (ActivityLifecycle lifecycle : activityLifecycles) {
            lifecycle.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (ActivityLifecycle lifecycle : activityLifecycles) {
            lifecycle.onActivityStop(activity);
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (ActivityLifecycle lifecycle : activityLifecycles) {
            lifecycle.onActivityDestroy(activity);
        }
    }
}
