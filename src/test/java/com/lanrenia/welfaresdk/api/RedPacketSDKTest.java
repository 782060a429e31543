/*
 * Robolectric tests that drive RedPacketSDK against a local GameServer. They check what
 * RedPacketHelper stores, which listener calls arrive, which requests reach the server and which
 * dialogs open. The last test stops the server to reach every failure callback. Listener results
 * are appended to heard as short strings, and await and idle advance the main looper so answers
 * posted there are delivered. setUp hands SDKConfig a fresh activity, and tests reset the
 * singleton state they check first.
 */
package com.lanrenia.welfaresdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.common.RedPackManger;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;
import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.TaskDataBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** RedPacketSDK against the game server stand-in, and the error paths they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSDKTest {
    private final RedPacketSDK sdk = RedPacketSDK.getInstance();
    private final RedPacketHelper helper = RedPacketHelper.getInstance();
    /**
     * JUnit makes a new instance for each test, so heard starts empty every time, while sdk and
     * helper are singletons shared across tests.
     */
    private final List<String> heard = new ArrayList<>();
    private GameServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = GameServer.start(0);
        System.setProperty("lanrenia.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK takes its activity from SDKConfig, so each test supplies its own.
        SDKConfig.getInternal().mActivity = activity;
    }

    @After
    public void tearDown() {
        System.clearProperty("lanrenia.server");
        server.stop();
    }

    @Test
    public void dataCallsFillTheHelperAndListenerFormsAnswerOnce() throws Exception {
        // Fields are nulled first so await can tell fresh answers apart from data left by earlier
        // tests.
        helper.setAuditConfig(null);
        helper.setCoinData(null);
        helper.setAuditCondition(null);
        // Task data is not cleared; instead the old object is kept and a new one is detected by
        // identity.
        TaskDataBean oldTasks = helper.getTaskData();
        sdk.getRedPacketAuditConfig();
        sdk.getCoinData();
        sdk.getTaskList("");
        sdk.getAuditCondition(22);
        await(() -> !helper.isAuditConfigEmpty() && helper.getCoinData() != null
                && helper.getTaskData() != oldTasks && helper.getAuditCondition() != null);
        assertEquals(2, helper.getAuditConfig().config.get(1).coin_type);
        assertEquals("5", helper.getAuditConfig().config.get(1).config.get(1).money);
        assertEquals(1234.0, helper.getCoinData().user.get(0).money, 0.001);
        // The 1,1,2,3 order matches the status sorting checked at the end of this test.
        assertEquals(Arrays.asList(1, 1, 2, 3), helper.getTaskData().list.stream().map(t -> t.status).collect(Collectors.toList()));
        assertEquals("观看3次视频", helper.getAuditCondition().config.get(0).des);

        // Each listener form should answer exactly once per call.
        sdk.getRedPacketAuditConfig(initListener());
        sdk.getTaskList("", initListener());
        sdk.getCoinData(coinCallback());
        await(() -> heard.size() >= 3);
        // The extra idle after three answers gives any duplicate callback time to arrive, so the
        // size check can catch it.
        idle(300);
        assertEquals(3, heard.size());
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("config", "tasks")));
        // The coin callback receives the user list as JSON.
        assertTrue(heard.toString(), heard.stream().anyMatch(h -> h.startsWith("coins [{\"coin_type\":1,\"money\":1234.0}")));

        TaskDataBean many = new TaskDataBean();
        many.list = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            TaskDataBean.TaskItem item = new TaskDataBean.TaskItem();
            // Even i gives status 2 and odd i gives status 1, so the list alternates 2,1,2,1 with
            // 16 of each.
            item.status = 2 - i % 2;
            many.list.add(item);
        }
        helper.setTaskData(many);
        // After setTaskData, items 0 to 15 are status 1 and 16 to 31 are status 2: status-1 tasks
        // are sorted ahead.
        assertEquals(1, many.list.get(15).status);
        assertEquals(2, many.list.get(16).status);
    }

    @Test
    public void rewardsPayTellTheListenerAndStyle2OpensTheDialog() throws Exception {
        sdk.setRewardListener(rewardListener());
        // A "video" ad reward should report 1334 coins to the listener and open a dialog showing
        // 100.
        sdk.getAdReward(activity, "video");
        await(() -> heard.size() == 1 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("sdk 1334", heard.get(0));
        // The first dialog is kept so that a newly opened one can be detected.
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) first.findViewById(RHelper.id("sdk7477_redpacket_open_money_tv"))).getText().toString());

        // A "sign" reward with coin range "5-5" should send task_type and coin_range, store
        // add_coin 5 and open a new dialog showing 5.
        sdk.getReward(activity, "sign", 1, "5-5");
        await(() -> heard.size() == 2 && ShadowDialog.getLatestDialog() != first);
        assertEquals("sdk 1339", heard.get(1));
        assertEquals("5", helper.getRewardBean().add_coin);
        assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(RHelper.id("sdk7477_redpacket_open_money_tv"))).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /welfare/reward?") && r.contains("task_type=sign") && r.contains("coin_range=5-5")));
    }

    @Test
    public void logDotSendsTheTaskRecord() throws Exception {
        sdk.logDot("video");
        // Both forms send recordTask with the source; only the second adds coin=2.
        sdk.logDot("video", 2);
        await(() -> server.requests().stream().filter(r -> r.startsWith("GET /welfare/recordTask?") && r.contains("source=video")).count() == 2);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /welfare/recordTask?") && r.contains("coin=2")));
        sdk.getTaskList("");
        // The refreshed list is expected to show task 1 at progress 3.
        await(() -> helper.getTaskData().list.stream().anyMatch(t -> t.id == 1 && t.progress == 3));
    }

    @Test
    public void wxLoginSavesTheLoginNotifiesAndRefreshesCoins() throws Exception {
        List<String> notified = new ArrayList<>();
        // The login notifier records the uid and auth it is given, so the test can check it fires
        // once with the member's auth.
        SDK7477Notifier.getInstance().setLoginNotifier(result -> notified.add(result.getUid() + " " + result.getAuth()));
        helper.setCoinData(null);
        // role_id and TOKEN are cleared so the saved values checked below can only come from this
        // login.
        SPUtil.save("role_id", "");
        SPUtil.save("TOKEN", "");
        sdk.wxLogin(activity, loginListener());
        await(() -> heard.contains("login ok") && helper.getCoinData() != null);
        assertEquals(1, notified.size());
        assertEquals("10001 " + SDKConfig.getInternal().member.auth, notified.get(0));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /welfare/wxLogin?") && r.contains("code=wx-")));
        String token = SPUtil.get("TOKEN");
        assertTrue(token.startsWith("tk-"));
        assertEquals("10001", SPUtil.get("UID"));
        assertEquals("10001", SPUtil.get("role_id"));
        assertTrue(SDKConfig.getInternal().isLogin);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /welfare/coinData?")
                && r.contains("token=" + token) && r.contains("uid=10001") && r.contains("gid=105")));
        // The login is also written to the login_info table, as username wx_ plus the uid, with
        // the auth and an empty password.
        try (SQLiteDatabase db = new LoginInfoDao(activity).getReadableDatabase();
             Cursor c = db.rawQuery("SELECT username, auth, pwd FROM login_info WHERE uid = ?", new String[]{"10001"})) {
            assertTrue(c.moveToFirst());
            assertEquals("wx_10001", c.getString(0));
            assertEquals(SDKConfig.getInternal().member.auth, c.getString(1));
            assertEquals("", c.getString(2));
        }
    }

    @Test
    public void serverDownReachesEveryFailurePath() throws Exception {
        List<String> verify = new ArrayList<>();
        // MiniGameAPI is shared, so its verify listener is put back in finally.
        AntiAdditionVerifyListener old = MiniGameAPI.getInstance().getAntiAdditionVerifyListener();
        MiniGameAPI.getInstance().setAntiAdditionVerifyListener(new AntiAdditionVerifyListener() {
            @Override
            public void onVerifySuccess() {
                verify.add("success");
            }

            @Override
            public void onVerifyFailure(int errCode, String errMsg) {
                verify.add("failure " + errCode);
            }
        });
        // The server is stopped before any call, so every request fails.
        server.stop();
        SPUtil.save("role_id", "10001");
        try {
            sdk.setRewardListener(rewardListener());
            sdk.getRedPacketAuditConfig(initListener());
            sdk.getTaskList("", initListener());
            sdk.getCoinData(coinCallback());
            sdk.getAdReward(activity, "video");
            sdk.audit(activity, 1, 2, auditListener());
            sdk.getTaskReward(2, taskListener());
            sdk.wxLogin(activity, loginListener());
            await(() -> heard.size() >= 7);
            idle(300);
            // Seven calls give seven failures. Messages are cut at the colon and the list is
            // sorted, so neither the message text nor the completion order matters.
            assertEquals(Arrays.asList("audit failed", "coins failed -1", "config failed RedPacketAudit", "login failed",
                    "reward failed", "task failed", "tasks failed TaskList"), heard.stream().map(h -> h.replaceAll(":.*", "")).sorted().collect(Collectors.toList()));
            // Exactly one verify failure is expected, with code -1.
            assertEquals(Arrays.asList("failure -1"), verify);
        } finally {
            MiniGameAPI.getInstance().setAntiAdditionVerifyListener(old);
        }
    }

    private RedPackManger.InitListener initListener() {
        return new RedPackManger.InitListener() {
            @Override
            public void onRedPacketAuditConfigFinish() {
                heard.add("config");
            }

            @Override
            public void onTaskListFinish() {
                heard.add("tasks");
            }

            @Override
            public void onFailed(String tag, String msg) {
                // The tag chooses the prefix: "TaskList" counts as a task-list failure, and any
                // other tag as a config failure.
                heard.add((tag.equals("TaskList") ? "tasks" : "config") + " failed " + tag + ": " + msg);
            }
        };
    }

    private RedPackManger.CoinDataCallback coinCallback() {
        return new RedPackManger.CoinDataCallback() {
            @Override
            public void onSuccess(String userJson) {
                heard.add("coins " + userJson);
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add("coins failed " + code + ": " + msg);
            }
        };
    }

    private RedPackManger.RewardListener rewardListener() {
        return new RedPackManger.RewardListener() {
            @Override
            public void onSDKRewardSuccess(int userCoin) {
                heard.add("sdk " + userCoin);
            }

            @Override
            public void onRewardSuccess(String data) {
                heard.add("data " + data);
            }

            @Override
            public void onFailed(String msg) {
                heard.add("reward failed: " + msg);
            }
        };
    }

    private RedPackManger.AuditListener auditListener() {
        return new RedPackManger.AuditListener() {
            @Override
            public void onSuccess() {
                heard.add("audit ok");
            }

            @Override
            public void onFailed(String msg) {
                heard.add("audit failed: " + msg);
            }
        };
    }

    private RedPacketSDK.TaskListener taskListener() {
        return new RedPacketSDK.TaskListener() {
            @Override
            public void onSuccess() {
                heard.add("task ok");
            }

            @Override
            public void onFailed() {
                heard.add("task failed");
            }
        };
    }

    private RedPackManger.LoginListener loginListener() {
        return new RedPackManger.LoginListener() {
            @Override
            public void onSuccess() {
                heard.add("login ok");
            }

            @Override
            public void onFailed() {
                heard.add("login failed");
            }
        };
    }

    private static void idle(long ms) throws InterruptedException {
        // Advances the looper in 50 ms steps with a 20 ms real sleep each; for example, 300 ms
        // takes 6 steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls for 5 s of wall time, then asserts the condition one last time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
