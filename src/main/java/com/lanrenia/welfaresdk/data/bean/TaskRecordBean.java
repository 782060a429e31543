package com.lanrenia.welfaresdk.data.bean;

/**
 * <p>说明：任务记录的回应（内容不被读取）</p>
 */
public class TaskRecordBean {
}
