package com.welderex.wear;

import android.text.TextUtils;
import android.util.Base64;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.AESUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The encrypted HTTP requests of the album and growth services. A request's BaseVPInfo holds the
 * JSON body (info1), the AES key (info2) and the session token (info3): the body is sent as
 * Base64(AES-CBC(json, key, key)) followed by the token, and an answer comes back the same way
 * (Base64 AES text, decrypted with the same key).
 */
public class AlbumPointUtil {
    private static final MediaType TEXT = MediaType.parse("application/json;charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Posts the encrypted body of vpInfo to url; the answer goes to callback on OkHttp's thread. */
    public static void postRequest(BaseVPInfo vpInfo, String url, Callback callback) {
        String key = vpInfo.getmInfo2();
        String body = Base64.encodeToString(AESUtil.encryptAESCBC(vpInfo.getmInfo1(), key, key), Base64.NO_WRAP);
        if (vpInfo.getmInfo3() != null) {
            body += vpInfo.getmInfo3();
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(TEXT, body))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /** The plain text of Base64 AES-CBC text (the key is also the IV); null when it does not decrypt. */
    public static String decrypt(String text, String key) {
        byte[] plain = AESUtil.decryptAESCBC(Base64.decode(text, Base64.NO_WRAP), key, key);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    /** The plain text of an encrypted answer; text that is not Base64 AES comes back unchanged. */
    public static String parseBody(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        try {
            byte[] plain = AESUtil.decryptAESCBC(Base64.decode(text, Base64.NO_WRAP), key, key);
            return plain == null ? text : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The text with its %XX escapes (UTF-8) decoded; text that is no valid escape comes back unchanged. */
    public static String urlDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Whether the watch eid is a China Mobile (cloud album) watch: its config has the switch on. */
    public static boolean isCmccWatchSupported(BralalorApp app, String eid) {
        WatchData watch = app.getCurUser() == null ? null : app.getCurUser().queryWatchDataByEid(eid);
        if (watch == null) {
            return false;
        }
        ConfigData config = app.getWatchConfigData(watch);
        return config != null && config.isSwitch_hecaiyun_cmcc();
    }
}
