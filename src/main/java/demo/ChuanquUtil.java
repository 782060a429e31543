/*
 * Forwards an activity's lifecycle to the SDK and to Umeng's session tracking, and passes named
 * events to the SDK's report. onCreate records the activity in SDKConfig and MiniGameHelper before
 * it tells MiniGameAPI about it. Umeng gets only resume and pause, which it pairs to time
 * sessions.
 */
package demo;

import android.app.Activity;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Hands the activity and its lifecycle to the SDK, and sends behaviour events through it.
 */
public class ChuanquUtil {

    public static void onCreate(Activity activity) {
        SDKConfig.getInternal().mActivity = activity;
        MiniGameHelper.getInstance().setActivity(activity);
        MiniGameAPI.getInstance().onActivityCreate(activity);
    }

    public static void onResume(Activity activity) {
        MiniGameAPI.getInstance().onActivityResume(activity);
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MiniGameAPI.getInstance().onActivityPause(activity);
        MobclickAgent.onPause(activity);
    }

    public static void onStop(Activity activity) {
        MiniGameAPI.getInstance().onActivityStop(activity);
    }

    public static void onDestroy(Activity activity) {
        MiniGameAPI.getInstance().onActivityDestroy(activity);
    }

    public static void report(String event) {
        MiniGameAPI.getInstance().report(event);
    }
}
