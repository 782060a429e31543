package com.lanrenia.minigame.common.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrenia.minigame.net.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The one place every HTTP call of the SDKs goes through: a GET with the params as URL-encoded
 * query, run on a background thread and answered on the main looper.
 */
public class AsyncHttpHelper {
    private static final String TAG = "MiniGameSDK";
    /**
     * When set (e.g. "http://127.0.0.1:34567"), it replaces the scheme, host and port of every url;
     * path and query are kept.
     */
    private static final String SERVER_PROPERTY = "lanrenia.server";
    /**
     * The SDK's own server, for its reports and welfare calls.
     */
    public static final String BASE_URL = "https://api.promo.example";

    /**
     * cb may be null for fire-and-forget reports. The tag handed to cb is the url as given.
     */
    public static void get(final String url, final Map<String, Object> params, final Callback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = request(buildUrl(url, params));
                    if (cb != null) {
                        new Handler(Looper.getMainLooper()).post(() -> cb.onResponse(url, body));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "get() failed: url = [" + url + "], e = [" + e + "]");
                    if (cb != null) {
                        new Handler(Looper.getMainLooper()).post(() -> cb.onFailure(url, e));
                    }
                }
            }
        }, "AsyncHttpHelper").start();
    }

    /**
     * url with the lanrenia.server setting applied; without the setting, or for a url that is not
     * one, url as given.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        try {
            return server + new URL(url).getFile();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    private static String buildUrl(String url, Map<String, Object> params) throws IOException {
        url = serverUrl(url);
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    private static String request(String url) throws IOException {
        Log.d(TAG, "GET " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
