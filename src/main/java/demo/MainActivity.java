/*
 * Entry activity that sets up a full-screen immersive window, shows SplashDialog, and starts the
 * LayaAir GameEngine only after the update check returns 1. onCreate publishes the instance
 * through ins and JSBridge.mMainActivity, then checkApkUpdate loads assets/config.ini and checks
 * the network, offering a settings dialog and retrying from onActivityResult. It may then run
 * AutoUpdateAPK, and a result of 1 calls initEngine, which sets isLoad. Lifecycle callbacks
 * forward to the engine only once isLoad is true, and they also drive JSBridge's background-splash
 * timing, the ChuanquUtil hooks and the anti-addiction leave and enter calls. Ad setup waits three
 * seconds on an RxJava timer.
 */
package demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

/**
 * Description: 入口
 */
public class MainActivity extends Activity {
    public final static String TAG = "MyNative";
    /**
     * Static so JSBridge can reach it; JSBridge posts its calls to the main looper, so calls made
     * while onCreate runs are handled only after onCreate has assigned this field.
     */
    public static SplashDialog mSplashDialog;
    private ActivityManager mActivityManager;
    public FrameLayout mFrameLayout;
    private static boolean isFirstLoad = true;
    public static final int AR_CHECK_UPDATE = 0x01;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only by initEngine; it guards the mPlugin calls in the lifecycle methods, because
     * mPlugin stays null until the update check succeeds.
     */
    boolean isLoad = false;
    private ATMediationRequestInfo atMediationRequestInfo = null;
    private ATSplashAd splashAd = null;


    /**
     * Newest created instance; JSBridge.onShow uses it to call showSplashFromBackground.
     */
    public static MainActivity ins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ins = this;
        super.onCreate(savedInstanceState);
        // requestFeature must run before any content view exists; checkApkUpdate below can call
        // initEngine and setContentView synchronously, so this order matters.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JSBridge.mMainActivity = this;
        init();
        // This may finish the activity or open the network-settings dialog instead of starting the
        // engine; the rest of onCreate still runs either way.
        checkApkUpdate(this);
        String openId = StorageUtils.get(UmengUtil.openIdKey);
        // StorageUtils.get returns an empty string for an absent key, so a non-empty value means
        // an openId was saved earlier, and an ad splash is shown at once.
        if(!openId.equals("")){
           ChuanquToponUtils.getIns().showSplash();
        }



        mSplashDialog = new SplashDialog(this);


        mSplashDialog.showSplash();
        mSplashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // layoutInDisplayCutoutMode, used in liuhaiping, exists only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.e(TAG, "判断水滴屏:" + Build.VERSION.SDK_INT);
            liuhaiping();
        } else {
            Log.e(TAG, "不是水滴屏，需要自己适配" + Build.VERSION.SDK_INT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // Android requires each extra process that uses WebView to have its own data
            // directory, set before any WebView is created; the main process, whose name equals
            // the package, keeps the default.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // This try only covers building the timer chain; exceptions from initAds are caught by the
        // inner try on the UI thread.
        try {
            // 延迟3秒后初始化广告
            io.reactivex.Observable.timer(3, TimeUnit.SECONDS)
                    .doOnNext(aLong -> {
                        // The timer fires on a background scheduler, so ad setup moves to the UI
                        // thread.
                        runOnUiThread(()->{
                            if(GameParamsConst.useMsdk()){
                                Log.e(TAG, "这个地方不可能进来");
                            }else {
                                try {
                                    ChuanquToponUtils.getIns().initAds();
                                } catch (Exception e) {
                                    Log.e(TAG, "广告初始化报错了:" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            Log.e(TAG, "LOADBANNER");
                        });
                    })
                    .subscribe();
        } catch (Exception e) {
            Log.e(TAG, "未知错误:" + e.getMessage());
            e.printStackTrace();
            // Sent as event id "40004" once jsCallNative_stats drops the fraction.
            JSBridge.jsCallNative_stats(40004.0);//友盟错误统计
        }

        ChuanquUtil.onCreate(this);

        TapTap.initSDK(this);

        // Only a successful verification is reported, as "Pass_fatigue"; a failure is only logged.
        MiniGameAPI.getInstance().setAntiAdditionVerifyListener(new AntiAdditionVerifyListener() {

            @Override
            public void onVerifySuccess() {
                Log.d(TAG, "onVerifySuccess() called");
                JSBridge.ChuanQuBehaviorUp("Pass_fatigue");

            }

            @Override
            public void onVerifyFailure(int errCode, String errMsg) {
                Log.d(TAG, "onVerifyFailure() called with: errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
            }
        });

    }


    public void showSplashFromBackground() {
        // Reached from JSBridge.onShow on the "default" channel; when useMsdk is true it does
        // nothing.
        if (GameParamsConst.useMsdk()) {

        } else {
            initSplash(true);
        }

    }

    public void initSplashContainer() {
        // Each call builds a new transparent full-screen FrameLayout and adds it over the current
        // content; the field keeps only the newest one.
        mFrameLayout = null;
        mFrameLayout = new FrameLayout(this);
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams _vl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        _vl.gravity = Gravity.CENTER;
        mFrameLayout.setLayoutParams(_vl);
        mFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        this.addContentView(mFrameLayout, _vl);
    }

    public void initEngine() {
        //初始化脚本引擎
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    private void initSplash(boolean hideAD) {
    }

    public boolean isOpenNetwork(Context context) {
        // When the config turns network checking off, the answer is always true and the settings
        // dialog is never offered.
        if (false == config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Active network info must be both available and connected; having no active network
        // counts as offline.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    public void settingNetwork(final Context context, final int REQ_TAG) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Started for result with REQ_TAG so that returning from settings triggers
                // onActivityResult, which reruns the update check.
                try {
                    Intent intent = null;
                    // Build.VERSION.SDK is the API level as a string; above 10 the generic
                    // wireless-settings action is used, otherwise the settings app's component is
                    // named explicitly.
                    if (Integer.valueOf(Build.VERSION.SDK) > 10) {//判断手机系统的版本  即API大于10 就是3.0或以上版本
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, REQ_TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining cancels the dialog and finishes the activity, so the engine is never
                // started.
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    // 检测更新
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (this.isOpenNetwork(context)) {
            // A missing property defaults to "0"; any other value, not just "1", hands the check
            // to AutoUpdateAPK.
            String IsHandle = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            if (!"0".equals(IsHandle)) {

                Log.e("0", "==============Java流程 checkApkUpdate");
                ValueCallback<Integer> _onCallback = new ValueCallback<Integer>() {

                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        // AutoUpdateAPK's result passes unchanged to the caller's callback.
                        callback.onReceiveValue(value);
                    }
                };
                new AutoUpdateAPK(context, _onCallback);
            } else {//不进行更新检查
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                // Called synchronously with 1, so initEngine runs before checkApkUpdate returns to
                // onCreate.
                callback.onReceiveValue(1);
            }
        } else {
            // No callback is made here; the retry comes from onActivityResult after the settings
            // screen returns.
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    public void checkApkUpdate(Context context) {
        // config.ini is read from the APK's classpath into the config singleton first, because
        // isOpenNetwork and getProperty both read from it.
        InputStream _is = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(_is);
        this.checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // Only 1 starts the engine; any other result finishes the activity.
                if (value == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AR_CHECK_UPDATE) {
            // Reruns the whole check, config.ini reload included, whatever resultCode is, so a
            // user who left the network off is asked again.
            this.checkApkUpdate(this);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad) {
            mPlugin.game_plugin_onPause();

        }
        //成功进入后台
        try {
            // Records the hide time that JSBridge.onShow compares against its 10-second limit.
            JSBridge.onHide();
            ChuanquUtil.onPause(this);
            // isPause pairs each leaveGame with one later enterGame, so each is called once per
            // background and foreground cycle.
            if(!isPause){
                isPause = true;
                AntiAddictionUIKit.leaveGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        //成功进入前台
        try {
            // Runs before enterGame, so the splash decision uses the hide time from the previous
            // onPause.
            JSBridge.onShow();
            // On the very first onResume isPause is still false, so no enterGame is sent before a
            // leaveGame has been.
            if(isPause){
                isPause = false;
                AntiAddictionUIKit.enterGame();
            }
            ChuanquUtil.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad) {
            // Engine teardown uses the method name onDestory as it stands, and only when
            // initEngine has run.
            mPlugin.game_plugin_onDestory();
        }
        ChuanquUtil.onDestroy(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    private void liuhaiping() {
        //刘海屏全屏显示FLAG
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets the layout extend under the status bar and hides the bar.
        int option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //适配刘海屏
        WindowManager.LayoutParams lp = window.getAttributes();
        // SHORT_EDGES lets the window draw into the cutout area along the short screen edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    private void init() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 判断手机是否有虚拟按键， 隐藏的。
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // Framework boolean resource; an id of 0 means it was not found, and the answer then stays
        // false unless the property below says otherwise.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; get is static,
            // so the receiver passed to invoke is ignored. qemu.hw.mainkeys "1" means hardware
            // keys and no bar, "0" forces a bar, and any other value or a reflection failure keeps
            // the resource answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear these flags while another window has focus, so they are applied
        // again each time focus returns.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 全屏
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // 隐藏状态栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // nonRoot is ignored and true is always passed, so the task moves back even when this
        // activity is not its root.
        return super.moveTaskToBack(true);
    }

    public static int getSdkAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    //activity监控

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        ChuanquUtil.onStop(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back neither finishes nor backgrounds the activity; it only
        // reaches doSDKExit.
        doSDKExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 退出逻辑处理，也可以放些通用的业务逻辑
     */
    protected void doSDKExit() {
        Log.e(TAG, "doSDKExit");

    }

}
