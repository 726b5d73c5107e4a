/*
 * Loads a user's or group's chat history from the server and rebuilds the local chat store from
 * it. getHistoryChatRecord sends an encrypted request for up to 50 records and decrypts the JSON
 * reply on the Retrofit callback. Each record goes to handleGroupVoiceMessage or
 * handlePrivateChat, chosen by chatType. Both handlers skip messages already stored under the same
 * family id and order time, save voice or image payloads as cache files, insert a ChatMsgEntity
 * through ChatHistoryDao and return that time. Before the first insert, one family's local history
 * is cleared. The returned times are then posted together as a single LiveEventBus event on the
 * "connect" channel.
 */
package com.evdevan.xun.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.welderex.wear.ChatApiClient;
import com.welderex.wear.ChatHistoryDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.FamilyData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRecordUtil {
    private static final String TAG = "ChatRecordUtil";
    /**
     * Supplies the current user, cache directories, AES key, token and SOS state used by every
     * method here.
     */
    BralalorApp mApp;
    /**
     * getHistoryChatRecord takes the group path only for CHAT_TYPE_GROUP_NORMAL; any other value,
     * not just CHAT_TYPE_PRIVATE, takes the private path.
     */
    public static final int CHAT_TYPE_PRIVATE = 0;//私聊
    public static final int CHAT_TYPE_GROUP_NORMAL = 1;//多手表群的聊天

    public ChatRecordUtil(BralalorApp app) {
        mApp = app;
    }

    /**
     * Maps a private-chat type string to the integer code stored on the entity, with 0 for any
     * unlisted type; a null type throws NullPointerException, as a switch on a null String does.
     */
    private int getMessageType(String type) {
        switch (type) {
            case "text":
                return 6;
            case "voice":
                return 1;
            case "photo":
                return 10;
            case "video":
                return 8;
            case "videoCall":
                return 11;
            case "xunpay":
                return 12;
            case "cloudAlbum":
                return 14;
            case "xunapp":
                return 13;
            case "emoji":
                return 9;
            case "compress":
                return 15;
            case "cmccAuth":
                return 16;
            case "cmccOpen":
                return 17;
            default:
                return 0;
        }
    }

    //合并聊天信息时的消息类型
    private int getMessageTypeByOfflineType(String type) {
        // Unlike getMessageType, this also maps "image", "record" and "sos", while "cloudAlbum",
        // "cmccAuth" and "cmccOpen" fall to 0 here.
        switch (type) {
            case "text":
                return 6;
            case "image":
                return 7;
            case "voice":
                return 1;
            case "photo":
                return 10;
            case "video":
                return 8;
            case "videoCall":
                return 11;
            case "record":
                return 3;
            case "sos":
                return 2;
            case "xunpay":
                return 12;
            case "xunapp":
                return 13;
            case "emoji":
                return 9;
            case "compress":
                return 15;
            default:
                return 0;
        }
    }


    //群聊+多手表 离线 type:常见的语音 视频 录音 和奇葩的图片：image
    private String handleGroupVoiceMessage(FamilyData family,String dstEid, String oldWatchEid,String time ,String type, String msg,int duration) {
        // A gid with no matching family comes in as null; returning null means the record adds no
        // date to the notification.
        if(family ==null){
            return null;
        }
        ChatMsgEntity _msg = new ChatMsgEntity();
        // The order time is set first because it is the duplicate key checked on the next line,
        // together with the family id.
        _msg.setmDate(TimeUtil.getOrderTime(time));
        //如果已经存在则直接跳过
        boolean b = ChatHistoryDao.getInstance(mApp).isMsgExist(family.getFamilyId(), _msg.getmDate());//判断消息是否存在
        if (b) {
            //msg already exist, discard
            return null;
        } else {
            _msg.setmType(getMessageTypeByOfflineType(type));
            _msg.setmSrcId(dstEid);//src
            // A sender equal to the current user's eid, or a null sender, makes the message
            // outgoing and already sent (1); any other sender makes it incoming.
            if (_msg.getmSrcId() != null && !_msg.getmSrcId().equals(mApp.getCurUser().getEid())) {
                _msg.setmIsFrom(true);

            } else {
                _msg.setmIsFrom(false);
                _msg.setmSended(1);
            }

            _msg.setmFamilyId(family.getFamilyId());
            // A duration of 0 leaves the entity's default value untouched.
            if (duration != 0) {
                _msg.setmDuration(duration);
            }
            _msg.setOldWatchEID(oldWatchEid);
            // Each branch below decides what mAudioPath holds: the raw message text, a local file
            // path, or nothing for "record".
            if (type.equals("record")) {
                _msg.setmForceRecordOk(2);
                _msg.setmPlayed(false);//力荐录音 和普通语音一样
            } else if (type.equals("image")) {
                _msg.setmPlayed(true);//图片消息
                // The image payload is Base64-decoded and written unencrypted to the chat cache
                // directory; if the write fails the error is only printed, and the path is still
                // stored.
                byte[] buf = Base64.decode(msg, Base64.NO_WRAP);
                File fpath_dst = new File(BralalorApp.getChatCacheDir().getPath(), BralalorApp.getImageFileName());
                try (FileOutputStream fos = new FileOutputStream(fpath_dst)) {
                    fos.write(buf);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                _msg.setmAudioPath(fpath_dst.getPath());

            } else if (type.equals("text")) {
                _msg.setmPlayed(true);//文字消息 直接显示
                _msg.setmAudioPath(msg);
            }else if (type.equals("video") || type.equals("photo")){
                _msg.setmPlayed(true);//视频消息
                // Incoming video and photo keep msg as given, and so does outgoing video; an
                // outgoing photo points to the cache copy of its last path segment, e.g. msg
                // "a/b/c.jpg" gives "/c.jpg", which resolves to <chat cache dir>/c.jpg.
                if(_msg.getmIsFrom()){
                    _msg.setmAudioPath(msg);
                } else if(type.equals("photo")) {
                    String filename = msg.substring(msg.lastIndexOf("/"));
                    filename = new File(BralalorApp.getChatCacheDir().getPath(), filename).getAbsolutePath();
                    _msg.setmAudioPath(filename);
                }else{
                    _msg.setmAudioPath(msg);
                }
                // The download is requested for both video and photo, whatever the direction.
                mApp.downloadNoticeVideo(oldWatchEid, msg, null);
        }else if (type.equals("emoji")){
                _msg.setmPlayed(true);//文字表情
                _msg.setmAudioPath(msg);
            }
            else if(type.equals("xunpay")){
                _msg.setmPlayed(true);//寻支付
                _msg.setmAudioPath(msg);
            } else if(type.equals("xunapp")){
                _msg.setmPlayed(true);//小程序
                _msg.setmAudioPath(msg);
            } else if(type.equals("videoCall")){
                _msg.setmPlayed(true);//视频通话
                _msg.setmAudioPath(msg);
            } else if(type.equals("compress")){
                _msg.setmPlayed(true);
                _msg.setmAudioPath(msg);
            } else {
                //voice
                _msg.setmPlayed(false);
                // Every type without its own branch lands here, including "voice", "sos" and
                // unknown types; the Base64 payload is encrypted with AESUtil before it is written
                // to the chat data directory.
                byte[] buf = Base64.decode(msg, Base64.NO_WRAP);
                File fpath_dst = new File(mApp.getChatCacheDataDir().getPath(), BralalorApp.getChatFileName());

                try (FileOutputStream fos = new FileOutputStream(fpath_dst)) {
                    byte[] encryVoice = AESUtil.getInstance().encrypt(buf);
                    fos.write(encryVoice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _msg.setmAudioPath(fpath_dst.getPath());

            }

            // While an SOS is active, messages for the SOS family are also appended to the app's
            // SOS chat list, before the database insert.
            if (mApp.getmSosStartFlag()) {
                if(family.getFamilyId().equals(mApp.getmSosFamily())){
                    mApp.getmSosChatList().add(_msg);
                }
            }
            ChatHistoryDao.getInstance(mApp).insertChatMsg(family.getFamilyId(), _msg);
            return _msg.getmDate();
        }
    }


    //多手表一对一聊天 离线
    private String handlePrivateChat(String familyId,String type,int duration,String dstEid, String oldWatchEid,String time,String msg) {
        // Unlike the group handler, this one builds the whole entity before the duplicate check,
        // sets the duration even when it is 0, and returns null on any exception so that nothing
        // is inserted.
        ChatMsgEntity _msg = new ChatMsgEntity();

        _msg.setmType(getMessageType(type));
        _msg.setmDuration(duration);

        _msg.setmSrcId(dstEid);

        if (_msg.getmSrcId() != null && !_msg.getmSrcId().equals(mApp.getCurUser().getEid())) {
            _msg.setmIsFrom(true);

        } else {
            _msg.setmIsFrom(false);
            _msg.setmSended(1);
        }
        // Default for voice; the text-like, video and photo branches below switch it to true.
        _msg.setmPlayed(false);
        _msg.setOldWatchEID(oldWatchEid);
        _msg.setmDate(TimeUtil.getOrderTime(time));
        _msg.setmFamilyId(familyId);

        //如果已经存在则直接跳过
        boolean b = ChatHistoryDao.getInstance(mApp.getApplicationContext()).isMsgExist(familyId, _msg.getmDate());
        if (b) {
            //msg already exist, discard
            return null;
        }

        try {
            if(type.equals("text") || type.equals("emoji") || type.equals("videoCall") || type.equals("xunpay") || type.equals("xunapp")
                    || type.equals("compress") || type.equals("cmccAuth") || type.equals("cloudAlbum") || type.equals("cmccOpen") ){
                _msg.setmPlayed(true);
                _msg.setmAudioPath(msg);
            } else if(type.equals("video") || type.equals("photo")){
                _msg.setmPlayed(true);
                if(_msg.getmIsFrom()){
                    _msg.setmAudioPath(msg);
                } else if(type.equals("photo")) {
                    String filename = msg.substring(msg.lastIndexOf("/"));
                    filename = new File(BralalorApp.getChatCacheDir().getPath(), filename).getAbsolutePath();
                    _msg.setmAudioPath(filename);
                }else{
                    _msg.setmAudioPath(msg);
                }
                mApp.downloadNoticeVideo(oldWatchEid, msg, null);
            }else {
                // Voice and any other unlisted type are stored as an encrypted file; an
                // IOException here reaches the outer catch, so the message is neither inserted nor
                // reported.
                byte[] buf = Base64.decode(msg, Base64.NO_WRAP);
                File fpath_dst = new File(mApp.getChatCacheDataDir().getPath(), BralalorApp.getChatFileName());

                try (FileOutputStream fos = new FileOutputStream(fpath_dst);) {

                    byte[] encryVoice = AESUtil.getInstance().encrypt(buf);
                    fos.write(encryVoice);
                }
                _msg.setmAudioPath(fpath_dst.getPath());
            }
            ChatHistoryDao.getInstance(mApp).insertChatMsg(familyId, _msg);
            // Runs only after a successful insert and stores timeInc of this message's order time
            // as the current user's next private chat key.
            mApp.setNextPrivateChatKey(mApp.getCurUser().getEid(),TimeUtil.timeInc(TimeUtil.getOrderTime(time)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return _msg.getmDate();
    }


    /**
     * The request body has the form {"eid":…, "groupId":…, "size":50}, so at most 50 records are
     * asked for per call.
     */
    public void getHistoryChatRecord(String eid,String groupId,int chatType){
        JSONObject data = new JSONObject();
        data.put("eid", eid);
        data.put("groupId", groupId);
        data.put("size", 50);
        LogUtil.i(TAG, "getHistoryChatRecord: " + data.toJSONString());
        // The JSON is AES-CBC encrypted with the app key used as both key and IV, Base64-encoded
        // without line wraps, and then the token is appended as plain text.
        String encryptAESCBC = Base64.encodeToString(AESUtil.encryptAESCBC(data.toJSONString(), mApp.getAES_KEY(), mApp.getAES_KEY()), Base64.NO_WRAP) + mApp.getToken();
        // Runs asynchronously; a network failure is only logged and leaves local history
        // untouched.
        ChatApiClient.postChatRecordRequest(encryptAESCBC,new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e(TAG, "getHistoryChatRecord onFailure " + t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String result = null;
                try {
                    // If the body is missing or cannot be read, result stays null and the early
                    // return below ends the handling.
                    result = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    LogUtil.e("onResponse", "getHistoryChatRecord onResponse " + e.getMessage());
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                // The reply mirrors the request: Base64 decode, then AES-CBC decrypt with the same
                // key, then parse, expecting the records under data.List.
                byte[] decode = Base64.decode(result, Base64.NO_WRAP);
                byte[] decryptAESCBC = AESUtil.decryptAESCBC(decode, mApp.getAES_KEY(), mApp.getAES_KEY());
                String decryptData = new String(decryptAESCBC);
                LogUtil.i(TAG, "onResponse: chatType = " + chatType +" decryptData = "+decryptData);
                JSONObject decodeJson = (JSONObject) JSONValue.parse(decryptData);
                JSONObject dataJson = (JSONObject) decodeJson.get("data");
                JSONArray jsonArray = (JSONArray) dataJson.get("List");
                //获取历史聊天记录 更新到本地
                if(jsonArray == null || jsonArray.isEmpty()){
                    // An empty or missing list ends the handling before any local history is
                    // cleared.
                    return;
                }
                JSONArray history_chat = new JSONArray();
                // sendDate is overwritten by every processed record, so a null result from a
                // handler is never confused with an earlier record's date.
                String sendDate = null;
                // Guarantees that local history is cleared at most once per response, just before
                // the first record is stored.
                boolean delAllMsg = false;
                for (Object o : jsonArray) {
                    boolean processed = true;
                    JSONObject recode = (JSONObject) o;
                    String type = (String) recode.get("Type");

                    String content = (String) recode.get("Content");
                    String key = (String) recode.get("Key");
                    String srcId = (String) recode.get("seid");
                    String dstEid = (String) recode.get("EID");
                    String oldWatchEid = (String) recode.get("OldEid");
                    int duration = (int) recode.get("Duration");

                    if (chatType == CHAT_TYPE_GROUP_NORMAL) {
                        switch (type) {
                            case "text":
                            case "emoji":
                            case "video":
                            case "photo":
                            case "image":
                            case "voice":
                            case "record":
                            case "xunpay":
                            case "xunapp":
                            case "videoCall":
                            case "sos":
                            case "compress":
                                // For example, the key "iot/G/voice/T" gives the gid "G" and the
                                // time "T".
                                String[] split = key.split("/");//iot/gid/type/timestamp
                                String gid = split[1];
                                String time = split[split.length-1];
                                FamilyData family = mApp.getCurUser().queryFamilyByGid(gid);
                                // Only the family of the first recognised record with a known
                                // family is cleared; records for other gids are added to their
                                // existing history.
                                if(!delAllMsg && family != null){
                                    LogUtil.i(TAG, "onResponse: delAllMsg family.getFamilyId() = "+family.getFamilyId());
                                    ChatHistoryDao.getInstance(mApp).clearChatHistory(family.getFamilyId());
                                    delAllMsg = true;
                                }
                                // If no family matches the gid, family is null and the handler
                                // returns null, so the record is skipped.
                                sendDate = handleGroupVoiceMessage(family,srcId,oldWatchEid,time,type,content,duration);
                                break;
                            default:
                                processed = false;
                                break;
                        }
                    } else{
                        if(type.equals("voice") || type.equals("emoji") || type.equals("text")
                                || type.equals("photo") || type.equals("video") || type.equals("videoCall") || type.equals("xunpay")
                        || type.equals("xunapp")|| type.equals("cloudAlbum")|| type.equals("cmccOpen")|| type.equals("cmccAuth") || type.equals("compress")){
                            // Drops the first 3 characters, takes the family id up to the next
                            // '/', and starts the time 5 characters after that '/'. For example,
                            // "ab/F1/abcdT" gives keyBody "F1/abcdT", endIndex 2, familyId "F1"
                            // and time "T".
                            String keyBody = key.substring(3);
                            int endIndex = keyBody.indexOf("/");
                            String familyId = keyBody.substring(0,endIndex);
                            final String time = keyBody.substring(endIndex+5);
                            // Unlike the group branch, the first recognised record's family is
                            // cleared even if no family data exists for it.
                            if(!delAllMsg){
                                LogUtil.i(TAG, "onResponse: delAllMsg family.getFamilyId() = "+familyId);
                                ChatHistoryDao.getInstance(mApp).clearChatHistory(familyId);
                                delAllMsg = true;
                            }
                            sendDate = handlePrivateChat(familyId,type,duration,dstEid,oldWatchEid,time,content);
                        }else{
                            processed = false;
                        }
                    }
                    // Records with unrecognised types are left out, and so are null dates from
                    // duplicates, unknown families or failed writes.
                    if(processed){
                        if(sendDate != null){
                            history_chat.add(sendDate);
                        }
                    }
                }
                // One event is posted whose "Date" extra is a JSON array of the stored order
                // times, e.g. ["t1","t2"]; the action depends on chatType, and nothing is posted
                // if no record was stored.
                if(!history_chat.isEmpty()){
                    if(chatType == CHAT_TYPE_GROUP_NORMAL){
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
                        event.putExtra("Date",history_chat.toJSONString());
                        LiveEventBus.get("connect").postOrderly(event);
                    }else{
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.receive.private.message.notify");
                        event.putExtra("Date",history_chat.toJSONString());
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                }
            }
        });

    }
}
