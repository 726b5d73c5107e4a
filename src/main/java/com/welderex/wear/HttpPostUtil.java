package com.welderex.wear;

import com.evdevan.xun.base.ServiceConfigKt;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain asynchronous HTTP calls: a GET of a URL, or a POST of a text body (JSON or encrypted
 * text). The answer reaches the callback on OkHttp's thread.
 */
public class HttpPostUtil {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    public static void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        ServiceConfigKt.getOkHttpClientNormal().newCall(request).enqueue(callback);
    }

    public static void post(String url, String body, Callback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, body == null ? "" : body)).build();
        ServiceConfigKt.getOkHttpClientNormal().newCall(request).enqueue(callback);
    }
}
