/*
 * Runs the withdrawal (audit) and task screens on data that setUp loads from the local game server
 * through RedPacketSDK into the shared RedPacketHelper. setUp clears the cached audit config and
 * coin data, fires the three requests and waits until all have landed, so every screen is built
 * from fresh server data. Each test taps rows or buttons, waits for the server round trip and for
 * the helper to hold the new values, and then idles so the screen can rebuild before its rows are
 * read again. The tall screen qualifier gives the lists room for every row to be a laid-out child,
 * which getChildAt needs.
 */
package com.lanrenia.welfaresdk.widget.ui;

import static com.lanrenia.welfaresdk.ScreenTestKit.idle;
import static com.lanrenia.welfaresdk.ScreenTestKit.requests;
import static com.lanrenia.welfaresdk.ScreenTestKit.text;
import static com.lanrenia.welfaresdk.ScreenTestKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrenia.minigame.common.RedPackManger;
import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.ScreenTestKit;
import com.lanrenia.welfaresdk.api.RedPacketSDK;
import com.lanrenia.welfaresdk.data.bean.AuditConfBean;
import com.lanrenia.welfaresdk.data.bean.CoinData;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The withdrawal and tasks screens on data loaded from the game server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class RedPacketScreensTest {
    private GameServer server;

    @Before
    public void loadWelfareData() {
        server = ScreenTestKit.startServer();
        RedPacketHelper helper = RedPacketHelper.getInstance();
        // Nulled so the until below waits for this test's values rather than passing on leftovers
        // from another test.
        helper.setAuditConfig(null);
        helper.setCoinData(null);
        AtomicBoolean tasks = new AtomicBoolean();
        RedPacketSDK.getInstance().getRedPacketAuditConfig();
        RedPacketSDK.getInstance().getCoinData();
        // Only the task list reports through a listener; the audit config and coin data are
        // detected by polling the helper.
        RedPacketSDK.getInstance().getTaskList("", new RedPackManger.InitListener() {
            public void onRedPacketAuditConfigFinish() {
            }

            public void onTaskListFinish() {
                tasks.set(true);
            }

            public void onFailed(String tag, String msg) {
            }
        });
        // Blocks until all three loads are done: config present, coin data set and the task
        // callback fired.
        until(() -> !helper.isAuditConfigEmpty() && helper.getCoinData() != null && tasks.get());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void auditScreenWithdrawsThePickedLevelOfTheSecondRowAndRefreshesCoins() {
        // role_id is saved before the screen is built, and the withdrawal request must carry it.
        SPUtil.save("role_id", "10001");
        RedPacketAuditActivity screen = Robolectric.buildActivity(RedPacketAuditActivity.class).setup().get();
        // Row 1 is the second balance row, titled "红包余额" with 10.0.
        View row = row(screen, 1);
        assertEquals("红包余额", text(row, "audit_content_title_tv"));
        assertEquals("10.0", text(row, "audit_content_amount_tv"));
        GridView levels = row.findViewById(RHelper.id("audit_content_level"));
        assertEquals("5元", ((RadioButton) levels.getChildAt(1)).getText().toString());

        // Picking the second level (5元) shows its unmet condition, one of three videos watched.
        levels.getChildAt(1).performClick();
        until(() -> screen.findViewById(RHelper.id("sdk7477_audit_page_audit_condition_ll")).getVisibility() == View.VISIBLE);
        assertEquals("观看3次视频", text(screen, "sdk7477_audit_page_audit_condition_tv"));
        assertEquals("1/3", text(screen, "sdk7477_audit_page_audit_condition_progress_tv"));

        // The first level is then picked and withdrawn; the request must carry coin_type=2,
        // withdrawal_type=1 and the saved role_id.
        levels.getChildAt(0).performClick();
        screen.findViewById(RHelper.id("sdk7477_audit_page_audit_btn")).performClick();
        until(() -> ShadowToast.showedToast("提现成功"));
        String audit = server.requests().stream().filter(r -> r.startsWith("GET /welfare/audit?")).findFirst().get();
        assertTrue(audit, audit.contains("coin_type=2") && audit.contains("withdrawal_type=1") && audit.contains("role_id=10001"));
        // Waits for the helper to hold the balance after the withdrawal (9.7), then idles so the
        // rebuilt row shows it.
        until(() -> RedPacketHelper.getInstance().getCoinData().user.get(1).money == 9.7);
        idle(2000);
        assertEquals("9.7", text(row(screen, 1), "audit_content_amount_tv"));
    }

    @Test
    public void auditScreenTellsWhyNothingIsWithdrawn() {
        // With an empty role_id, a withdrawal must stop at the login toast and send no audit
        // request.
        SPUtil.save("role_id", "");
        RedPacketAuditActivity screen = Robolectric.buildActivity(RedPacketAuditActivity.class).setup().get();
        GridView levels = row(screen, 0).findViewById(RHelper.id("audit_content_level"));
        // The third level of the first row has no click listener.
        assertFalse(levels.getChildAt(2).hasOnClickListeners());
        levels.getChildAt(1).performClick();
        View button = screen.findViewById(RHelper.id("sdk7477_audit_page_audit_btn"));
        button.performClick();
        assertEquals("未设置角色信息，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(server, "/welfare/audit?"));

        // Once a role is set, the same click reaches the server, which answers with the unmet
        // condition shown in the toast.
        SPUtil.save("role_id", "10001");
        button.performClick();
        until(() -> ShadowToast.showedToast("未满足提现条件: 观看5次视频"));

        // An AuditConfBean with nothing in it shows the no-config text and hides the withdrawal
        // section.
        RedPacketHelper.getInstance().setAuditConfig(new AuditConfBean());
        RedPacketAuditActivity empty = Robolectric.buildActivity(RedPacketAuditActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(RHelper.id("sdk7477_audit_config_none_tv")).getVisibility());
        assertEquals(View.GONE, empty.findViewById(RHelper.id("sdk7477_audit_page_audit_ll")).getVisibility());

        // Two config entries without levels: each row's last child must be a visible "暂无档位" label.
        AuditConfBean bare = new AuditConfBean();
        bare.config = List.of(new AuditConfBean.ConfigData(), new AuditConfBean.ConfigData());
        RedPacketHelper.getInstance().setAuditConfig(bare);
        RedPacketAuditActivity noLevels = Robolectric.buildActivity(RedPacketAuditActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) row(noLevels, i);
            TextView label = (TextView) row.getChildAt(row.getChildCount() - 1);
            assertEquals("暂无档位", label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
        }
    }

    @Test
    public void taskScreenClaimsAFinishedTaskOnceAndRebuildsWithTheNewBalance() {
        RedPacketTaskActivity screen = Robolectric.buildActivity(RedPacketTaskActivity.class).setup().get();
        // The two balances come from the coin data loaded in setUp.
        assertEquals("1234.0", text(screen, "sdk7477_audit_page_coin_type1_balance"));
        assertEquals("10.0", text(screen, "sdk7477_audit_page_coin_type2_balance"));
        assertEquals("未完成", text(task(screen, "观看5次视频"), "sdk7477_btn_task_btn"));
        assertEquals("0/5", text(task(screen, "观看5次视频"), "sdk7477_task_item_progress_tv"));
        View login = task(screen, "登录游戏");
        assertEquals("1/1", text(login, "sdk7477_task_item_progress_tv"));
        RadioButton claim = login.findViewById(RHelper.id("sdk7477_btn_task_btn"));
        assertEquals("已完成", claim.getText().toString());
        assertTrue(claim.isChecked());

        // A double tap on a finished task must yield exactly one success and one failure toast;
        // the second claim is refused.
        claim.performClick();
        claim.performClick();
        until(() -> ShadowToast.showedToast("任务领取成功！") && ShadowToast.showedToast("任务领取失败！"));
        // 1334.0 is 1234.0 plus the 100 the claim pays; task 2 must also reach status 3, shown
        // below as "已领取".
        until(() -> RedPacketHelper.getInstance().getCoinData().user.get(0).money == 1334.0
                && RedPacketHelper.getInstance().getTaskData().list.stream().anyMatch(t -> t.id == 2 && t.status == 3));
        idle(2000);
        assertEquals("1334.0", text(screen, "sdk7477_audit_page_coin_type1_balance"));
        assertEquals("已领取", text(task(screen, "登录游戏"), "sdk7477_btn_task_btn"));

        // An empty coin list must still let the task screen build without throwing.
        CoinData noCoins = new CoinData();
        noCoins.user = new ArrayList<>();
        RedPacketHelper.getInstance().setCoinData(noCoins);
        Robolectric.buildActivity(RedPacketTaskActivity.class).setup();
    }

    /**
     * Idles briefly so the list lays out; returns null when the position has no child.
     */
    private static View row(RedPacketAuditActivity screen, int position) {
        idle(10);
        return ((ListView) screen.findViewById(RHelper.id("audit_content_lv"))).getChildAt(position);
    }

    /**
     * Finds a task row by its title text and throws AssertionError when no row matches.
     */
    private static View task(RedPacketTaskActivity screen, String title) {
        idle(10);
        ListView list = screen.findViewById(RHelper.id("sdk7477_task_lv"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), "sdk7477_task_item_title_tv"))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no task row " + title);
    }
}
