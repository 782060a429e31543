/*
 * Two-level list: each ConfigData groups entries by coin_type, and its Config entries carry id,
 * status, withdrawal_type and money, with money as a String.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * <p>说明：提现配置</p>
 */
public class AuditConfBean {
    public List<ConfigData> config;

    public static class ConfigData {
        public int coin_type;
        public List<Config> config;
    }

    public static class Config {
        public int id;
        public int status;
        public int withdrawal_type;
        public String money;
    }
}
