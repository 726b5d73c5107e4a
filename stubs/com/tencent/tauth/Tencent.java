// Stand-in for the QQ connect SDK (com.tencent.tauth): a QQ that is only there when the setting stub.qq.account
// names a signed-in account; sign-in answers with that account, a share is taken, and without it both fail.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private String openId;
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    static String account() {
        String account = System.getProperty("stub.qq.account");
        return account == null || account.isEmpty() ? null : account;
    }

    /** Results come back synchronously, so nothing waits in an activity result: reports whether one was taken. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String account = account();
        if (account == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return -1;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", account);
            answer.put("access_token", "token-" + account);
            answer.put("expires_in", 7776000);
            openId = account;
            accessToken = "token-" + account;
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (account() == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
