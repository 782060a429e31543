/*
 * Public fields match the reply keys by name, for example des, count and progress for each
 * condition.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * <p>说明：提现条件</p>
 */
public class AuditConditionBean {
    public List<Config> config;

    public static class Config {
        public int count;
        public int progress;
        public String des;
    }
}
