/*
 * Passes context and data straight to WithdrawAdapter1 and inherits all of its behaviour, adding
 * nothing.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.content.Context;

import com.lanrenia.welfaresdk.data.bean.WithdrawBean;

import java.util.List;

/**
 * 与 WithdrawAdapter1 相同的提现金额列表
 */
public class WithdrawAdapter2 extends WithdrawAdapter1 {

    public WithdrawAdapter2(Context context, List<WithdrawBean> data) {
        super(context, data);
    }
}
