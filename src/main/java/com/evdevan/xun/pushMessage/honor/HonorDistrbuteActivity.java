/*
 * Opens the screen that matches a tapped push notification, using the Type and Content string
 * extras, and then finishes itself. The chat types parse Content as JSON and find the watch or
 * group through BralalorApp before passing the next intent to PushMessageRouter.startPushTarget.
 * System, Other and MoveWatchV2 are delegated to PushMessageRouter, and FindWeb opens a web page
 * after its URL passes a check. A missing bundle, an unknown type, or a VideoCall arriving while
 * ActivityLifecycleUtils lists at most one activity all lead to WelcomeActivity.
 */
package com.evdevan.xun.pushMessage.honor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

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
public class HonorDistrbuteActivity extends Activity {
    private void startWelcomeActivity(){
        Intent intent = new Intent();
        // The welcome screen is addressed by an explicit package name and class name.
        intent.setComponent(new ComponentName("com.evdevan.xun",WelcomeActivity.class.getName()));
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BralalorApp bralalorApp=(BralalorApp)getApplication();
        LogUtil.e("PushMessage doDistrubte.");
        Intent intent=getIntent();
        WatchData watchData=null;
        WatchData tempWatch=null;
        boolean isAppAllDestroy=false;
        // The flag is set only when more than one activity is tracked; for example, a list of two
        // gives true and a list of one gives false.
        if(ActivityLifecycleUtils.getActivityList().size()>1){
            isAppAllDestroy=true;
        }else{
            isAppAllDestroy=false;
        }
        if(intent.getExtras()!=null){
            String msgType=intent.getStringExtra("Type");
            String msgContent=intent.getStringExtra("Content");
            // Type and Content are logged on separate lines before any parsing, so a message that
            // fails later still shows up in the log.
            LogUtil.e("pushMessage doDistrubte Type="+msgType);
            LogUtil.e("pushMessage doDistrubte Content="+msgContent);
            if("VideoCall".equals(msgType)){
                if(isAppAllDestroy) {
                    // The PL field inside VideoCall content is a JSON string of its own and needs
                    // a second parse. A null at either step finishes the activity at once.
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
                    // Every watch is checked and the last one whose EID equals SEID is kept,
                    // because the loop has no break.
                    Iterator<WatchData> watchIter = bralalorApp.getWatchList().iterator();
                    while (watchIter.hasNext()) {
                        tempWatch = watchIter.next();
                        if (seid.equals(tempWatch.getEid())) {
                            watchData = tempWatch;
                        }
                    }
                    if (watchData != null) {
                        Intent secondeIntent = new Intent(HonorDistrbuteActivity.this, PrivateMessageActivity.class);
                        secondeIntent.putExtra("watch_id", watchData.getEid());
                        // The full outer JSON, not the inner PL object, is forwarded as json_msg.
                        secondeIntent.putExtra("json_msg", jsonObject.toJSONString());
                        PushMessageRouter.startPushTarget(HonorDistrbuteActivity.this,secondeIntent);
                    } else {
                        LogUtil.e("pushMessage doDistrubte privatemsg watch not found.");
                    }
                }else{
                    startWelcomeActivity();
                }
            }else if("GroupMessage".equals(msgType)){
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                String gid=(String)jsonObject.get("GID");
                // Only the first watch of the family found for GID is used; a null or empty result
                // only writes a log line.
                ArrayList<WatchData> watchs=bralalorApp.getCurUser().getWatchListByFamily(gid);
                if(watchs!=null&&!watchs.isEmpty()){
                    Intent secondeIntent = new Intent(HonorDistrbuteActivity.this, GroupMessageActivity.class);
                    secondeIntent.putExtra("watch_id", watchs.get(0).getEid());
                    secondeIntent.putExtra("json_msg", jsonObject.toJSONString());
                    PushMessageRouter.startPushTarget(HonorDistrbuteActivity.this,secondeIntent);
                }else{
                    LogUtil.e("pushMessage doDistrubte groupmsg watch not found.");
                }
            }else if("CombinGroupMsg".equals(msgType)){
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                String gid=(String)jsonObject.get("GID");
                // This branch needs only the GID and opens the group chat without looking up a
                // watch.
                Intent secondeIntent = new Intent(HonorDistrbuteActivity.this, GroupChatActivity.class);
                secondeIntent.putExtra("gid",gid);
                PushMessageRouter.startPushTarget(HonorDistrbuteActivity.this,secondeIntent);
            }else if("PrivateMessage".equals(msgType)){
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                String gid=(String)jsonObject.get("GID");
                Iterator<WatchData> watchIter = bralalorApp.getWatchList().iterator();
                while (watchIter.hasNext()) {
                    tempWatch = watchIter.next();
                    // The GID is compared with each watch's private group ID, and a later match
                    // replaces an earlier one.
                    if (gid.equals(bralalorApp.getWatchPrivateGid(tempWatch.getEid()))) {
                        watchData = tempWatch;
                    }
                }
                if (watchData != null) {
                    Intent secondeIntent = new Intent(HonorDistrbuteActivity.this, PrivateMessageActivity.class);
                    secondeIntent.putExtra("watch_id", watchData.getEid());
                    secondeIntent.putExtra("json_msg", jsonObject.toJSONString());
                    PushMessageRouter.startPushTarget(HonorDistrbuteActivity.this,secondeIntent);
                } else {
                    LogUtil.e("pushMessage doDistrubte privatemsg watch not found.");
                }
            }else if ("FindWeb".equals(msgType)) {
                JSONObject jsonObject=(JSONObject)JSONValue.parse(msgContent);
                // A dev_server_flag above 0 changes the flag passed to the channel lookup for the
                // page.
                boolean isDevMode = bralalorApp.getIntValue("dev_server_flag",0) > 0;
                String url = (String)jsonObject.get("url");
                // An unchecked URL is not loaded. The user is sent to the welcome screen instead,
                // and the activity finishes and returns at once.
                if (!CommonUtil.isValidFindWebUrl(url)) {
                    LogUtil.e("FindWeb invalid url, scheme/host mismatch. url=" + url);
                    startWelcomeActivity();
                    finish();
                    return;
                }
                WebViewUtil.onNextPage(HonorDistrbuteActivity.this,url,WebViewUtil.onGetChannalByUrl(url,isDevMode,"channel_sub_find"));
            }else if ("System".equals(msgType)) {
                if (!PushMessageRouter.handleSystemMessage(this, bralalorApp, msgContent)) {
                    LogUtil.e("pushMessage doDistrubte system watch not found.");
                }
            } else if ("Other".equals(msgType)) {
                PushMessageRouter.handleOtherMessage(this);
            } else if ("MoveWatchV2".equals(msgType)) {
                // A failed MoveWatchV2 routing is only logged, and nothing else is started.
                if (!PushMessageRouter.handleMoveWatchV2Message(this, bralalorApp, msgContent)) {
                    LogUtil.e("pushMessage doDistrubte MoveWatchV2 failed.");
                }
            } else {
                startWelcomeActivity();
            }
        }else{
            startWelcomeActivity();
        }
        // All branches reach this call unless they already finished and returned, so the activity
        // never remains after routing.
        finish();
    }
}
