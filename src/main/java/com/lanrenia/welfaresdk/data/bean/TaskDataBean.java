/*
 * TaskItem keeps id, status, progress and count as ints, and des and reward as text.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * <p>说明：任务列表</p>
 */
public class TaskDataBean {
    public List<TaskItem> list;

    public static class TaskItem {
        public int id;
        public int status;
        public int progress;
        public int count;
        public String des;
        public String reward;
    }
}
