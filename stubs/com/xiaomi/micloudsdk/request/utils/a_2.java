// Stand-in for the Xiaomi cloud SDK's request helper (com.xiaomi.micloudsdk, shrunk name a_2): the gallery requests go, with the
// account's token, to the cloud gallery's address as the cloud setting moves it (NetConfig.onServer; the netdisk stand-in there).
package com.xiaomi.micloudsdk.request.utils;

import android.content.Context;

import com.welderex.wear.AccessTokenHolder;
import com.welderex.wear.NetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * f(context) readies the helper, k(holder) sets the account's token; the gallery requests (g: GET, i: POST) send their
 * parameters and the token (access_token) and answer the reply's text; one that can't be had throws an IOException.
 */
public class a_2 {
    private static Context context;
    private static AccessTokenHolder token;

    public static void f(Context appContext) {
        context = appContext;
    }

    public static void k(AccessTokenHolder holder) {
        token = holder;
    }

    /** The token k set; null before. */
    public static AccessTokenHolder token() {
        return token;
    }

    public static String g(String url, Map<String, String> params) throws IOException {
        return new String(send("GET", url, params), StandardCharsets.UTF_8);
    }

    public static String i(String url, Map<String, String> params) throws IOException {
        return new String(send("POST", url, params), StandardCharsets.UTF_8);
    }

    /** The bytes at an address (GET, with the token). */
    public static byte[] download(String url, Map<String, String> params) throws IOException {
        return send("GET", url, params);
    }

    private static byte[] send(String method, String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder("access_token=" + URLEncoder.encode(token != null ? token.getAccessToken() : "", "UTF-8"));
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        String address = NetConfig.onServer(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(method.equals("GET")
                ? address + (address.contains("?") ? "&" : "?") + form : address).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("Xiaomi cloud: " + connection.getResponseCode() + " for " + method + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
