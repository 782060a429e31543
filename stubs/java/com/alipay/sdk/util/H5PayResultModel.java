// Stand-in for the Alipay SDK's H5 pay result (never made: the stand-in reports no payment).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
