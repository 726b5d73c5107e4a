package com.miui.zeus.landingpage.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.welderex.wear.NetConfig;

/**
 * Blocking JSON POST of the pen services (at the cloud server the setting names, NetConfig.onServer); call it off the main thread.
 */
public class HttpClient {

    /** The reply: HTTP status (0 when the request never got one), body, or the error. */
    public static class Result {
        public int code;
        public String body;
        public String error;

        public boolean isSuccess() {
            return code == HttpURLConnection.HTTP_OK;
        }
    }

    public static Result post(String url, String json) {
        Result result = new Result();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(NetConfig.onServer(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            result.code = connection.getResponseCode();
            InputStream in = result.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            result.body = in == null ? "" : read(in);
            if (!result.isSuccess()) {
                result.error = "HTTP " + result.code;
            }
        } catch (IOException | RuntimeException e) {
            result.error = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
