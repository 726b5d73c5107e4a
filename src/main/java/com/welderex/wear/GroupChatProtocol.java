/*
 * Builds group-chat requests for the cloud bridge, turns fetched group messages into stored chat
 * entries and notifications, and fetches voice-message URLs over HTTP. Cloud calls send a
 * MyMsgData through the app's net service, and the caller's CloudCallback gets the reply.
 * saveGroupChatList replaces the user's group list, brings the local group and member tables in
 * line with it, and then calls fetchGroupMessages for each group. Fetched pages go through
 * handleMessagePush, dispatchMessageList and handleIncomingMessage, which writes history rows and
 * calls showGroupMsgNotification. The HTTP helpers run on RxJava new-thread schedulers and report
 * through ResultCallback.
 */
package com.welderex.wear;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.NotificationStatisticsActivity;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BadgeUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Holds only static methods and two constant URLs. No call returns data: results arrive through a
 * CloudCallback, a ResultCallback or the app state that handleIncomingMessage and
 * saveGroupChatList update.
 */
public class GroupChatProtocol {

    /**
     * Both URLs are built once, when the class loads, so a later change to the files domain in
     * DomainConfig does not reach them.
     */
    public static final String uploadPath = DomainConfig.getInstance().getFilesDomain() + "/upload";
    public static final String downloadPath = DomainConfig.getInstance().getFilesDomain() + "/download";

    /**
     * As used here, code 1 carries the response text and -1 carries an error text or the raw
     * server reply. The HTTP helpers below call it from a worker thread, not the main thread.
     */
    public interface ResultCallback {
        void onResult(int code, String msg);
    }

    /**
     * Receives a payload whose "List" array holds group messages; fetchGroupMessages sends its
     * successful replies here.
     */
    static void handleMessagePush(BralalorApp app, JSONObject PL){
        GroupChatProtocol.dispatchMessageList(app, PL);
    }

    //群聊：查询群列表
    public static void queryGroupList(BralalorApp app, CloudCallback callback)
    {
        //创建cloudbrige发送请求
        MyMsgData data = new MyMsgData();
        // Every cloud-bridge request here has the same setup: a 15000 ms (15 s) timeout, the
        // caller's callback, and a message built from a command code, a fresh serial number from
        // TimeUtil and the session token.
        data.setTimeout(15000L);
        JSONArray PL = new JSONArray();
        data.setCallback(callback);
        // The payload is an empty array, so the request carries only the command code, serial
        // number and token.
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20291, TimeUtil.generateMsgSN(), app.getToken(), PL));
        // If the net service is null, the request is dropped and the callback is never called, so
        // the caller gets no reply at all.
        if (app.getNetService() != null)
        {
            app.getNetService().sendNetMsg(data);
        }
    }

    /**
     * Asks for up to 200 messages of one group. Keys have the form "GP/<gid>/MSG/<reversed time>".
     * One bound comes from the saved key for this group, or from the current local time when no
     * key is saved. The other bound comes from a fixed timestamp string. Replies with rc 1 are
     * passed to handleMessagePush.
     */
    public static void fetchGroupMessages(final BralalorApp app, final String gid) {
        StringBuilder sbKeyBegin = new StringBuilder();
        StringBuilder sbKeyEnd = new StringBuilder();

        // The asterisk literal is the default returned when nothing is stored under
        // "next_key"+gid, and the check below treats it as "no saved key".
        String nextKey = app.getStringValue("next_key" + gid, "**********");
        sbKeyBegin.append("GP/");
        sbKeyBegin.append(gid + "/MSG/");
        if (!nextKey.equals("**********")) {
            sbKeyBegin.append(TimeUtil.getReversedOrderTime(nextKey));
        } else {
            sbKeyBegin.append(TimeUtil.getReversedOrderTime(TimeUtil.getTimeStampLocal()));
        }

        // Both bounds share the "GP/<gid>/MSG/" prefix, so the range stays inside this group's
        // message keys.
        sbKeyEnd.append("GP/").append(gid + "/MSG/").append(TimeUtil.getReversedOrderTime("21000101010101001"));

        MyMsgData cloudmsg = new MyMsgData();
        cloudmsg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject rsp) {

                // Only rc 1 is handled. Any other result is dropped, with no log and no retry.
                if (CloudBridgeUtil.getCloudMsgRC(rsp) == 1) {
                    JSONObject PL = CloudBridgeUtil.getCloudMsgPL(rsp);
                    GroupChatProtocol.handleMessagePush(app, PL);
                }
            }
        });
        JSONObject PL = new JSONObject();
        PL.put("GID", gid);
        // The key built from the fixed timestamp goes in "KeyBegin", and the saved or current-time
        // key goes in "KeyEnd".
        PL.put("KeyBegin", sbKeyEnd.toString());
        PL.put("KeyEnd", sbKeyBegin.toString());
        PL.put("Size", 200);
        cloudmsg.setReqMsg(app.obtainCloudMsgContent(40411, PL));
        app.getNetService().sendNetMsg(cloudmsg);
    }

    /**
     * Parses one message key, finds the matching group of the current user, and skips the sender's
     * own messages and any type that is not listed. It then builds a ChatMsgEntity, stores its
     * content, inserts it into chat history, updates the group's next key and unread flag, posts a
     * "connect" event and shows a notification.
     */
    public static void handleIncomingMessage(BralalorApp app, String Key, JSONObject message){
        // Key parsing, traced on "GP/g1/MSG/123": dropping 3 characters gives "g1/MSG/123". The
        // first '/' is at index 2, so GID is "g1", and sub2 starts 5 characters later, at index 7,
        // giving "123".
        String Key2 = Key.substring(3);
        String sub2 = Key2.substring(Key2.indexOf('/')+5);
        String GID = Key2.substring(0, Key2.indexOf('/'));

        // A message is handled once for each group in the list whose id equals GID. The "continue"
        // statements below move on to the next group, not to the next message.
        for (GroupChatBean item : app.getCurUser().getGroupChatList()) {
            if (GID.equals(item.getId())){
                String EID = (String) message.get("EID");

                // Messages whose EID is the current user's own EID create no history row and no
                // notification.
                if (EID.equals(app.getCurUser().getEid()))//self msg
                    continue;
                // 异步或者轮询获取群聊天信息的指定返回内容
                String type = (String) message.get("Type");
                // Types outside this list are ignored completely: no history row, no notification
                // and no key update.
                if ((type.equals("voice")) || (type.equals("sos")) ||(type.equals("record"))
                        || (type.equals("text")) || (type.equals("image"))
                        || (type.equals("video")) || (type.equals("photo"))
                        || (type.equals("emoji")) || (type.equals("xunpay"))
                        || (type.equals("videoCall")) || (type.equals("voicenew")) ) {
                    // Each type maps to a fixed mType value. For sos and record, this step also
                    // marks the force-record as done and clears the sender's force-record state.
                    // For image and photo, it clears the sender's force-photo state.
                    ChatMsgEntity entity = new ChatMsgEntity();
                    if(type.equals("voice")) {
                        entity.setmType(1);
                    } else if(type.equals("voicenew")) {
                        entity.setmType(19);
                    } else if (type.equals("sos")) {

                        entity.setmType(2);
                        entity.setmForceRecordOk(2);
                        app.sdcardLog("sos receive record time="+TimeUtil.getTimeStampLocal()+"line="+LogUtil.getLineNumber());
                        app.setForceRecordState(EID,false);
                    } else if (type.equals("record")) {
                        entity.setmType(3);
                        entity.setmForceRecordOk(2);
                        app.sdcardLog("handleC2eResp receive force record "+LogUtil.getLineNumber());
                        app.setForceRecordState(EID,false);
                    }else if(type.equals("xunpay")) {
                        entity.setmType(12);
                    }else if(type.equals("text")) {
                        entity.setmType(6);
                    } else if(type.equals("image")) {
                        entity.setmType(7);
                        app.setForceTakePhotoState(EID,false);
                    } else if(type.equals("video")) {
                        entity.setmType(8);
                    } else if(type.equals("emoji")){
                        entity.setmType(9);
                    } else if (type.equals("photo")){
                        entity.setmType(10);
                        app.setForceTakePhotoState(EID,false);
                    }
                    else if (type.equals("videoCall")){
                        entity.setmType(11);
                    }
                    // The date comes from the time part of the key, not from the message body. The
                    // duplicate check just below uses the group id plus this date, so a message
                    // fetched a second time is skipped before any file is written.
                    entity.setmDate(TimeUtil.getOrderTime(sub2));
                    // Duration, ImageWidth and ImageHeight are optional fields and are cast
                    // straight to Integer when present.
                    if (message.get("Duration") != null){
                        entity.setmDuration((Integer)message.get("Duration"));
                    }
                    if (message.get("ImageWidth") != null){
                        entity.setImageWith((Integer)message.get("ImageWidth"));
                    }
                    if (message.get("ImageHeight") != null){
                        entity.setImageHeight((Integer)message.get("ImageHeight"));
                    }
                    entity.setmSrcId(EID);
                    entity.setmIsFrom(true);
                    entity.setmPlayed(false);
                    entity.setmFamilyId(item.getId());
                    //t_chat_history表中已有该消息则跳过
                    if (ChatHistoryDao.getInstance(app.getApplicationContext()).isMsgExist(item.getId(), entity.getmDate()))
                        continue;
                    // Everything from content storage to the notification sits in one try block.
                    // If any step fails, such as bad Base64 or a file write error, the exception
                    // is only logged, and this message gets no history row, no key update and no
                    // notification.
                    try {
                        // text, emoji, xunpay and videoCall keep the raw Content string in
                        // mAudioPath. video and photo do the same and also start a download. image
                        // and the voice-like types are decoded from Base64 into files.
                        if(type.equals("text")) {
                            entity.setmPlayed(true);
                            entity.setmAudioPath((String) message.get("Content"));
                        }else if (type.equals("image")) {
                            entity.setmPlayed(true);

                            // Image bytes are written unencrypted to the chat cache directory
                            // under a new file name from getImageFileName, and that file path is
                            // stored.
                            byte[] decodedByte = Base64.decode((String) message.get("Content"), Base64.NO_WRAP);
                            File photo = new File(BralalorApp.getChatCacheDir().getPath(), BralalorApp.getImageFileName());
                            FileOutputStream fos = new FileOutputStream(photo);
                            try {
                                fos.write(decodedByte);
                            } finally {
                                fos.close();
                            }

                            entity.setmAudioPath(photo.getPath());
                        }else if (type.equals("video") || type.equals("photo")) {
                            entity.setmPlayed(true);
                            entity.setmAudioPath((String) message.get("Content"));
                            String videoPath = entity.getmAudioPath();
                            // The stored Content string and the sender's EID are passed to
                            // downloadNoticeVideo, with null as the third argument.
                            app.downloadNoticeVideo(EID,videoPath,null);
                        }else if (type.equals("emoji") || type.equals("xunpay")) {
                            entity.setmPlayed(true);
                            entity.setmAudioPath((String) message.get("Content"));
                        }else if(type.equals("videoCall")){
                            entity.setmPlayed(true);
                            entity.setmAudioPath((String) message.get("Content"));
                        }else if(type.equals("voicenew")) {
                            // voicenew keeps its content in mContent rather than mAudioPath and is
                            // the only listed type besides voice, sos and record left unplayed.
                            entity.setmContent((String)message.get("Content"));
                        }
                        else{
                            // voice, sos and record arrive as Base64 audio. The bytes are
                            // encrypted with AESUtil before they are written to the chat data
                            // directory, so the decoded plain bytes are not what lands in the
                            // file.
                            byte[] decodedByte = Base64.decode((String) message.get("Content"), Base64.NO_WRAP);
                            File file = new File(app.getChatCacheDataDir().getPath(), BralalorApp.getChatFileName());
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(AESUtil.getInstance().encrypt(decodedByte));
                            } finally {
                                fos.close();
                            }
                            entity.setmAudioPath(file.getPath());
                        }
                        // While an SOS is running, the entity is added to every collection map
                        // that already holds a list under this group id. Maps without such a list
                        // are left unchanged.
                        if (app.getmSosStartFlag()){
                            for (String key : app.getmSosCollectList().keySet()){
                                HashMap<String, ArrayList<ChatMsgEntity>> map = app.getmSosCollectList().get(key);
                                if (map.get(item.getId()) != null){
                                    app.sdcardLog("sos receive record add list. time="+TimeUtil.getTimeStampLocal()+"line="+LogUtil.getLineNumber());
                                    map.get(item.getId()).add(entity);
                                }
                            }

                        }

                        //t_chat_history表加入该数据
                        ChatHistoryDao.getInstance(app.getApplicationContext()).insertChatMsg(item.getId(), entity);

                        //刷新聊天页最新记录的key值
                        app.setNextGroupChatContentKey(item.getId(),TimeUtil.timeInc(TimeUtil.getOrderTime(sub2)));

                        //刷新消息页的未读聊天记录数量
                        app.setHasNewGroupChatMsg(item.getId(),true);

                        //复用异步消息的机制，把刷新未读数量和聊天界面的广播发出去
                        ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
                        // The event carries the new entity's date under "Date" and is posted in
                        // order on the "connect" channel.
                        connectEvent.putExtra("Date",entity.getmDate());
                        LiveEventBus.get("connect").postOrderly(connectEvent);

                        AndroidUtil.isXIAOMI();
                        // The relation name starts as the no_remark_name string and is replaced
                        // only when a phone entry is found for the sender's EID within the group's
                        // description.
                        String nickname = app.getString(R.string.no_remark_name);
                        PhoneNumber phone = app.getPhoneNumberByEid(entity.getmSrcId(),item.getDescription());
                        if (phone != null) {
                            nickname = app.getRelation(phone);
                        }
                        String pkgnickname = app.getString(R.string.no_name);
                        // The watch nickname starts as the no_name string and takes the nickname
                        // of the first watch whose EID equals the sender's EID.
                        for (int i = 0; i<app.getWatchList().size();i++) {
                            WatchData data = app.getWatchList().get(i);
                            if(data.getEid().equals(EID)) {
                                pkgnickname = data.getNickname();
                                break;
                            }
                        }
                        boolean isgroup = true;
                        // If the sender's EID is among the group's member names, the watch
                        // nickname is shown; otherwise the relation name is shown. For example, a
                        // sender who is not in getMemberNames() is shown by their phone relation
                        // name.
                        if (!item.getMemberNames().contains(EID)) isgroup = false;
                        String usemember = isgroup ? pkgnickname:nickname;
                        // The voice label is the default, so voice, voicenew, sos and record all
                        // show it. text is the only type that shows its actual content.
                        String content = usemember+"："+app.getString(R.string.content_voice);
                        if(type.equals("text")) {
                            content = usemember+"："+ entity.getmAudioPath();
                        } else if (type.equals("image")||type.equals("photo")) {
                            content = usemember+"："+app.getString(R.string.content_image);
                        } else if (type.equals("video")) {
                            content = usemember+"："+app.getString(R.string.content_video);
                        } else if (type.equals("emoji")){
                            content = usemember+"："+app.getString(R.string.content_emoji);
                        } else if (type.equals("videoCall")){
                            content = usemember+"："+app.getString(R.string.content_videocall);
                        } else if(type.equals("xunpay")) {
                            content = usemember+"："+app.getString(R.string.content_xunpay);
                        }
                        // The group's description is passed in the eid parameter, the title is
                        // built from the group name, and the group id becomes the notification
                        // tag.
                        showGroupMsgNotification(app,item.getDescription(), app.getString(R.string.group_chat_notificationtitle,item.getName()),content, item.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        app.sdcardException("getvoice",e);
                    }
                }
            }
        }
    }
    /**
     * Returns the description of the current user's group whose id equals the entity's family id,
     * or an empty string when no group matches.
     */
    public static String getGroupName(BralalorApp app, ChatMsgEntity data) {
        String familyId = data.getmFamilyId();
        ArrayList<GroupChatBean> list = app.getCurUser().getGroupChatList();
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).getId().equals(familyId)) return list.get(index).getDescription();
        }
        return "";
    }
    /**
     * Asks the download endpoint for a voice-message URL. The reply is Base64 AES text, decrypted
     * before it is handed to the callback with code 1. An HTTP failure, an exception, or a null or
     * numeric reply gives code -1.
     */
    public static void fetchVoiceDownloadUrl(final BralalorApp app, String key, final ResultCallback callback) {
        String sid = app.getToken();

        JSONObject params = new JSONObject();
        params.put("key", key);
        params.put("sid",sid);
        // Request body: the JSON {"key","sid"} is AES-CBC encrypted with the app AES key as both
        // key and IV, then Base64-encoded without line wraps, and the raw token is appended in
        // plain text.
        final String send_str = Base64.encodeToString(
                AESUtil.encryptAESCBC(params.toJSONString(),
                app.getAES_KEY(), app.getAES_KEY()), Base64.NO_WRAP) + app.getToken();

        // These one-element arrays let the anonymous classes share state. Despite its name, the
        // flag is set to true only when the HTTP call fails, and onComplete then reports -1 with
        // the fixed message text.
        final boolean[] success = {false};
        final String[] message = {"getVoiceMsgDownloadUrl http fail"};
        // Both scheduling and observation use new threads, so the callback runs off the main
        // thread and must not touch views directly.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                LogUtil.e("getVoiceMsgDownloadUrl request key="+key);
                // If httpPost throws inside subscribe, Observable.create sends the exception to
                // onError, and the callback gets -1 with the exception's message.
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(downloadPath, send_str);
                if (response.isSuccess()) {
                    e.onNext(response.data);
                } else {
                    LogUtil.e("GroupChatProtocol", "getVoiceMsgDownloadUrl http fail "+response);
                    success[0] = true;
                }
                e.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        // A null body, or one that ToolUtils.isNumberic accepts, is treated as an
                        // error and passed on raw with -1, without any decryption attempt.
                        if (s==null||ToolUtils.isNumberic(s)) {
                            LogUtil.e("getVoiceMsgDownloadUrl onNext result err.");
                            callback.onResult(-1, s);
                            return;
                        }

                        byte[] erBytes = Base64.decode(s, Base64.NO_WRAP);
                        // The reply is decrypted with the net service's AES key as both key and
                        // IV. This is a different source from app.getAES_KEY(), which encrypted
                        // the request.
                        byte[] deBytes = AESUtil.decryptAESCBC(erBytes,app.getNetService().getAesKey(),app.getNetService().getAesKey());
                        String text = new String(deBytes);
                        LogUtil.e("getVoiceMsgDownloadUrl onNext result : "+text);
                        callback.onResult(1, text);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError : "+e.getMessage());
                        callback.onResult(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // onComplete also runs after a successful onNext, but the flag is still
                        // false then, so a success produces just one callback.
                        if (success[0]) {
                            callback.onResult(-1, message[0]);
                        }
                    }
                });
    }

    /**
     * Uses the same request encryption and reply handling as fetchVoiceDownloadUrl, but against
     * uploadPath. Here the result is logged after the callback runs, and onError does not log.
     */
    public static void fetchVoiceUploadUrl(final BralalorApp app, String key, final ResultCallback callback) {

        String sid = app.getToken();
        JSONObject params = new JSONObject();
        params.put("key", key);
        params.put("sid", sid);
        final String send_str = Base64.encodeToString(
                AESUtil.encryptAESCBC(params.toJSONString(),
                        app.getAES_KEY(), app.getAES_KEY()), Base64.NO_WRAP) + app.getToken();

        final boolean[] success = {false};
        final String[] message = {"getVoiceUploadURL http fail"};
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                LogUtil.e("getVoiceUploadURL request key : "+key);
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(uploadPath, send_str);
                if (response.isSuccess()) {
                    e.onNext(response.data);
                } else {
                    LogUtil.e("GroupChatProtocol", "getVoiceUploadURL http fail "+response);
                    success[0] = true;
                }
                e.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        if (s==null||ToolUtils.isNumberic(s)) {
                            LogUtil.e("getVoiceUploadURL onNext result err.");
                            callback.onResult(-1, s);
                            return;
                        }
                        byte[] erBytes = Base64.decode(s, Base64.NO_WRAP);
                        byte[] deBytes = AESUtil.decryptAESCBC(erBytes,app.getNetService().getAesKey(),app.getNetService().getAesKey());
                        String text = new String(deBytes);
                        // The decrypted text goes to the callback before it is logged, so a
                        // callback that throws also skips the log line.
                        callback.onResult(1, text);
                        LogUtil.e("getVoiceUploadURL onNext result : "+text);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (success[0]) {
                            callback.onResult(-1, message[0]);
                        }
                    }
                });
    }

    //群聊：创建群
    public static void createGroupChat(BralalorApp app, String gname, String gicon, String eid, String deviceEid, List<Memberbean> members, CloudCallback callback)
    {
        //创建cloudbrige发送请求
        MyMsgData data = new MyMsgData();
        // The payload holds the group name, icon, admin EID, device EID and a fixed type value of
        // 3, plus the member array built below.
        data.setTimeout(15000L);
        JSONObject PL = new JSONObject();
        PL.put("name", gname);
        PL.put("icon", gicon);
        PL.put("adminEid", eid);
        PL.put("type", 3);
        PL.put("deviceEid", deviceEid);
        JSONArray eids = new JSONArray();
        // Each member is sent as {eid, nickName, headIcon, eType}. updateGroupMembers uses the
        // same shape, and saveGroupChatList reads the same fields back from "endpoints".
        for (int i = 0; i < members.size(); i++){
            Memberbean bean = members.get(i);
            JSONObject oPL = new JSONObject();
            oPL.put("eid", bean.getMemberId());
            oPL.put("nickName", bean.getName());
            oPL.put("headIcon", bean.getAvatarUrl());
            oPL.put("eType", bean.getType());
            eids.add(oPL);
        }
        PL.put("eids", eids);
        data.setCallback(callback);
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20011, TimeUtil.generateMsgSN(), app.getToken(), PL));
        if (app.getNetService() != null)
        {
            app.getNetService().sendNetMsg(data);
        }
    }

    //群聊：获取群信息
    public static void queryGroupInfo(BralalorApp app, String gid, CloudCallback callback)
    {
        //创建cloudbrige发送请求
        MyMsgData data = new MyMsgData();
        // The payload is only the group id under "GID".
        data.setTimeout(15000L);
        JSONObject PL = new JSONObject();
        PL.put("GID", gid);
        data.setCallback(callback);
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20021, TimeUtil.generateMsgSN(), app.getToken(), PL));
        if (app.getNetService() != null)
        {
            app.getNetService().sendNetMsg(data);
        }
    }
    //修改群成员
    public static void updateGroupMembers(BralalorApp app, String gid, List<Memberbean> members, int opType, CloudCallback callback)
    {
        //创建cloudbrige发送请求
        MyMsgData data = new MyMsgData();
        // opType is sent unchanged, so the caller decides what kind of change the member list
        // stands for.
        data.setTimeout(15000L);
        JSONObject PL = new JSONObject();
        PL.put("GID", gid);
        PL.put("opType", opType);
        JSONArray eids = new JSONArray();
        for (Memberbean bean : members){
            JSONObject oPL = new JSONObject();
            oPL.put("eid", bean.getMemberId());
            oPL.put("nickName", bean.getName());
            oPL.put("headIcon", bean.getAvatarUrl());
            oPL.put("eType", bean.getType());
            eids.add(oPL);
        }
        PL.put("eids", eids);
        data.setCallback(callback);
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20321, TimeUtil.generateMsgSN(), app.getToken(), PL));
        if (app.getNetService() != null)
        {
            app.getNetService().sendNetMsg(data);
        }
    }

    //修改群信息
    public static void updateGroupInfo(BralalorApp app, String gid, String gname, String gicon, CloudCallback callback)
    {
        //创建cloudbrige发送请求
        MyMsgData data = new MyMsgData();
        // Name, icon and GID all go in one payload. This method does not change the local group
        // list or the tables.
        data.setTimeout(15000L);
        JSONObject PL = new JSONObject();
        PL.put("name", gname);
        PL.put("icon", gicon);
        PL.put("GID", gid);
        data.setCallback(callback);
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20201, TimeUtil.generateMsgSN(), app.getToken(), PL));
        if (app.getNetService() != null)
        {
            app.getNetService().sendNetMsg(data);
        }
    }

    //群聊：解散群 (the owner's dissolve; no CID for it is named elsewhere, 20331 follows the member change 20321)
    public static void dissolveGroupChat(BralalorApp app, String gid, CloudCallback callback)
    {
        // Only the request is sent. The local group list and tables stay as they are until
        // saveGroupChatList runs again with a server list that no longer has this group, and then
        // prunes it.
        MyMsgData data = new MyMsgData();
        data.setTimeout(15000L);
        JSONObject PL = new JSONObject();
        PL.put("GID", gid);
        data.setCallback(callback);
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20331, TimeUtil.generateMsgSN(), app.getToken(), PL));
        if (app.getNetService() != null)
        {
            app.getNetService().sendNetMsg(data);
        }
    }

    /**
     * Goes through the "List" array in order and passes each item, along with its "Key" string, to
     * handleIncomingMessage.
     */
    private static void dispatchMessageList(BralalorApp app, JSONObject PL) {
        JSONArray messages = (JSONArray) PL.get("List");
        for (int index = 0; index < messages.size(); index++) {
            JSONObject message = (JSONObject) messages.get(index);
            String Key = (String)message.get("Key");
            GroupChatProtocol.handleIncomingMessage(app, Key, message);
        }
    }

    /**
     * Parses the GID the same way handleIncomingMessage does: "GP/g1/MSG/…" gives "g1". Returns
     * true only if the current user's group list has a group with that id.
     */
    public static boolean isInGroupChat(BralalorApp app, String Key) {
        String Key2 = Key.substring(3);
        String GID = Key2.substring(0, Key2.indexOf('/'));

        for (int index = 0; index < app.getCurUser().getGroupChatList().size(); index++) {
            if (app.getCurUser().getGroupChatList().get(index).getId().equals(GID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the user's groups from a server reply, in this order: parse, replace the in-memory
     * list, prune local groups that are gone, save groups and members, then fetch each group's
     * messages.
     */
    public static void saveGroupChatList(BralalorApp app, JSONObject data) {
        ArrayList<GroupChatBean> GroupChatList = new ArrayList<>();
        ArrayList<Memberbean> SaveFamilyGroupList = new ArrayList<>();
        // "PL" is an array with one object per group. Each object has a GID, a name, an icon, an
        // admin EID, a device EID and an "endpoints" member array.
        JSONArray PL = (JSONArray) data.get("PL");
        for (int index = 0; index < PL.size(); index++) {
            JSONObject message = (JSONObject) PL.get(index);
            String GID = (String) message.get("GID"); //群 id又用作群内消息key
            String name = (String) message.get("name");
            String icon = (String) message.get("icon");
            String adminEid = (String) message.get("adminEid");
            String deviceEid = (String) message.get("deviceEid");
            List<Memberbean> members = new ArrayList<>();

            JSONArray endpoints = (JSONArray) message.get("endpoints"); //群内成员
            for (int idx=0;idx < endpoints.size();idx++) {
                JSONObject endpoint = (JSONObject) endpoints.get(idx);

                String eid = (String) endpoint.get("eid");
                String nickName = (String) endpoint.get("nickName");
                String headIcon = (String) endpoint.get("headIcon");
                Integer eType = (Integer) endpoint.get("eType");

                Memberbean bean = new Memberbean(eid,nickName,headIcon,eType);
                // The remark holds the GID, which ties each member row to its group. A person who
                // belongs to two groups produces two beans, one for each GID.
                bean.setRemark(GID);
                SaveFamilyGroupList.add(bean);
                members.add(bean);
            }

            GroupChatBean bean = new GroupChatBean(GID, name, deviceEid, adminEid);
            bean.replaceMembers(members);
            GroupChatList.add(bean);
        }
        // clear() empties the old list object, so any code still holding that reference now sees
        // it empty.
        if (app.getCurUser().getGroupChatList()!=null) {
            app.getCurUser().getGroupChatList().clear();
        }
        // The new list has to be in place before the fetches at the end, because
        // handleIncomingMessage drops messages whose GID is not in getGroupChatList.
        app.getCurUser().setGroupChatList(GroupChatList);
        LogUtil.e("parseJSONObjectGroups GroupChatList size = "+app.getCurUser().getGroupChatList().size());
        //删除本地多余群聊和成员
        GroupChatManager manager = GroupChatManager.getInstance(app.getApplicationContext());
        GroupChatDao dao = GroupChatDao.getInstance(app.getApplicationContext());
        List<GroupChatBean> list = manager.getGroupList(app.getCurUser().getEid());
        // Any locally stored group for this user whose id is missing from the server list is
        // removed, together with its member rows.
        for (int index=0;index<list.size();index++) {
            GroupChatBean group = list.get(index);
            boolean isExist = false;
            for (int i=0;i<GroupChatList.size();i++) {
                GroupChatBean channal = GroupChatList.get(i);
                if (group.getId().equals(channal.getId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                manager.removeGroup(app.getCurUser().getEid(),group.getId());
                dao.deleteMembers(group.getId());
            }
        }
        //存储群聊和成员
        for (int idx =0;idx<GroupChatList.size();idx++) {
            // Every group in the server list is saved, whether it already existed locally or not.
            manager.saveGroup(app.getCurUser().getEid(),GroupChatList.get(idx));
        }
        for (int idx =0;idx<SaveFamilyGroupList.size();idx++) {
            // The flat member list is inserted one bean at a time, so a member of several groups
            // is inserted once for each group.
            dao.insertMember(SaveFamilyGroupList.get(idx));
        }
        //取各群聊的新消息
        for (int idx =0;idx<GroupChatList.size();idx++) {
            // Each group's fetch runs asynchronously, and its messages arrive later through the
            // fetch callback.
            fetchGroupMessages(app, GroupChatList.get(idx).getId());
        }
    }

    /**
     * Posts a high-priority notification for one group with a back stack into GroupChatActivity.
     * It is skipped while that group's chat is open or while the message page is shown. Sound and
     * channel are chosen by package name, and the tag is the group id, so each group keeps one
     * notification.
     */
    private static void showGroupMsgNotification(BralalorApp app, String eid, String title, String content, String gid) {
        NotificationManager notificationManager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        // On API 26 and newer, the channel name depends on the package name. Older versions build
        // without a channel.
        if (Build.VERSION.SDK_INT < 26) {
            builder = new Notification.Builder(app);
        } else{
            if (app.getPackageName().equals("com.bralalor.client"))
                builder = NotificationBuilders.createBuilder(app, "Mitu");
            else
                builder = NotificationBuilders.createBuilder(app, "EvdeVan");
        }
        // The builder has already been created, but it is discarded when this skip applies. A null
        // gid never triggers either skip.
        if (gid != null && app.getGroupMsgOpenGid() != null && app.getGroupMsgOpenGid().equals(gid)) {
            LogUtil.i("LauncherBadge", "GroupChatProtocol.recvMsgNotify skip reason=groupChatOpen gid=" + gid);
            LogUtil.e("xlk recvMsgNotify 1");
            return;
        }
        if (gid != null && app.getIsMsgPage()) {
            LogUtil.i("LauncherBadge", "GroupChatProtocol.recvMsgNotify skip reason=onMsgPage gid=" + gid);
            LogUtil.e("xlk recvMsgNotify 2");
            return;
        }

        // Tapping the notification opens GroupChatActivity, with NotificationStatisticsActivity
        // and then MainActivity under it on the back stack.
        Intent intent = new Intent(app, MainActivity.class);
        Intent intent2 = new Intent(app, NotificationStatisticsActivity.class);
        Intent intent3 = new Intent(app, GroupChatActivity.class);

        if (eid != null) {
            intent.putExtra("eid_notify_click", eid);
            intent2.putExtra("eid_notify_click", eid);
            intent3.putExtra("watch_id", eid);
        }
        intent3.putExtra("gid",gid);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(app);
        stackBuilder.addNextIntent(intent);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.addNextIntent(intent3);
        // The current time, cast to int, is used as the request code, so a new notification does
        // not overwrite the extras of an earlier pending intent that has the same intents.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent((int)System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder
                .setTicker(title)
                .setSmallIcon(R.drawable.ic_launcher_transparent_48x48)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
        // The launcher badge shows the app's total unread count, not a count for this group alone.
        int unreadCount = app.getTotalUnreadMsgCount();
        LogUtil.i("LauncherBadge", "GroupChatProtocol.recvMsgNotify gid=" + gid
                + " type=" + title
                + " totalUnread=" + unreadCount
                + " breakdown={" + app.buildTotalUnreadBreakdownForLog() + "}");
        BadgeUtils.setBadget(app, notification, unreadCount, "GroupChatProtocol.recvMsgNotify gid=" + gid);

        notification.icon = R.drawable.ic_launcher_transparent_48x48;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        // A custom sound is set for three package names only. For any other package, defaults
        // turns on vibration only, so the notification makes no sound.
        if (app.getPackageName().equals("com.bralalor.client"))
            notification.sound = Uri.parse("android.resource://" + "com.bralalor.client" + "/" + R.raw.evdevan);
        else if (app.getPackageName().equals("com.evdevan.xun"))
            notification.sound = Uri.parse("android.resource://" + "com.evdevan.xun" + "/" + R.raw.evdevan);
        else if (app.getPackageName().equals("com.xiaotongren.watch"))
            notification.sound = Uri.parse("android.resource://" + "com.xiaotongren.watch" + "/" + R.raw.evdevan);
        // The LED is green and blinks 1000 ms on, 1000 ms off.
        notification.ledARGB = 0xFF00FF00;
        notification.ledOnMS = 1000; //闪烁时间，毫秒
        notification.ledOffMS = 1000; //闪烁间隔，毫秒
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Cancelling first removes the group's previous notification, then the newest one is
        // posted under the same tag and id 40.
        notificationManager.cancel(gid, 40);
        notificationManager.notify(gid, 40, notification);

    }

    /**
     * Copies the focus watch's nickname and head path onto that watch's member row in group gid.
     * When either value differs, it updates the database row and replaces the in-memory member
     * list.
     */
    public static void syncFocusWatchMember(BralalorApp app, String gid) {
        List<Memberbean> members = GroupChatDao.getInstance(app).queryMembers(gid);
        WatchData data = app.getCurUser().getFocusWatch();
        app.getCurUser().queryFamilyByGid(data.getFamilyId()).getMemberList();

        for (int idx =0;idx<members.size();idx++) {
            Memberbean bean = members.get(idx);
            boolean isChange = false;
            // Only the member whose id equals the focus watch's EID can change. The flag is reset
            // for every member.
            if (bean.getMemberId().equals(data.getEid())) {
                if (!bean.getName().equals(data.getNickname())) {
                    isChange = true;
                    bean.setName(data.getNickname());
                }

                if (!bean.getAvatarUrl().equals(data.getHeadPath())) {
                    isChange = true;
                    bean.setAvatarUrl(data.getHeadPath());
                }
            }
            // On a change, the whole list loaded from the database, including the updated bean,
            // replaces the in-memory members of the group.
            if (isChange) {
                GroupChatDao.getInstance(app).updateMember(bean);
                app.getCurUser().getGrouopChatByGid(gid).replaceMembers(members);
            }
        }
    }

    /**
     * PUTs the raw bytes to the given URL with no encryption and hands the response text to the
     * callback unchanged with code 1. It reports failures in the same way as the URL fetchers
     * above.
     */
    public static void uploadVoiceMsg(String url, byte[] file, final ResultCallback callback) {
        final boolean[] success = {false};
        final String[] message = {"uploadVoiceMsg http fail"};
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // An exception thrown by httpPut reaches onError, which passes -1 and the
                // exception message to the callback.
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPut(url, file);
                if (response.isSuccess()) {
                    e.onNext(response.data);
                } else {
                    LogUtil.e("GroupChatProtocol", "uploadVoiceMsg http fail "+response);
                    success[0] = true;
                }
                e.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtil.e("uploadVoiceMsg onNext result : "+s);
                        callback.onResult(1, s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (success[0]) {
                            callback.onResult(-1, message[0]);
                        }
                    }
                });
    }
}
