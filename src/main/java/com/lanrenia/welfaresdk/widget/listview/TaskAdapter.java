/*
 * Fills the task list from task data that RedPacketHelper holds at construction, one row per task,
 * with its description, reward, progress text and progress bar. convert maps each task status to
 * the row's button. Statuses 1 and 3 show fixed texts and make the button unclickable, while
 * status 2 shows a checked button that claims the reward through RedPacketSDK. A successful claim
 * shows a toast, refreshes the config through RedPackManger and, after a delay, reruns the hosting
 * activity's onCreate to rebuild the screen; a failed claim only shows a toast. Child views are
 * reached through TaskHolder, cached per row and kept as the row's tag.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.minigame.common.RedPackManger;
import com.lanrenia.welfaresdk.api.RedPacketSDK;
import com.lanrenia.welfaresdk.data.bean.TaskDataBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.RedPacketHelper;

import java.util.HashMap;
import java.util.Map;

public class TaskAdapter extends BaseAdapter {

    private TaskDataBean data;
    /**
     * An Activity is needed because the claim success path checks isFinishing and isDestroyed and
     * calls its onCreate.
     */
    private Activity context;
    private String viewId;
    /**
     * Set to the button of whichever row convert bound last; each bind overwrites it.
     */
    private RadioButton radioButton;

    public TaskAdapter(Activity context, String viewId) {
        data = RedPacketHelper.getInstance().getTaskData();
        this.context = context;
        this.viewId = viewId;
    }

    @Override
    public int getCount() {
        if (data == null || data.list == null) return 0;
        return data.list.size();
    }

    @Override
    public TaskDataBean.TaskItem getItem(int position) {
        if (data == null || data.list == null) return null;
        return data.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no task data or no layout name, the given convertView is returned as is, which is
        // null when there is no row to reuse.
        if ((data == null || TextUtils.isEmpty(viewId)))
            return convertView;
        TaskHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, RHelper.layout(viewId), null);
            holder = new TaskHolder(convertView);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }
        holder.setPosition(position);
        convert(convertView, holder, getItem(position));

        return convertView;
    }

    protected void convert(final View view, TaskHolder holder, final TaskDataBean.TaskItem item) {
        holder.setText("sdk7477_task_item_title_tv", item.des);
        holder.setText("sdk7477_task_item_redpacket_amount_tv", item.reward);
        // Progress text reads as progress/count, for example "3/5".
        holder.setText("sdk7477_task_item_progress_tv", item.progress + "/" + item.count);

        radioButton = (RadioButton) holder.getView("sdk7477_btn_task_btn");
        // Any status other than 1, 2 or 3 leaves the button's text, check state and listener as
        // the layout or a previous bind left them.
        if (item.status == 1) {

            holder.setText("sdk7477_btn_task_btn", "未完成");
            radioButton.setChecked(false);
            radioButton.setClickable(false);

        } else if (item.status == 2) {

            holder.setText("sdk7477_btn_task_btn", "已完成");
            radioButton.setChecked(true);
            // setOnClickListener also makes the button clickable again, which undoes a
            // setClickable(false) left by an earlier bind of this recycled row.
            holder.getView("sdk7477_btn_task_btn").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RedPacketSDK.getInstance().getTaskReward(item.id, new RedPacketSDK.TaskListener() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(context, "任务领取成功！", Toast.LENGTH_LONG).show();
                            // After a claim succeeds, the config is refreshed. After 2000 ms on
                            // the main looper, onCreate is called again to rebuild this activity's
                            // screen, unless the user has left it by then.
                            RedPackManger.getInstance().initOrUpdateConfig();
                            // The Handler runs on the activity's main looper, so the delayed
                            // rebuild happens on the UI thread 2000 ms after the success callback.
                            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!context.isFinishing() && !context.isDestroyed()) {
                                        context.onCreate(null, null);
                                    }
                                }
                            }, 2000);

                        }

                        @Override
                        public void onFailed() {
                            // On failure, the list and config are left as they are; only the toast
                            // tells the user.
                            Toast.makeText(context, "任务领取失败！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });

        } else if (item.status == 3) {

            holder.setText("sdk7477_btn_task_btn", "已领取");
            radioButton.setChecked(false);
            radioButton.setClickable(false);

        }
        ProgressBar pb = (ProgressBar) holder.getView("sdk7477_task_item_pb");
        // Max is set before progress, so the progress is clamped against this task's count and not
        // the count from the row's previous bind.
        pb.setMax(item.count);
        pb.setProgress(item.progress);

    }

    /**
     * Caches a row's child views by resource id and stores itself as the row view's tag, so
     * getView can recover it when the row is reused.
     */
    private static class TaskHolder {
        private int position;
        private Map<Integer, View> views = new HashMap<>();
        private View mRootView;

        public TaskHolder(View mRootView) {
            this.mRootView = mRootView;
            mRootView.setTag(this);
        }

        public void setImageRes(String id, String resName) {
            ImageView iv = (ImageView) getView(id);
            iv.setImageResource(RHelper.drawable(resName));
        }

        public void setText(String id, String str) {
            TextView textView = (TextView) getView(id);
            textView.setText(str);
        }

        public void setTextColor(String id, int color) {
            TextView textView = (TextView) getView(id);
            textView.setTextColor(color);
        }

        public void setViewVisibility(String id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public void setGridView(String id, AuditLevelAdapter audit_level_adapter) {
            GridView mGridView = (GridView) getView(id);
            mGridView.setAdapter(audit_level_adapter);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getItemView() {
            return mRootView;
        }

        /**
         * Finds a view under the row root on first use and then serves it from the map; a null
         * result is stored, but it is searched for again because a null entry counts as missing.
         */
        public View getView(String idStr) {
            int id = RHelper.id(idStr);
            if (views.get(id) == null) {
                View childView = mRootView.findViewById(id);
                views.put(id, childView);
                return childView;
            }
            return views.get(id);
        }
    }
}
