package com.welderex.wear;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.MainActivityNotLogin;

/**
 * What a login screen was opened with (a notification to show after login, "json_msg"), and where
 * it goes once the login is through: MainActivity when the user is logged in with a watch, else
 * MainActivityNotLogin, as LoginActivity does.
 */
public class LoginParams {
    private final Activity activity;
    private final String notificationJson;
    private Intent next;

    public LoginParams(Activity activity, Intent intent) {
        this.activity = activity;
        this.notificationJson = intent == null ? null : intent.getStringExtra("json_msg");
    }

    /** The login and the group query went through: picks the screen to go on to. */
    public void onLoginSucceeded() {
        BralalorApp app = (BralalorApp) activity.getApplication();
        boolean home = app.isAutoLogin() && app.isHaveWatchList();
        next = new Intent(activity, home ? MainActivity.class : MainActivityNotLogin.class);
        next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(notificationJson)) {
            next.putExtra("json_msg", notificationJson);
            LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.get.offline.chat.msg"));
        }
    }

    public void onLoginSuccess() {
        onLoginSucceeded();
    }

    /** Opens the screen picked by onLoginSucceeded and closes the login screen. */
    public void continueLogin() {
        if (next == null) {
            onLoginSucceeded();
        }
        activity.startActivity(next);
        activity.finish();
    }

    public void finishLogin() {
        continueLogin();
    }
}
