/*
 * An Activity for the red-packet withdrawal (audit) screen: it lists items through AuditAdapter
 * and shows either the audit panel or a "no config" text, depending on RedPacketHelper. In
 * onCreate it registers a listener with the RedPacketHelper singleton that shows the first unmet
 * condition with a progress bar, and onDestroy clears that listener. The audit button calls
 * RedPacketSDK.audit with the SDK's audit and coin types. On success it shows a toast, refreshes
 * the coin data and rebuilds the screen two seconds later.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.minigame.common.RedPackManger;
import com.lanrenia.welfaresdk.api.RedPacketSDK;
import com.lanrenia.welfaresdk.data.bean.AuditConditionBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;
import com.lanrenia.welfaresdk.widget.listview.AuditAdapter;

public class RedPacketAuditActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private ListView content;
    private AuditAdapter auditAdapter;
    private Button audit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_activity_redpack_audit"));
        back = findViewById(RHelper.id("audit_back_tv"));
        content = findViewById(RHelper.id("audit_content_lv"));
        audit = findViewById(RHelper.id("sdk7477_audit_page_audit_btn"));
        back.setOnClickListener(this);
        audit.setOnClickListener(this);

        auditAdapter = new AuditAdapter(this, "sdk7477_item_redpacket_audit");
        content.setAdapter(auditAdapter);
        // The audit panel and the "no config" text are shown one at a time.
        if (RedPacketHelper.getInstance().isAuditConfigEmpty()) {
            findViewById(RHelper.id("sdk7477_audit_page_audit_ll")).setVisibility(View.GONE);
            findViewById(RHelper.id("sdk7477_audit_config_none_tv")).setVisibility(View.VISIBLE);
        } else {
            findViewById(RHelper.id("sdk7477_audit_page_audit_ll")).setVisibility(View.VISIBLE);
            findViewById(RHelper.id("sdk7477_audit_config_none_tv")).setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {
        // Shows the first config whose progress is below its count. For configs (count 3, progress
        // 3) then (count 5, progress 2), the first hides the row and the loop continues, and the
        // second shows "2/5" and returns. An empty config list leaves the row's visibility
        // unchanged.
        RedPacketHelper.AuditConditionListener listener = new RedPacketHelper.AuditConditionListener() {
            @Override
            public void onChanged(AuditConditionBean bean) {
                // A null bean or a null config list hides the condition row.
                if (bean == null || bean.config == null) {
                    findViewById(RHelper.id("sdk7477_audit_page_audit_condition_ll")).setVisibility(View.GONE);
                    return;
                }
                for (AuditConditionBean.Config config : bean.config) {
                    // A progress equal to or above the count means the condition is met, so the
                    // loop moves on.
                    if (config.count <= config.progress) {
                        findViewById(RHelper.id("sdk7477_audit_page_audit_condition_ll")).setVisibility(View.GONE);
                        continue;
                    }
                    ((TextView) findViewById(RHelper.id("sdk7477_audit_page_audit_condition_tv"))).setText(config.des);
                    ((TextView) findViewById(RHelper.id("sdk7477_audit_page_audit_condition_progress_tv"))).setText(config.progress + "/" + config.count);
                    ProgressBar pb = findViewById(RHelper.id("sdk7477_audit_page_audit_condition_pb"));
                    pb.setMax(config.count);
                    // With a delay of 0 the progress is set in a later message, after this
                    // callback has set the max and made the row visible.
                    pb.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.setProgress(config.progress);
                        }
                    }, 0);
                    findViewById(RHelper.id("sdk7477_audit_page_audit_condition_ll")).setVisibility(View.VISIBLE);
                    return;
                }
            }
        };
        // Registering replaces any earlier listener on the singleton, including the one from a
        // previous run of onCreate on this screen.
        RedPacketHelper.getInstance().setAuditConditionListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the helper's reference to this screen's listener once the activity is destroyed.
        RedPacketHelper.getInstance().setAuditConditionListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RHelper.id("audit_back_tv")) {
            this.finish();
        } else if (v.getId() == RHelper.id("sdk7477_audit_page_audit_btn")) {
            // The audit and coin types come from RedPacketSDK rather than from this screen.
            RedPacketSDK.getInstance().audit(this, RedPacketSDK.getInstance().auditType(), RedPacketSDK.getInstance().coinType(), new RedPackManger.AuditListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(RedPacketAuditActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                    // Requests fresh coin data before the screen is rebuilt below.
                    RedPacketSDK.getInstance().getCoinData();
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Activity's two-argument onCreate forwards to onCreate(Bundle), so
                            // after 2000 ms the layout, adapter and listener are rebuilt with no
                            // saved state, unless the user has left the screen by then.
                            if (!isFinishing() && !isDestroyed()) {
                                onCreate(null, null);
                            }
                        }
                    }, 2000);
                }

                @Override
                public void onFailed(String msg) {
                    // The failure message is shown exactly as the SDK reports it.
                    Toast.makeText(RedPacketAuditActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
