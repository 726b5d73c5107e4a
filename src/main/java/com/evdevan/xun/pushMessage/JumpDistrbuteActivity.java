/*
 * Receives the tap on a push notification, reads the Type and Content string extras, starts the
 * screen that fits the message and then finishes itself. Content is JSON parsed with json-smart.
 * The chat handlers look up the matching watch or group through BralalorApp and pass the next
 * intent to PushMessageRouter.startPushTarget. System, Other and MoveWatchV2 messages are handed
 * to PushMessageRouter as they are. A missing extras bundle, an unknown Type, or a VideoCall
 * arriving when the tracked activity list holds at most one entry all fall back to
 * WelcomeActivity.
 */
package com.evdevan.xun.pushMessage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welderex.wear.PushMessageRouter;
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
import java.util.Iterator;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 点击推送通知栏收到的通知跳转到此页面,过滤掉一些干扰信息之后 再进行跳转
 */
public class JumpDistrbuteActivity extends Activity {
    private void startWelcomeActivity(){
        Intent intent = new Intent();
        // The target is named by an explicit ComponentName in package com.evdevan.xun rather than
        // by class alone.
        intent.setComponent(new ComponentName("com.evdevan.xun",WelcomeActivity.class.getName()));
        startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BralalorApp bralalorApp=(BralalorApp)getApplication();
        LogUtil.e("PushMessage doDistrubte.");
        Intent intent=getIntent();
        WatchData watchData=null;
        WatchData tempWatch=null;
        boolean isAppAllDestroy=false;
        // isAppAllDestroy is true only when ActivityLifecycleUtils lists more than one activity; a
        // list of size 1 gives false.
        if(ActivityLifecycleUtils.getActivityList().size()>1){
            isAppAllDestroy=true;
        }else{
            isAppAllDestroy=false;
        }
        if(intent.getExtras()!=null){
            String msgType=intent.getStringExtra("Type");
            String msgContent=intent.getStringExtra("Content");
            LogUtil.e("pushMessage doDistrubte getStringExtra="+msgContent+"  "+msgType);
            if("VideoCall".equals(msgType)){
                if(isAppAllDestroy) {
                    // VideoCall content carries a PL field that is itself a JSON string, so it is
                    // parsed twice. A null result at either level ends the activity early without
                    // starting anything.
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(msgContent);
                    if(jsonObject==null){
                        finish();
                        return;
                    }
                    JSONObject jsonObject1 = (JSONObject) JSONValue.parse((String) jsonObject.get("PL"));
                    if(jsonObject1==null){
                        finish();
                        return;
                    }
                    String seid = (String) jsonObject1.get("SEID");
                    // The loop does not stop at a match, so if several watches share the SEID, the
                    // last one in the list is used.
                    Iterator<WatchData> watchIter = bralalorApp.getWatchList().iterator();
                    while (watchIter.hasNext()) {
                        tempWatch = watchIter.next();
                        if (seid.equals(tempWatch.getEid())) {
                            watchData = tempWatch;
                        }
                    }
                    if (watchData != null) {
                        Intent secondeIntent = new Intent(JumpDistrbuteActivity.this, PrivateMessageActivity.class);
                        secondeIntent.putExtra("watch_id", watchData.getEid());
                        // The whole outer message, not only PL, is passed on again as a JSON
                        // string under json_msg.
                        secondeIntent.putExtra("json_msg", jsonObject.toJSONString());
                        PushMessageRouter.startPushTarget(JumpDistrbuteActivity.this,secondeIntent);
                    } else {
                        LogUtil.e("pushMessage doDistrubte privatemsg watch not found.");
                    }
                }else{
                    startWelcomeActivity();
                }
            }else if("GroupMessage".equals(msgType)){
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                String gid=(String)jsonObject.get("GID");
                // Group messages go to the first watch of the family named by GID; a null or empty
                // list is only logged.
                ArrayList<WatchData> watchs=bralalorApp.getCurUser().getWatchListByFamily(gid);
                if(watchs!=null&&!watchs.isEmpty()){
                    Intent secondeIntent = new Intent(JumpDistrbuteActivity.this, GroupMessageActivity.class);
                    secondeIntent.putExtra("watch_id", watchs.get(0).getEid());
                    secondeIntent.putExtra("json_msg", jsonObject.toJSONString());
                    PushMessageRouter.startPushTarget(JumpDistrbuteActivity.this,secondeIntent);
                }else{
                    LogUtil.e("pushMessage doDistrubte groupmsg watch not found.");
                }
            }else if("CombinGroupMsg".equals(msgType)){
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                String gid=(String)jsonObject.get("GID");
                // Combined group messages open the group chat by GID directly, with no watch
                // lookup.
                Intent secondeIntent = new Intent(JumpDistrbuteActivity.this, GroupChatActivity.class);
                secondeIntent.putExtra("gid",gid);
                PushMessageRouter.startPushTarget(JumpDistrbuteActivity.this,secondeIntent);
            }else if("PrivateMessage".equals(msgType)){
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                String gid=(String)jsonObject.get("GID");
                Iterator<WatchData> watchIter = bralalorApp.getWatchList().iterator();
                while (watchIter.hasNext()) {
                    tempWatch = watchIter.next();
                    // Private messages match the watch whose private group ID equals GID, again
                    // keeping the last match.
                    if (gid.equals(bralalorApp.getWatchPrivateGid(tempWatch.getEid()))) {
                        watchData = tempWatch;
                    }
                }
                if (watchData != null) {
                    Intent secondeIntent = new Intent(JumpDistrbuteActivity.this, PrivateMessageActivity.class);
                    secondeIntent.putExtra("watch_id", watchData.getEid());
                    secondeIntent.putExtra("json_msg", jsonObject.toJSONString());
                    PushMessageRouter.startPushTarget(JumpDistrbuteActivity.this,secondeIntent);
                } else {
                    LogUtil.e("pushMessage doDistrubte privatemsg watch not found.");
                }
            }else if ("FindWeb".equals(msgType)) {
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);

                // A dev_server_flag above 0 sets the mode flag that the channel lookup below
                // receives.
                boolean isDevMode = bralalorApp.getIntValue("dev_server_flag",0) > 0;
                String url = (String)jsonObject.get("url");
                // A URL that fails isValidFindWebUrl is never opened; the user is sent to the
                // welcome screen and the method returns after finishing.
                if (!CommonUtil.isValidFindWebUrl(url)) {
                    LogUtil.e("FindWeb invalid url, scheme/host mismatch. url=" + url);
                    startWelcomeActivity();
                    finish();
                    return;
                }
                WebViewUtil.onNextPage(JumpDistrbuteActivity.this,url,WebViewUtil.onGetChannalByUrl(url,isDevMode,"channel_sub_find"));
            }else if ("System".equals(msgType)) {
                // A false result from the router is only logged, and nothing else is started here.
                if (!PushMessageRouter.handleSystemMessage(this, bralalorApp, msgContent)) {
                    LogUtil.e("pushMessage doDistrubte system watch not found.");
                }
            } else if ("Other".equals(msgType)) {
                PushMessageRouter.handleOtherMessage(this);
            } else if ("MoveWatchV2".equals(msgType)) {
                if (!PushMessageRouter.handleMoveWatchV2Message(this, bralalorApp, msgContent)) {
                    LogUtil.e("pushMessage doDistrubte MoveWatchV2 failed.");
                }
            } else {
                startWelcomeActivity();
            }
        }else{
            startWelcomeActivity();
        }
        // Every path ends the activity, either here or just before an early return, so it does not
        // stay on screen after routing.
        finish();
    }
}
