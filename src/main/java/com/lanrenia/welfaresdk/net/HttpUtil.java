package com.lanrenia.welfaresdk.net;

/**
 * <p>说明：网络请求的回调类型</p>
 */
public class HttpUtil {

    /**
     * Answered on the main thread: onSuccess with the server's code and the parsed data, onError
     * when the request or the parse fails.
     */
    public interface HttpCall<T> {
        void onSuccess(int code, T data);

        void onError(int code, String msg);
    }
}
