package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.SettingBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.AESUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minidev.json.JSONObject;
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

    /** The album server's answer in plain text (parseBody under the names the screens call). */
    public static String decodeResponse(String text, String key) {
        return parseBody(text, key);
    }

    public static String decryptResponse(String text, String key) {
        return parseBody(text, key);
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

    /** A URL parameter the album page hands over, %XX-decoded (urlDecode). */
    public static String decodeParam(String text) {
        return urlDecode(text);
    }

    /**
     * A fresh code for one authorization of the album service app appId: the app id's own UUID
     * mixed with a random one, 32 hex characters. Each call gives a new code.
     */
    public static String buildAuthCode(String appId) {
        String seed = (appId == null ? "" : appId) + UUID.randomUUID();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static String encode(String appId) {
        return buildAuthCode(appId);
    }

    /**
     * Readies an album web view: scripts and DOM storage on, the screen's client, and hideCode sent
     * to handler once a page has loaded (the screen hides its loader then).
     */
    public static void setupWebView(WebView webView, Context context, WebViewClient client, Handler handler, int hideCode) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100 && handler != null) {
                    handler.sendEmptyMessage(hideCode);
                }
            }
        });
    }

    public static void initWebView(WebView webView, Context context, WebViewClient client, Handler handler, int hideCode) {
        setupWebView(webView, context, client, handler, hideCode);
    }

    /** One step back in a shown web view; a web view with no page to go back to is hidden. */
    public static void goBackWebView(WebView webView, Activity activity) {
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    public static void setWebViewsVisibility(WebView first, WebView second, int visibility) {
        first.setVisibility(visibility);
        second.setVisibility(visibility);
    }

    /**
     * The album screen's state for the member status the server gave: 1 (bound) shows the album
     * (3); 3 and 5 (waiting for the admin) show the album to the admin and the recall hint (1) to
     * others; 4 (refused) asks the admin to bind again (0) and shows others the refusal (4); any
     * other status asks the admin to bind (0) and others to invite the admin (2).
     */
    public static int resolveAlbumState(BralalorApp app, WatchData watch, int memberStatus) {
        boolean admin = app.getCurUser() != null && app.getCurUser().isMeAdminByWatch(watch);
        switch (memberStatus) {
            case 1:
                return 3;
            case 3:
            case 5:
                return admin ? 3 : 1;
            case 4:
                return admin ? 0 : 4;
            default:
                return admin ? 0 : 2;
        }
    }

    public static boolean isCmccAlbumEnabled(BralalorApp app, String eid) {
        return isCmccWatchSupported(app, eid);
    }

    /** Sets the red point of the settings row named title from the watch's album point flag. */
    public static void refreshAlbumPoint(List<SettingBean> list, RecyclerView.Adapter<?> adapter, String title,
                                         BralalorApp app, String eid) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (title.equals(list.get(i).getName())) {
                list.get(i).setShowRed(app.getBoolValue(eid + "hecaiyun_album_point_state", false));
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
            }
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
    /** Asks the album server (url) for the watch's album status: {"EID"} posted as postRequest does. */
    public static void requestAlbumStatus(BralalorApp app, String url, String eid, Callback callback) {
        JSONObject post = new JSONObject();
        post.put("EID", eid);
        postRequest(new BaseVPInfo(app, post.toJSONString(), app.getNetService().getEncryptKey(), app.getToken()),
                url, callback);
    }

    public static void requestStatus(BralalorApp app, String url, String eid, Callback callback) {
        requestAlbumStatus(app, url, eid, callback);
    }

    /** A newly bound watch starts with no album point kept and its album's red point off. */
    public static void initWatch(BralalorApp app, String eid) {
        app.setValue(eid + "hecaiyun_album_point", "");
        app.setValue(eid + "hecaiyun_album_point_state", false);
    }

    /** The new focus watch eid: one with no album point kept yet starts as initWatch sets it. */
    public static void updateFocusWatch(BralalorApp app, String eid) {
        if (!app.hasValue(eid + "hecaiyun_album_point")) {
            initWatch(app, eid);
        }
    }

    /**
     * Keeps the album point (the mark of the album's newest content) the status answer gave; a
     * point other than the one kept before turns the album's red point on
     * (eid + "hecaiyun_album_point_state"), which the settings page clears when the album opens.
     */
    public static void saveAlbumPoint(BralalorApp app, String eid, String albumPoint) {
        if (TextUtils.isEmpty(albumPoint)) {
            return;
        }
        String old = app.getStringValue(eid + "hecaiyun_album_point", "");
        if (!albumPoint.equals(old)) {
            app.setValue(eid + "hecaiyun_album_point", albumPoint);
            app.setValue(eid + "hecaiyun_album_point_state", true);
        }
    }
}
