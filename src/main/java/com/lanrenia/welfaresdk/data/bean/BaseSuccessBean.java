package com.lanrenia.welfaresdk.data.bean;

/**
 * <p>说明：只有 code 和 msg 的回应（整个回应体）</p>
 */
public class BaseSuccessBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
