// Stand-in for the Alipay SDK's pay task: a billing stand-in that answers unpaid; it intercepts nothing.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        Log.i("PayTask", "not intercepted, unpaid: " + url);
        return false;
    }
}
