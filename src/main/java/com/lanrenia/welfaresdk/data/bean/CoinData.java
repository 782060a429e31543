/*
 * user holds the balances by coin_type, and money here is a double, not text.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * <p>说明：用户金币</p>
 */
public class CoinData {
    public List<CoinInfo> user;

    public static class CoinInfo {
        public int coin_type;
        public double money;
    }
}
