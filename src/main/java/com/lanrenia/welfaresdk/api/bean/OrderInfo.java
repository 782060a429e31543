/*
 * Serializable holder of cPOrderID, sPOrderID and extrasParams, the same three strings that
 * PayNotifier.onSuccess takes. All start as null.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * <p>说明：订单信息，随 Intent 传给 WebActivity</p>
 */
public class OrderInfo implements Serializable {
    /**
     * A fixed serial version, so an instance serialized before a compatible change to the class
     * still reads back.
     */
    private static final long serialVersionUID = 1L;

    private String cPOrderID;
    private String sPOrderID;
    private String extrasParams;

    public String getcPOrderID() {
        return cPOrderID;
    }

    public void setcPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
