// Stand-in for the Xiaomi cloud SDK's request helper (com.xiaomi.micloudsdk, shrunk name a_2): the cloud is not available here.
package com.xiaomi.micloudsdk.request.utils;

import android.content.Context;

import com.welderex.wear.AccessTokenHolder;

import java.io.IOException;
import java.util.Map;

/**
 * f(context) readies the helper, k(holder) sets the account's token; the gallery requests (g: GET,
 * i: POST) reach no cloud and fail with an IOException naming the address.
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
        throw new IOException("Xiaomi cloud not available: GET " + url);
    }

    public static String i(String url, Map<String, String> params) throws IOException {
        throw new IOException("Xiaomi cloud not available: POST " + url);
    }
}
