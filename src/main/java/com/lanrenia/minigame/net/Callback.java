package com.lanrenia.minigame.net;

/**
 * Answer of AsyncHttpHelper.get, always on the main looper. tag is the url that was asked for,
 * result the response body as a String.
 */
public interface Callback {
    void onResponse(String tag, Object result);

    void onFailure(String tag, Throwable t);
}
