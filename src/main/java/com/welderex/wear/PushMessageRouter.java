package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Where a tapped push message leads (the push distributors and receivers call this): the screen
 * its intent names when the user is signed in, else the start screen; "System" messages to the
 * system message list, "MoveWatchV2" (a watch moved to another account) through the watch change
 * notice, "Other" to the main screen.
 */
public class PushMessageRouter {
    private static final String TAG = "PushMessageRouter";

    /** Opens the target screen (a new task outside an activity); the start screen while signed out. */
    public static void startTargetActivity(Context context, Intent intent) {
        BralalorApp app = BralalorApp.getInstance();
        Intent target = intent;
        if (app == null || !app.isAutoLogin()) {
            target = new Intent();
            target.setClassName(context, "com.evdevan.xun.activitys.WelcomeActivity");
        }
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    public static void route(Context context, Intent intent) {
        startTargetActivity(context, intent);
    }

    public static void startPushTarget(Context context, Intent intent) {
        startTargetActivity(context, intent);
    }

    /**
     * A system message: the system message list (its "MSG_TYPE" from the message's "type", 0 when
     * none). False when the message names a watch ("EID") the account doesn't hold.
     */
    public static boolean handleSystemMessage(Context context, BralalorApp app, String json) {
        JSONObject msg = parse(json);
        String eid = msg == null ? null : (String) msg.get("EID");
        if (eid != null && findWatch(app, eid) == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.evdevan.xun.NoticeManage.activitys.SystemMessageActivity");
        Object type = msg == null ? null : msg.get("type");
        intent.putExtra("MSG_TYPE", type instanceof Number ? ((Number) type).intValue() : 0);
        startTargetActivity(context, intent);
        return true;
    }

    /** Any other message: the main screen. */
    public static void handleOtherMessage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.evdevan.xun.activitys.MainActivity");
        startTargetActivity(context, intent);
    }

    public static void handleOther(Context context) {
        handleOtherMessage(context);
    }

    /**
     * A watch-move message ({Key, Value}): handled as the online watch change notice, then the main
     * screen opens. False when the notice can't be used.
     */
    public static boolean handleMoveWatchMessage(Context context, BralalorApp app, String json) {
        JSONObject msg = parse(json);
        if (msg == null || app == null || !WatchChangeNoticeHandler.handleOnlineWatchChangeNotice(app, msg)) {
            LogUtil.e(TAG, "handleMoveWatchMessage: not a usable watch change notice");
            return false;
        }
        handleOtherMessage(context);
        return true;
    }

    public static boolean handleMoveWatchV2(Context context, BralalorApp app, String json) {
        return handleMoveWatchMessage(context, app, json);
    }

    public static boolean handleMoveWatchV2Message(Context context, BralalorApp app, String json) {
        return handleMoveWatchMessage(context, app, json);
    }

    private static JSONObject parse(String json) {
        Object parsed = json == null ? null : JSONValue.parse(json);
        return parsed instanceof JSONObject ? (JSONObject) parsed : null;
    }

    private static WatchData findWatch(BralalorApp app, String eid) {
        if (app == null || app.getCurUser() == null) {
            return null;
        }
        for (WatchData watch : app.getWatchList()) {
            if (eid.equals(watch.getEid())) {
                return watch;
            }
        }
        return null;
    }
}
