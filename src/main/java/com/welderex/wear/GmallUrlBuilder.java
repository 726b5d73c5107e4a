package com.welderex.wear;

import android.net.Uri;

/**
 * The address of the app's own coin mall page: the user, the session key and the phone's id as
 * query parameters.
 */
public class GmallUrlBuilder {
    public static final String MALL_URL = "https://shopcoin.mall.example/index.html";

    public static String buildUrl(String appName, String key, String deviceId) {
        return Uri.parse(MALL_URL).buildUpon()
                .appendQueryParameter("appName", appName)
                .appendQueryParameter("key", key)
                .appendQueryParameter("deviceId", deviceId)
                .build().toString();
    }
}
