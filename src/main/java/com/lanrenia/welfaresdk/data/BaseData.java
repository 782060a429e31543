/*
 * There are no setters, so code and data are filled only by reflective deserialization. The
 * reply's msg field is dropped.
 */
package com.lanrenia.welfaresdk.data;

/**
 * <p>说明：服务器回应 {"code":..,"msg":"..","data":..}</p>
 */
public class BaseData<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
