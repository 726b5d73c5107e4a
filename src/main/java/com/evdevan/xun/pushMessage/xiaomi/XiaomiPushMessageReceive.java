/*
 * Handles MiPush callbacks. Successful registrations store the push token through
 * PushTokenManager. Arriving notifications can reset the app's call state. Notification taps are
 * routed to a screen: the tap's content is parsed as JSON, its Type field selects a branch, and
 * its Content object supplies that branch's parameters. Each branch builds an explicit Intent or
 * hands off to PushMessageRouter, WebViewUtil or startAPP. startAPP is the shared fallback when
 * the payload cannot be parsed, has no Type, or has an unknown Type.
 */
package com.evdevan.xun.pushMessage.xiaomi;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welderex.wear.PushMessageRouter;
import com.welderex.wear.PushTokenManager;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.GroupMessageActivity;
import com.evdevan.xun.activitys.PrivateMessageActivity;
import com.evdevan.xun.activitys.WelcomeActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;
import com.evdevan.xun.utils.ActivityLifecycleUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 继承PushMessageReceiver类，实现小米消息透传
 */
public class XiaomiPushMessageReceive extends PushMessageReceiver {
    private static final String TAG = "XiaomiPushMessageReceive";

    /**
     * Brings the app to the foreground after a tap. It walks up to ten running tasks in the order
     * ActivityManager returns them and moves the first one to the front whose top activity is in
     * this package and is not NotificationClickedActivity, then returns. Only when no task matches
     * does it start WelcomeActivity.
     */
    private void startAPP(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mList = am.getRunningTasks(10);

        for(ActivityManager.RunningTaskInfo rti : mList) {
            if(!rti.topActivity.getClassName().contains("NotificationClickedActivity") && rti.topActivity.getPackageName().equals(context.getPackageName())) {
                LogUtil.i(TAG,"startAPP: moveTaskToFront = " + rti.topActivity.getClassName());
                am.moveTaskToFront(rti.id, 0);
                return;
            }
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.evdevan.xun", WelcomeActivity.class.getName()));
        // FLAG_ACTIVITY_NEW_TASK is required because callers pass the application context, and
        // Android will not start an activity from a non-activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        // Only a successful register command is handled here; other commands and failed
        // registrations reach only the superclass. The first command argument is taken as the
        // token.
        if (message.getCommand().equals(MiPushClient.COMMAND_REGISTER) && message.getResultCode() == ErrorCode.SUCCESS) {
            String token = message.getCommandArguments().get(0);
            LogUtil.e(TAG, "push xiaomi onCommandResult token received");
            // The token is saved before syncPushState and refreshPushInfo are called, and all
            // three calls go through the singleton obtained from the application context.
            PushTokenManager.getInstance(context.getApplicationContext()).saveToken(token);
            PushTokenManager.getInstance(context.getApplicationContext()).syncPushState();
            PushTokenManager.getInstance(context.getApplicationContext()).refreshPushInfo();
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        LogUtil.i(TAG, "onNotificationMessageArrived is called. " + (message == null?"null":message.toString()));

        // if the message is a call end message, set the callState to 0
        if(null != message) {
            // The call-end marker is found by a plain substring search on the raw intent_uri
            // extra, so it matches only when the text reads exactly "sub_action":117 with no
            // space. An empty or absent extra skips the check.
            String msgIntentUri = message.getExtra().get("intent_uri");
            if(!TextUtils.isEmpty(msgIntentUri) && msgIntentUri.contains("\"sub_action\":117")) {
                LogUtil.i(TAG, "onNotificationMessageArrived end call");
                BralalorApp app = (BralalorApp)context.getApplicationContext();
                // callState lives on the shared BralalorApp instance, so the reset is seen by any
                // code that reads it from the application object.
                app.callState = 0;
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        LogUtil.i(TAG, "onNotificationMessageClicked is called. " + (message == null?"null":message.toString()));
        // A null message, or one with an empty title, gets nothing beyond the superclass call and
        // the log line.
        if (null != message && !TextUtils.isEmpty(message.getTitle())) {
            BralalorApp mApp = (BralalorApp)context.getApplicationContext();
            JSONObject addMess = null;
            try {
                LogUtil.i(TAG, "onNotificationMessageClicked: " + message.getContent());
                // Any exception while parsing the content, including a failed cast when the JSON
                // is not an object, is caught and leaves addMess null. The next check then turns
                // that into a plain app launch.
                addMess = (JSONObject) JSONValue.parse(message.getContent());
            } catch (Exception e) {
                LogUtil.e(TAG, " error getContent");
            }

            if (addMess == null) {
                startAPP(mApp);
                return;
            }

            // A payload such as {"Type":"CombinGroupMsg","Content":{"GID":"g1"}} selects the
            // CombinGroupMsg branch, which opens GroupChatActivity with the extra gid set to g1. A
            // missing or empty Type falls back to startAPP.
            String messageType = (String) addMess.get("Type");
            if (TextUtils.isEmpty(messageType)) {
                startAPP(mApp);
                return;
            }

            // Content may be absent. Branches that need it then return without starting anything,
            // unlike a missing Type, which still opens the app.
            JSONObject messageParam = (JSONObject) addMess.get("Content");
            switch (messageType) {
                case "GroupMessage": {
                    if (messageParam == null) {
                        return;
                    } else {
                        String mGroupGID = (String) messageParam.get("GID");
                        WatchData mWatchData = null;

                        // When several watches are listed for the group id, the first one supplies
                        // watch_id. A null or empty list ends the tap with only an error log.
                        ArrayList<WatchData> watchDatas = mApp.getCurUser().getWatchListByFamily(mGroupGID);
                        if (watchDatas != null && !watchDatas.isEmpty()) {
                            mWatchData = watchDatas.get(0);
                        }

                        if (null == mWatchData) {
                            LogUtil.e(TAG, "pushMessage doDistrubte groupmsg watch not found.");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.evdevan.xun", GroupMessageActivity.class.getName()));
                        intent.putExtra("watch_id", mWatchData.getEid());
                        intent.putExtra("json_msg", messageParam.toJSONString());

                        PushMessageRouter.startTargetActivity(context, intent);
                    }
                    break;
                }
                case "CombinGroupMsg": {
                    if (messageParam == null) {
                        return;
                    }
                    String mGroupGID = (String) messageParam.get("GID");

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.evdevan.xun", GroupChatActivity.class.getName()));
                    intent.putExtra("gid", mGroupGID);

                    PushMessageRouter.startTargetActivity(context, intent);
                    break;
                }
                case "PrivateMessage": {
                    if (messageParam == null) {
                        return;
                    } else {
                        String mPrivateMessageGID = (String) messageParam.get("GID");
                        if (mPrivateMessageGID == null) {
                            return;
                        }

                        WatchData mWatchData = null;
                        // The loop has no break, so if several watches map to the same private
                        // group id, the last matching one is used.
                        for (WatchData watchData : mApp.getWatchList()) {
                            if (mPrivateMessageGID.equals(mApp.getWatchPrivateGid(watchData.getEid()))) {
                                mWatchData = watchData;
                            }
                        }

                        if (null == mWatchData) {
                            LogUtil.e(TAG, "pushMessage doDistrubte privatemsg watch not found.");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.evdevan.xun", PrivateMessageActivity.class.getName()));
                        intent.putExtra("watch_id", mWatchData.getEid());
                        intent.putExtra("json_msg", messageParam.toJSONString());

                        PushMessageRouter.startTargetActivity(context, intent);
                    }
                    break;
                }
                case "System":
                    if (null == messageParam) {
                        return;
                    }

                    if (!PushMessageRouter.handleSystemMessage(context, mApp, messageParam.toJSONString())) {
                        LogUtil.e(TAG, "pushMessage doDistrubte system watch not found.");
                    }
                    break;
                case "VideoCall": {
                    // When ActivityLifecycleUtils tracks one activity or none, the tap only goes
                    // through startAPP and the call payload is not read. This check runs before
                    // Content is examined.
                    int activityCount = ActivityLifecycleUtils.getActivityList().size();
                    if (activityCount <= 1) {
                        startAPP(mApp);
                        return;
                    }

                    if (null == messageParam) {
                        return;
                    }

                    // PL holds a second JSON document as a string inside Content, so it is parsed
                    // again. Its SEID must equal a watch's eid, and the last matching watch is
                    // used. The screen opened is PrivateMessageActivity, carrying the whole
                    // Content rather than just PL.
                    JSONObject jsonPL = (JSONObject) JSONValue.parse((String) messageParam.get("PL"));
                    if (jsonPL == null) {
                        return;
                    }
                    String mSeid = (String) jsonPL.get("SEID");
                    if (mSeid == null) {
                        return;
                    }

                    WatchData mWatchData = null;
                    for (WatchData watchData : mApp.getWatchList()) {
                        if (mSeid.equals(watchData.getEid())) {
                            mWatchData = watchData;
                        }
                    }

                    if (null == mWatchData) {
                        LogUtil.e(TAG, "pushMessage mWatchData = null");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.evdevan.xun", PrivateMessageActivity.class.getName()));
                    intent.putExtra("watch_id", mWatchData.getEid());
                    intent.putExtra("json_msg", messageParam.toJSONString());

                    PushMessageRouter.startTargetActivity(context, intent);
                    break;
                }
                case "MoveWatchV2":
                    if (messageParam == null) {
                        return;
                    }
                    if (!PushMessageRouter.handleMoveWatchMessage(context, mApp, messageParam.toJSONString())) {
                        LogUtil.e(TAG, "pushMessage MoveWatchV2 failed.");
                    }
                    break;
                case "Other":
                    PushMessageRouter.handleOtherMessage(context);
                    break;
                case "FindWeb":
                    if (messageParam == null) {
                        return;
                    }
                    // Any stored dev_server_flag above zero sets devServer, which is only passed
                    // on to onGetChannalByUrl.
                    boolean devServer = mApp.getIntValue("dev_server_flag", 0) > 0;
                    String mUrl = (String) messageParam.get("url");
                    // A url rejected by isValidFindWebUrl is logged, and the app is opened instead
                    // of a web page.
                    if (!CommonUtil.isValidFindWebUrl(mUrl)) {
                        LogUtil.e(TAG, "FindWeb invalid url, scheme/host mismatch. url=" + mUrl);
                        startAPP(mApp);
                    } else {
                        String channel = WebViewUtil.onGetChannalByUrl(mUrl, devServer, "channel_sub_find");
                        WebViewUtil.onNextPage(context, mUrl, channel);
                    }
                    break;
                // String switch matching is case-sensitive, so unlisted types, and listed ones
                // spelled with different case, open the app through startAPP.
                default:
                    startAPP(mApp);
                    break;
            }
        }
    }

    /**
     * Unlike onCommandResult, this method tolerates a null or empty argument list, which yields a
     * null token. That null is still passed to saveRegisterToken when the register command reports
     * success.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String token = (arguments != null && !arguments.isEmpty()) ? arguments.get(0) : null;
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                PushTokenManager.getInstance(context.getApplicationContext()).saveRegisterToken(token);
            }
        }
    }
}
