package com.evdevan.xun.utils;

import android.content.Context;
import android.util.Base64;

import com.evdevan.xun.BralalorApp;
import com.welderex.wear.NetConfig;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The red dots of the app's entries (e.g. "xunshop"): which entries have something new comes from
 * the cloud after login; a dot stays until its entry is opened (then it is gone for every watch).
 */
public class RedDotUtils {
    private static RedDotUtils instance;
    private final BralalorApp app;

    private RedDotUtils(BralalorApp app) {
        this.app = app;
    }

    public static synchronized RedDotUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RedDotUtils((BralalorApp) context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks the cloud which entries have news (body encrypted with the session key, the token
     * after it); each named entry gets its dot. Runs on its own thread.
     */
    public void checkNeedGetRedDot(String key, String token) {
        if (key == null || token == null) {
            return;
        }
        String body = Base64.encodeToString(AESUtil.encryptAESCBC(new JSONObject().toJSONString(), key, key), Base64.NO_WRAP) + token;
        String url = NetConfig.getApiUrl(app) + "/reddot";
        new Thread(() -> {
            Object answer = JSONValue.parse(String.valueOf(HttpNetUtils.httpPostJson(body, url, true)));
            if (!(answer instanceof JSONObject) || !(((JSONObject) answer).get("PL") instanceof JSONObject)) {
                return;
            }
            Object names = ((JSONObject) ((JSONObject) answer).get("PL")).get("names");
            if (names instanceof JSONArray) {
                for (Object name : (JSONArray) names) {
                    app.setValue("reddot_" + name, 1);
                }
            }
        }).start();
    }

    public boolean isReddotShowByEid(String eid, String name) {
        return app.getIntValue("reddot_" + name, 0) == 1;
    }

    /** The entry was opened: its dot is gone. */
    public void setReddotShowedNotByEid(String name) {
        app.setValue("reddot_" + name, 0);
    }
}
