package com.lanrenia.welfaresdk.data.bean;

import com.google.gson.Gson;

/**
 * <p>说明：奖励</p>
 */
public class RewardBean {
    public String reward_style;
    public String add_coin;
    public int user_coin;

    /**
     * The game receives the bean as JSON text.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
