package com.evdevan.xun.utils;

import android.content.Context;
import android.util.Base64;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.welderex.wear.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Plain HTTP posts to the cloud's services (run them off the main thread).
 */
public class HttpNetUtils {
    private static final int TIMEOUT_MS = 15000;

    public interface HttpCallback {
        void onSuccess(String info);

        void onFail(String info);
    }

    /**
     * Posts body to url and returns the answer's text, or null when the request fails or the
     * server answers with an error status. asJson marks the body as JSON, else it goes as text.
     */
    public static String httpPostJson(String body, String url, boolean asJson) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", asJson ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                LogUtil.e("HttpNetUtils " + url + " answered " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LogUtil.e("HttpNetUtils " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Asks the push server to wake the user's watches through the guaranteed-delivery push
     * channel ("tuibida"), so they pick up what was queued for them. Runs on its own thread.
     */
    public static void threeCheckTuibida(BralalorApp app, Context context, HttpCallback callback) {
        List<WatchData> watches = app.getWatchList();
        JSONArray eids = new JSONArray();
        if (watches != null) {
            for (WatchData watch : watches) {
                eids.add(watch.getEid());
            }
        }
        if (eids.isEmpty() || app.getNetService() == null) {
            callback.onFail("no watch");
            return;
        }
        JSONObject req = new JSONObject();
        req.put("EIDs", eids);
        String key = app.getNetService().getAesKey();
        String body = Base64.encodeToString(AESUtil.encryptAESCBC(req.toJSONString(), key, key), Base64.NO_WRAP) + app.getToken();
        String url = NetConfig.getPushServerDomain(context) + "/tuibida/wake";
        new Thread(() -> {
            String answer = httpPostJson(body, url, true);
            if (answer != null) {
                callback.onSuccess(answer);
            } else {
                callback.onFail(url);
            }
        }).start();
    }
}
