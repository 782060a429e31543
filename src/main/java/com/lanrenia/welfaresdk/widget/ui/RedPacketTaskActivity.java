/*
 * An Activity that lists tasks through TaskAdapter and, when RedPacketHelper holds coin data with
 * users, shows up to two balances taken from the first two user entries. When only one entry
 * exists, the second balance frame is hidden. The back icon finishes the activity.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;
import com.lanrenia.welfaresdk.widget.listview.TaskAdapter;

public class RedPacketTaskActivity extends Activity implements View.OnClickListener {

    private ListView content;
    private ImageView btn_back;
    private TextView coinType1;
    private TextView coinType2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_activity_task_sys"));
        content = findViewById(RHelper.id("sdk7477_task_lv"));
        // The adapter receives the item layout by resource name, which is resolved elsewhere.
        TaskAdapter adapter = new TaskAdapter(this, "sdk7477_activity_task_item");
        content.setAdapter(adapter);
        btn_back = findViewById(RHelper.id("sdk7477_task_back_iv"));
        btn_back.setOnClickListener(this);
        // Balances are filled only when coin data and its user list are both present and the list
        // is not empty; otherwise the layout defaults stay.
        if (RedPacketHelper.getInstance().getCoinData() != null && RedPacketHelper.getInstance().getCoinData().user != null
                && !RedPacketHelper.getInstance().getCoinData().user.isEmpty()) {
            coinType1 = findViewById(RHelper.id("sdk7477_audit_page_coin_type1_balance"));
            // The first user entry fills the first balance.
            coinType1.setText("" + RedPacketHelper.getInstance().getCoinData().user.get(0).money);
            // With exactly one user entry the second balance frame is hidden; a third entry or any
            // later one is never shown.
            if (RedPacketHelper.getInstance().getCoinData().user.size() > 1) {
                coinType2 = findViewById(RHelper.id("sdk7477_audit_page_coin_type2_balance"));
                coinType2.setText("" + RedPacketHelper.getInstance().getCoinData().user.get(1).money);
            } else {
                findViewById(RHelper.id("sdk7477_audit_page_coin_type2_fl")).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by resource ids looked up by name through RHelper.
        if (v.getId() == RHelper.id("sdk7477_task_back_iv")) {
            this.finish();
        }
    }
}
