/*
 * Holds one process-wide ResultListener for payment failures. A caller registers it with
 * setmResultListener, and the code reporting a failure fetches it with getmResultListener, which
 * returns null until it is set.
 */
package com.lanrenia.welfaresdk.pay;

public class PayWrapper {
    private static final PayWrapper INSTANCE = new PayWrapper();
    private ResultListener mResultListener;

    private PayWrapper() {
    }

    public static PayWrapper getInstance() {
        return INSTANCE;
    }

    public ResultListener getmResultListener() {
        return mResultListener;
    }

    public void setmResultListener(ResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    public interface ResultListener {
        void onFailed(String msg);
    }
}
