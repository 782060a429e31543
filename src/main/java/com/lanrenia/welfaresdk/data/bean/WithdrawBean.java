/*
 * money is an int here, unlike the String money of AuditConfBean.Config.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * <p>说明：提现档位</p>
 */
public class WithdrawBean {
    public int money;
    public String name;
}
