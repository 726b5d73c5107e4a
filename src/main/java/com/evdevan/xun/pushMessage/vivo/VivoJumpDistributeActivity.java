/*
 * Handles a tapped vivo push notification by opening the target screen and finishing at once.
 * onCreate reads the Type and Content extras and checks whether other activities of the app are
 * already tracked. Chat and video-call payloads are matched to a watch and routed through
 * PushMessageRouter, while a FindWeb URL must pass CommonUtil's check before WebViewUtil opens it.
 * System, Other and MoveWatchV2 are delegated to PushMessageRouter, and anything else, including
 * an intent with no extras, shows the welcome screen.
 */
package com.evdevan.xun.pushMessage.vivo;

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

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class VivoJumpDistributeActivity extends Activity {
    /**
     * Opens the welcome screen by explicit component. This is the fallback for an unknown or
     * missing Type, for no extras, for a bad FindWeb URL and for a VideoCall that arrives before
     * the app is running.
     */
    private void startWelcomeActivity(){
        Intent it = new Intent();
        // The package "com.evdevan.xun" is hard-coded and must match the application id, or the
        // welcome screen will not resolve.
        ComponentName cn = new ComponentName("com.evdevan.xun", WelcomeActivity.class.getName());
        it.setComponent(cn);
        startActivity(it);
    }
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        BralalorApp app = (BralalorApp)this.getApplication();
        LogUtil.e("PushMessage doDistrubte.");
        int currentTaskCount = 0;
        Intent in = getIntent();
        // appAlive becomes true only for two or more tracked activities. For example, 0 or 1 keeps
        // it false.
        currentTaskCount = ActivityLifecycleUtils.getActivityList().size();
        boolean appAlive = false;//app是否已启动，注意：已退到后台也算启动
        if (currentTaskCount > 1) {
            appAlive = true;
        }else{
            appAlive = false;
        }
        // getStringExtra gives null for an absent key. Because every comparison puts the constant
        // first, a null Type falls to the last else and does not throw.
        if (in.getExtras() != null )
        {
            String msgType = in.getStringExtra("Type");
            String extra = in.getStringExtra("Content");
            LogUtil.e("pushMessage doDistrubte Type=" + msgType);
            LogUtil.e("pushMessage doDistrubte Content=" + extra);
            // With the app not alive, a VideoCall only starts the welcome screen, and the Content
            // payload is never parsed.
            if("VideoCall".equals(msgType)){
                if(!appAlive) {
                    startWelcomeActivity();
                }else {
                    JSONObject json = null;
                    // If Content does not parse to a JSON object, the activity finishes early with
                    // no screen started.
                    json = (JSONObject) JSONValue.parse(extra);
                    if (json == null) {
                        finish();
                        return;
                    }
                    // The PL field is itself a JSON string and needs its own parse. Its SEID is
                    // then matched against each watch's eid.
                    JSONObject plJson = (JSONObject) JSONValue.parse((String) json.get("PL"));
                    if (plJson == null) {
                        finish();
                        return;
                    }
                    String watchData = (String) plJson.get("SEID");
                    WatchData findWatch = null;
                    ArrayList<WatchData> watchList = app.getWatchList();
                    // There is no break, so duplicate eids resolve to the last watch in the list.
                    for (WatchData wd : watchList) {
                        if (watchData.equals(wd.getEid())) {
                            findWatch = wd;
                        }
                    }
                    if (findWatch != null) {
                        // json_msg carries the full outer message, including PL, alongside the
                        // matched watch_id.
                        Intent privateActivity = new Intent(VivoJumpDistributeActivity.this, PrivateMessageActivity.class);
                        privateActivity.putExtra("watch_id", findWatch.getEid());
                        privateActivity.putExtra("json_msg", json.toJSONString());
                        PushMessageRouter.route(this, privateActivity);
                    } else {
                        LogUtil.e("pushMessage doDistrubte privatemsg watch not found.");
                    }
                }
            }else if("GroupMessage".equals(msgType)){
                JSONObject json = (JSONObject) JSONValue.parse(extra);
                String gid=(String)json.get("GID");
                // The family named by GID supplies its watch list, and index 0 gives the watch_id.
                // A null or empty list is logged and nothing opens.
                ArrayList<WatchData> 	localList=app.getCurUser().getWatchListByFamily(gid);

                if(localList!=null&&!localList.isEmpty()) {
                    Intent groupActivity = new Intent(VivoJumpDistributeActivity.this, GroupMessageActivity.class);
                    groupActivity.putExtra("watch_id", localList.get(0).getEid());
                    groupActivity.putExtra("json_msg", json.toJSONString());
                    PushMessageRouter.route(this, groupActivity);
                }else{
                    LogUtil.e("pushMessage doDistrubte groupmsg watch not found.");
                }
            }else if("CombinGroupMsg".equals(msgType)) {
                JSONObject json = (JSONObject) JSONValue.parse(extra);
                String gid = (String) json.get("GID");

                // Group chat opens from the GID alone, without any watch matching.
                Intent groupActivity = new Intent(VivoJumpDistributeActivity.this, GroupChatActivity.class);
                groupActivity.putExtra("gid", gid);

                PushMessageRouter.route(this, groupActivity);
            }else if("PrivateMessage".equals(msgType)){
                JSONObject json = (JSONObject) JSONValue.parse(extra);
                String gid=(String)json.get("GID");
                WatchData findWatch=null;
                ArrayList<WatchData> watchList=app.getWatchList();
                // Each watch's private group id, fetched from the app by eid, is compared with
                // GID. The last matching watch is kept.
                for( WatchData wd :watchList){
                    if(gid.equals(app.getWatchPrivateGid(wd.getEid()))){
                        findWatch=wd;
                    }
                }
                if(findWatch!=null) {
                    Intent privateActivity = new Intent(VivoJumpDistributeActivity.this, PrivateMessageActivity.class);
                    privateActivity.putExtra("watch_id", findWatch.getEid());
                    privateActivity.putExtra("json_msg", json.toJSONString());
                    PushMessageRouter.route(this, privateActivity);
                }else{
                    LogUtil.e("pushMessage doDistrubte privatemsg watch not found.");
                }
            }else if("FindWeb".equals(msgType)){
                JSONObject json = (JSONObject) JSONValue.parse(extra);
                boolean isDevMode = false;
                // A dev_server_flag of 1 or more switches on dev mode, which is passed on to the
                // channel lookup.
                int versionFlag = app.getIntValue("dev_server_flag", 0);
                if(versionFlag>0){
                    isDevMode = true;
                }
                String targetUrl = (String)json.get("url");
                // 校验发现页 URL scheme + host，防止跳转到非信任地址
                if (!CommonUtil.isValidFindWebUrl(targetUrl)) {
                    LogUtil.e("FindWeb invalid url, scheme/host mismatch. url=" + targetUrl);
                    startWelcomeActivity();
                    finish();
                    return;
                }
                // The channel is derived by WebViewUtil from the URL, the dev-mode flag and the
                // key channel_sub_find.
                WebViewUtil.onNextPage(this,targetUrl,WebViewUtil.onGetChannalByUrl(targetUrl,isDevMode,"channel_sub_find"));
            }else if("System".equals(msgType)) {
                // PushMessageRouter parses and routes this payload itself. A false return is only
                // logged, and finish still runs below.
                if (!PushMessageRouter.handleSystemMessage(this, app, extra)) {
                    LogUtil.e("pushMessage doDistrubte system watch not found.");
                }
            }else if("Other".equals(msgType)){
                PushMessageRouter.handleOther(this);
            }else if("MoveWatchV2".equals(msgType)) {
                if (!PushMessageRouter.handleMoveWatchV2(this, app, extra)) {
                    LogUtil.e("pushMessage doDistrubte MoveWatchV2 failed.");
                }
            }else{
                startWelcomeActivity();
            }
        }else{
            startWelcomeActivity();
        }
        // Branches that return early have already called finish, so every normal path closes this
        // activity here.
        finish();

    }
}
