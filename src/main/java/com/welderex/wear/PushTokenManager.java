package com.welderex.wear;

import android.content.Context;
import android.text.TextUtils;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import net.minidev.json.JSONObject;

/**
 * The push token the push services hand the app: kept in the app's values ("push_token") and sent
 * to the cloud with the user's profile (10051). When that fails or cannot be sent,
 * "retry_commit_push_token" is 1 and MainActivity asks for it to be sent again.
 */
public class PushTokenManager {
    private static final String KEY_TOKEN = "push_token";
    private static final String KEY_RETRY = "retry_commit_push_token";
    private static PushTokenManager instance;
    private final BralalorApp app;

    private PushTokenManager(Context context) {
        app = (BralalorApp) context.getApplicationContext();
    }

    public static synchronized PushTokenManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushTokenManager(context);
        }
        return instance;
    }

    /** The last token a push service gave, or null. */
    public String getToken() {
        String token = app.getStringValue(KEY_TOKEN, null);
        return TextUtils.isEmpty(token) ? null : token;
    }

    public void saveToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        app.setValue(KEY_TOKEN, token);
        commitToken(token);
    }

    /** The token of a successful registration. */
    public void saveRegisterToken(String token) {
        saveToken(token);
    }

    /** A service's new token replaces the old one. */
    public void updateToken(String token) {
        saveToken(token);
    }

    /** Sends the token again when its last send failed or could not go out. */
    public void syncPushState() {
        if (app.getIntValue(KEY_RETRY, 0) == 1) {
            resendToken();
        }
    }

    public void refreshPushInfo() {
        syncPushState();
    }

    public void resendToken() {
        String token = getToken();
        if (token != null) {
            commitToken(token);
        }
    }

    private void commitToken(String token) {
        NetService netService = app.getNetService();
        if (netService == null || !netService.isLoggedIn()) {
            app.setValue(KEY_RETRY, 1);
            return;
        }
        JSONObject pl = new JSONObject();
        pl.put("PushToken", token);
        MyMsgData msg = new MyMsgData();
        msg.setReqMsg(app.obtainCloudMsgContent(10051, pl));
        msg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                app.setValue(KEY_RETRY, CloudBridgeUtil.getCloudMsgRC(respMsg) == 1 ? 0 : 1);
            }
        });
        netService.sendNetMsg(msg);
    }
}
