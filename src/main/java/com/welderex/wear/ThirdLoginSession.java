package com.welderex.wear;

import android.app.Activity;
import android.content.Intent;

import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Sign-in type 3, QQ: the result comes to the listener directly or through the activity result
 * (request codes 11101 and 10102), which the screen hands to handleActivityResult. The ThirdUser
 * carries the openid and the access token.
 */
public class ThirdLoginSession {
    private final Activity activity;
    private final ThirdLoginCallback callback;
    private final Tencent tencent;
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            if (json.optInt("ret", -1) != 0) {
                callback.onFailure(json.optInt("ret", -1));
                return;
            }
            ThirdUser user = new ThirdUser();
            user.setType(3);
            user.setOpenId(json.optString("openid"));
            user.setAccessToken(json.optString("access_token"));
            callback.onSuccess(user);
        }

        @Override
        public void onError(UiError error) {
            LogUtil.e("ThirdLoginSession", "QQ sign-in failed: " + error.errorMessage);
            callback.onFailure(error.errorCode);
        }

        @Override
        public void onCancel() {
            callback.onFailure(-2);
        }

        @Override
        public void onWarning(int code) {
        }
    };

    public ThirdLoginSession(Activity activity, ThirdLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    public void login() {
        tencent.login(activity, "all", listener);
    }

    public void start() {
        login();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
