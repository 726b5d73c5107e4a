package com.evdevan.xun.utils.alipayLoginUtil;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.base.ServiceConfigKt;
import com.evdevan.xun.utils.LogUtil;
import com.welderex.wear.HttpWorks;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's plain HTTP requests to its services (steps, sport snapshots, medals, AI answers, ...)
 * and the watch profile setter. getNetWorkRequest posts the request's JSON with the session token
 * ("sid") to the address and calls back on the main thread: onSuccess with the answer's text, or
 * onFail with the HTTP code (or "-1" with no answer).
 */
public class NetworkRequestUtils {
    private static final String TAG = "NetworkRequestUtils";
    private static volatile NetworkRequestUtils instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public interface OperationCallback {
        void onSuccess(String result);

        void onFail(String result);
    }

    private NetworkRequestUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NetworkRequestUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkRequestUtils.class) {
                if (instance == null) {
                    instance = new NetworkRequestUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Posts body (a JSON object's text) with "sid" = token added to url. key is the session's
     * key, which the services take with the token for this kind of request: it is sent as "key".
     */
    public void getNetWorkRequest(String body, String key, String token, String url, OperationCallback callback) {
        JSONObject req = new JSONObject();
        Object parsed = body == null ? null : JSONValue.parse(body);
        if (parsed instanceof JSONObject) {
            req.putAll((JSONObject) parsed);
        }
        req.put("sid", token);
        if (key != null) {
            req.put("key", key);
        }
        new Thread(() -> {
            HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, req.toJSONString());
            deliver(response, callback);
        }, TAG).start();
    }

    private static void deliver(HttpWorks.HttpWorksResponse response, OperationCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (response.isSuccess() && response.data != null) {
                callback.onSuccess(response.data);
            } else {
                callback.onFail(String.valueOf(response.code));
            }
        });
    }

    /** Sets one item of the watch's profile (e.g. "VersionCur") on the cloud. */
    public static void sendDeviceSet(BralalorApp app, Context context, String eid, String key, Object value) {
        if (app.getNetService() == null) {
            LogUtil.e(TAG, "sendDeviceSet " + key + ": no net service");
            return;
        }
        app.getNetService().sendSettingRequest(eid, key, value);
    }

    /** Sets each item of values in the watch's profile. */
    public static void sendDeviceSet(BralalorApp app, Context context, String eid, ContentValues values) {
        for (String key : values.keySet()) {
            sendDeviceSet(app, context, eid, key, values.get(key));
        }
    }

    /**
     * A GET of a signed service address, on the caller's (worker) thread: the app key, time stamp
     * and signature go in the headers "appkey", "timestamp" and "sign". The answer's text, or
     * null when none came.
     */
    public static String HttpGetJsonData(String url, String appKey, String timestamp, String sign) {
        Request request = new Request.Builder()
                .url(url)
                .header("appkey", appKey)
                .header("timestamp", timestamp)
                .header("sign", sign)
                .get()
                .build();
        try (Response response = ServiceConfigKt.getOkHttpClientNormal().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            LogUtil.e(TAG, "HttpGetJsonData " + response.code());
        } catch (IOException e) {
            LogUtil.e(TAG, "HttpGetJsonData " + e);
        }
        return null;
    }

    /** Counts an app start in the cloud's click statistics, once the net service is up. */
    public static void cloudSendStatOnClickEvent(Context context, BralalorApp app) {
        if (app.getNetService() == null) {
            return;
        }
        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("app_open_click", "1");
        items.add(item);
        app.getNetService().uploadStatistics(items, null);
    }

    /** A GET of the AI service's address; the answer's text goes to onSuccess. */
    public static void getMAiResponse(BralalorApp app, String url, OperationCallback callback) {
        new Thread(() -> deliver(HttpWorks.httpGet(url), callback), TAG).start();
    }
}
