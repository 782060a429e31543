/*
 * Holds shared in-memory state for audit settings, coin data, task lists and rewards in one lazily
 * created singleton. Callers store values through the setters and read them back elsewhere;
 * setAuditCondition also pushes the new condition to a single registered listener, and setTaskData
 * reorders the task list as it stores it.
 */
package com.lanrenia.welfaresdk.helper;

import com.lanrenia.welfaresdk.data.bean.AuditConditionBean;
import com.lanrenia.welfaresdk.data.bean.AuditConfBean;
import com.lanrenia.welfaresdk.data.bean.CoinData;
import com.lanrenia.welfaresdk.data.bean.RewardBean;
import com.lanrenia.welfaresdk.data.bean.TaskDataBean;

import java.util.Collections;
import java.util.Comparator;

public class RedPacketHelper {
    private static final String TAG = "RedPacketSDK";
    private static volatile RedPacketHelper INSTANCE=null;
    private AuditConfBean auditConfig;
    private AuditConditionBean auditCondition;
    private CoinData data;
    private TaskDataBean taskData;
    private RewardBean adrewardBean;
    private RewardBean rewardBean;

    public static RedPacketHelper getInstance(){
        if (INSTANCE== null){
            synchronized (RedPacketHelper.class){
                if (INSTANCE==null){
                    INSTANCE =new RedPacketHelper();
                }
            }
        }
        return INSTANCE;
    }

    public AuditConfBean getAuditConfig() {
        // Never returns null: when nothing was stored, a new empty AuditConfBean is returned and
        // not kept, so each such call creates another.
        return this.auditConfig == null ? new AuditConfBean() : auditConfig;
    }

    public void setAuditConfig(AuditConfBean auditConfig) {
        this.auditConfig = auditConfig;
    }

    public boolean isAuditConfigEmpty() {
        return this.auditConfig == null || this.auditConfig.config == null || this.auditConfig.config.size() <= 0;
    }

    public boolean isAuditLevelEmpty(int level) {
        // Short-circuiting means config.get(level) is only reached when the top-level config has
        // entries; the level's own config must then be non-null and non-empty for this to return
        // false.
        return this.isAuditConfigEmpty() || this.auditConfig.config.get(level).config == null || this.auditConfig.config.get(level).config.size() <= 0;
    }

    public AuditConditionBean getAuditCondition() {
        return this.auditCondition;
    }

    public void setAuditCondition(AuditConditionBean auditCondition) {
        this.auditCondition = auditCondition;
        // The listener runs synchronously on the setter's thread and also receives null values;
        // only one listener is held, and setting another replaces it.
        if (auditConditionListener != null) {
            auditConditionListener.onChanged(auditCondition);
        }
    }

    private AuditConditionListener auditConditionListener;

    public AuditConditionListener getAuditConditionListener() {
        return auditConditionListener;
    }

    public void setAuditConditionListener(AuditConditionListener auditConditionListener) {
        this.auditConditionListener = auditConditionListener;
    }

    public TaskDataBean getTaskData() {
        return taskData;
    }

    public void setTaskData(TaskDataBean taskData) {
        this.taskData = taskData;
        // Sorts the given list in place by ascending status; Collections.sort is stable, so
        // statuses [2,0,1,0] become [0,0,1,2] with both 0 items in their original order.
        Comparator<TaskDataBean.TaskItem> comparator = new Comparator<TaskDataBean.TaskItem>() {
            @Override
            public int compare(TaskDataBean.TaskItem taskItem, TaskDataBean.TaskItem t1) {
                return Integer.compare(taskItem.status, t1.status);
            }
        };
        Collections.sort(taskData.list, comparator);
    }

    public CoinData getCoinData() {
        return data;
    }

    public void setCoinData(CoinData data) {
        this.data = data;
    }

    public RewardBean getAdrewardBean() {
        return adrewardBean;
    }

    public void setAdrewardBean(RewardBean adrewardBean) {
        this.adrewardBean = adrewardBean;
    }

    public RewardBean getRewardBean() {
        return rewardBean;
    }

    public void setRewardBean(RewardBean rewardBean) {
        this.rewardBean = rewardBean;
    }

    public  interface AuditConditionListener{
        void onChanged(AuditConditionBean conditionBean);
    }
}
