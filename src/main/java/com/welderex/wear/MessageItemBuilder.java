/*
 * Builds the summary rows (MessageItemData) of a message list: one family-chat, optional
 * private-chat and one notice row per watch, one row per group chat, plus homework,
 * notice-summary, system, platform and knowledge rows. loadAllMessages drives it on a background
 * executor: it reads the last stored message of each conversation from ChatHistoryDb, turns each
 * into a row through the build methods, reads pinned state from stored values, sorts, and hands
 * the whole list to MessageCallback.onMessageList. Later rows arrive one by one through
 * onMessageItem. Rows are told apart by integer type codes: 0 family, 1 private, 2 notice, 4
 * platform, 5 system, 6 summary, 7 knowledge, 8 group chat and 9 homework. addOrReplaceMessage,
 * loadTopStates and sortByTop key their logic on these codes.
 */
package com.welderex.wear;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 负责构建各类消息摘要项
 */
public class MessageItemBuilder {

    /**
     * Takes a raw ArrayList and passes it to the typed builder as an unchecked conversion. Every
     * element must therefore really be a MessageItemData, or the builder's loop throws
     * ClassCastException.
     */
    static MessageItemData getNoticeSummary(BralalorApp app, ArrayList messages){
        return buildNoticeSummary(app, messages);
    }
    
    /**
     * These package-level create methods only delegate to the private build methods.
     * loadAllMessages builds its rows through them.
     */
    static MessageItemData createGroupChatMessage(BralalorApp app, ChatMsgEntity data, GroupChatBean gcb, WatchData w){
        return buildGroupChatMessage(app, data, gcb, w);
    }
    static MessageItemData createFamilyChatMessage(BralalorApp app, ChatMsgEntity data, WatchData w){
        return buildFamilyChatMessage(app, data, w);
    }
    static MessageItemData createNoticeMessage(BralalorApp app, NoticeMsgData data, WatchData w){
        return buildNoticeMessage(app, data, w);
    }
    static MessageItemData createPrivateChatMessage(BralalorApp app, ChatMsgEntity data, WatchData w){
        return buildPrivateChatMessage(app,data, w);
    }

    /**
     * Emits the knowledge row (type 7) only when the stored JSON under "knowledge_update_data" has
     * "show" equal to 1. The row's content is that raw JSON string, and its top value starts at 0.
     */
    public static void addKnowledgeLessonItem(BralalorApp app, MessageCallback callback) {

        String data = app.getStringValue("knowledge_update_data", "");
        LogUtil.e("addKnowledgeLessonItem data : "+data);

        MessageItemData item = new MessageItemData();
        item.setTitle(app.getString(R.string.knowledge));
        item.setType(7);
        item.setContent(data);
        item.setTop(0);
            // An empty stored value means nothing was saved, so the row is hidden without trying
            // to parse it.
            if (data.equals("")){
                item.setVisible(false);
            }
            else {
                // The parse result is cast to JSONObject and "show" is unboxed as Integer. For
                // example, {"show":1} makes the row visible, while {"show":0} hides it.
                JSONObject jsonObject = (JSONObject) JSONValue.parse(data);
                item.setVisible((Integer) jsonObject.get("show") == 1);
            }

        // The callback runs only for a visible row. A hidden row produces no call at all.
        if (item.getVisible()) {
            callback.onMessageItem(item);
        }
    }
    
    /**
     * Makes the type 6 summary row. Its content and time are copied from the first type 2 (notice)
     * row in the list's current order. With no notice row it keeps the "more_message" text and a
     * null time.
     */
    private static MessageItemData buildNoticeSummary(BralalorApp app, ArrayList<MessageItemData> messages) {
        MessageItemData item = new MessageItemData();
        item.setTitle(app.getString(R.string.remind_title));
        item.setType(6);
        item.setContent(app.getString(R.string.more_message));
        MessageItemData noticeMsgData = null;
        // The first match wins. loadAllMessages sorts by top state and time before calling this,
        // so the copied notice is the highest-ranked one.
        for(MessageItemData message : messages){
            if(message.getType() == 2){
                noticeMsgData = message;
                break;
            }
        }
        if(noticeMsgData != null){
            LogUtil.e("noticeMsgData -- " + noticeMsgData);
            LogUtil.e("noticeMsgData -- " + noticeMsgData.getContent());
            item.setContent(noticeMsgData.getContent());
            item.setTime(noticeMsgData.getTime());
        }
        return item;
    }

    /**
     * Returns a new list holding only the platform (4) and system (5) rows, in their original
     * order. The input list is not modified.
     */
    public static ArrayList<MessageItemData> filterSystemMessages(ArrayList<MessageItemData> items){
        ArrayList<MessageItemData> result = new ArrayList<>();
        for (MessageItemData item : items){
            if (item.getType() == 4 || item.getType() == 5) {
                result.add(item);
            }
        }
        return result;
    }
    
    /**
     * Turns a stored notice into display text by its msgType. The content format differs by type:
     * "key_value" for 1, a JSON object for most others, and "remaining_total" for 5. Cases that
     * set nothing return an empty string, and unknown types get the no_operation text.
     */
    private static String getNoticeContent(BralalorApp app, NoticeMsgData data, WatchData w) {
        String content = "";
        int type = data.getMsgType();
        switch (type) {
            case 1:
                // Splits at the last underscore, so "a_b_c" gives key "a_b" and value "c".
                // TextFormatter then builds the sentence using the watch nickname.
                String key = data.getContent().substring(0, data.getContent().lastIndexOf("_"));
                String value = data.getContent().substring(data.getContent().lastIndexOf("_") + 1);
                content = TextFormatter.formatTypeText(app, key, value, w.getNickname());
                break;
            case 2:
                try {
                    String timeStamp = null;
                    int etype = -1;
                    String fenceName = "";
                    // Fence event JSON: EFence carries Type and Name, and an optional Location
                    // carries timestamp. Type 1 means entering and 2 means leaving; any other type
                    // leaves the builder empty, so content is "". Any exception is printed and
                    // leaves content "".
                    JSONObject json = (JSONObject) JSONValue.parse(data.getContent());
                    JSONObject efInfo = null ;
                    if(json != null)
                    efInfo = (JSONObject) json.get("EFence");
                    if(json != null && json.get("Location") != null)
                    timeStamp = (String) ((JSONObject)json.get("Location")).get("timestamp");
                    if(efInfo != null && efInfo.get("Type") != null)
                    etype = (int) efInfo.get("Type");
                    fenceName = efInfo != null ? (String) efInfo.get("Name") : "";

                    StringBuilder builder = new StringBuilder();
                    if(etype == 1){
                        //in
                        if(timeStamp == null){
                            builder.append(app.getString(R.string.entered_EF,w.getNickname(),fenceName));
                        }else{
                            String formatTime = TimeUtil.getTimeHHMM(timeStamp);
                            builder.append(app.getString( R.string.enter_EF_work,w.getNickname(),formatTime,fenceName));
                        }
                    }else if(etype == 2){
                        //out
                        if(timeStamp == null){
                            builder.append(app.getString(R.string.left_EF,w.getNickname(),fenceName));
                        }else{
                            String formatTime = TimeUtil.getTimeHHMM(timeStamp);
                            builder.append(app.getString( R.string.left_EF_work,w.getNickname(),formatTime,fenceName));
                        }
                    }
                    content = builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                content = app.getString(R.string.elec_loff, w.getNickname());
                break;
            case 4:
                // Content is passed as-is to TextFormatter.formatPercent together with the
                // nickname.
                content = TextFormatter.formatPercent(app, w.getNickname(), data.getContent());
                break;
            case 5:
                try {
                    // Content is "remaining_total", split at the first underscore. For example,
                    // "3_16" gives remaining 3 and total 16.
                    Integer storageRemainderSize = Integer.valueOf(data.getContent().substring(0, data.getContent().indexOf("_")));
                    Integer storageTotalSize = Integer.valueOf(data.getContent().substring(data.getContent().indexOf("_") + 1));
                    // Example "3_16": 3 <= 16/2 = 8, so the under-half text is chosen. Example
                    // "10_16": 10 > 8 and 10 < 16, so the normal text is chosen. A remaining value
                    // of at least the total also takes the under-half text.
                    if(storageRemainderSize <= (storageTotalSize / 2) || storageRemainderSize >= storageTotalSize){
                        content = app.getString(R.string.text_device_storage_space_under_half, w.getNickname(), storageRemainderSize);
                    }else{
                        content = app.getString(R.string.text_device_storage_space, w.getNickname(), storageRemainderSize);
                    }
                }catch (Exception e){
                    // Any parse failure, such as no underscore or non-numeric parts, shows the
                    // under-half text with 0.
                    content = app.getString(R.string.text_device_storage_space_under_half, w.getNickname(), 0);
                }
                break;
            case 6:
                try {
                    JSONObject json = (JSONObject) JSONValue.parse(data.getContent());
                    // A non-empty SimNo gives the invalid-card text with the number formatted by
                    // StrUtil. A missing or empty SimNo, or a parse error, gives the no-card text.
                    content = json.get("SimNo") != null && json.get("SimNo").toString().length() > 0
                            ? app.getString(R.string.sim_card_invalid, w.getNickname(), StrUtil.formatSimNoForDisplay(json.get("SimNo").toString()))
                            : app.getString(R.string.sim_card_no_exist, w.getNickname());
                } catch (Exception e) {
                    content = app.getString(R.string.sim_card_no_exist, w.getNickname());
                }
                break;
            case 7:
                content = data.getContent();
                break;
            case 8:
                // Status 100 and status 105 each pick their own string, with the file name filled
                // in. Any other status leaves content "".
                JSONObject json = (JSONObject) JSONValue.parse(data.getContent());
                String contentName = (String) json.get("file");
                int status = (int) json.get("status");
                if(status == 100){
                    content = app.getString(R.string.downloaded_successfully,contentName);
                }else if( status == 105){
                    content = app.getString(R.string.app_has_been_download, contentName);
                }
                break;
            case 9:
                content = app.getString(R.string.detect_strange_signal);
                // The warning sentence is appended directly to the detection sentence, with no
                // separator added.
                content += app.getString(R.string.detect_strange_signal_warning);
                break;
            case 10:
                content = app.getString(R.string.singal_no_process, data.getContent());
                break;
            case 11:
                content = "\u624b\u8868\u6d41\u91cf\u63d0\u9192";
                break;
            case 12:
                content = data.getContent();
                break;
            case 13:
                try {
                    // Reuses the json variable declared in case 8. Switch cases share one scope,
                    // so it must be assigned here before use. The code reads
                    // route_plan.EFENCE.Name; any missing level throws and is logged, leaving
                    // content "".
                    json = (JSONObject) JSONValue.parse(data.getContent());
                    json = (JSONObject) json.get("route_plan");
                    json = (JSONObject) json.get("EFENCE");
                    if (json.get("Name") != null) content = (String) json.get("Name");
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                // Runs whether or not the parse succeeded, so a failed parse still yields the
                // route-plan text with an empty name.
                content = app.getString(R.string.font_text_route_plan_msg, w.getNickname(), content);
                break;
            case 14:
                content = data.getContent();
                break;
            case 15:
                json = (JSONObject) JSONValue.parse(data.getContent());
                // Subtype "1" shows the JSON's "text" field. Any other subtype shows the raw JSON
                // content string.
                String subType = (String)json.get("subtype");
                content = data.getContent();
                if(subType.equals("1")){
                    content = (String)json.get("text");
                }
                break;
            case 16:
                json = (JSONObject) JSONValue.parse(data.getContent());
                content = (String)json.get("text");
                break;
            case 17:
                json = (JSONObject) JSONValue.parse(data.getContent());
                content = (String)json.get("msg");
                break;
            case 18:
            case 26:
            case 40:
                try {
                    json = (JSONObject) JSONValue.parse(data.getContent());
                    // Types 18, 26 and 40 share one parse. Type 40 reads "text" and falls back to
                    // a fixed link string when it is absent; types 18 and 26 read "title". A parse
                    // failure gives the no_operation text.
                    if(40 == data.getMsgType()){
                        Object obj = json.get("text");
                        content = obj != null ? obj.toString() : app.getString(R.string.wechat_link);
                    }else{
                        content = (String)json.get("title");
                    }
                } catch (Exception e) {
                    content = app.getString(R.string.no_operation);
                    LogUtil.e(e.getMessage());
                }
                break;
            case 19:
                content = app.getString(2131890420, w.getNickname());
                break;
            case 20:
                content = app.getString(2131887273, w.getNickname());
                break;
            case 21:
                content = app.getString(2131891060);
                break;
            case 22:
                content = data.getContent();
                break;
            // 警戒围栏
            case 23:
                // Null content leaves content "". Otherwise GuardNoticeHelper.getTripGuardType
                // picks the text: 2 gives the trip status text, 1 gives the trip message, and
                // anything else gives the guard message. All three are looked up by the watch eid.
                if(data.getContent() != null){
                    json = (JSONObject) JSONValue.parse(data.getContent());
                    int safeType = GuardNoticeHelper.getTripGuardType(json);
                    if(safeType == 2){
                        content = GuardNoticeHelper.getTripGuardStatusText(app,json, w.getEid());
                    }else if(safeType == 1){
                        content = GuardNoticeHelper.getTripMessageText(app,json,w.getEid(),true);
                    }else{
                        content = GuardNoticeHelper.getGuardMessageText(app, json, w.getEid());
                    }
                }
                break;
            case 24:
                content = app.getString(2131889028);
                break;
            case 25:
                json = (JSONObject) JSONValue.parse(data.getContent());
                String title = (String)json.get("msg_type");
                JSONObject efence = (JSONObject)json.get("EFence");
                // The msg_type field chooses the branch: "water" gives the sport-mode text,
                // "preciseHome" gives the at-home text, and "city" with a non-empty newEvent gives
                // the location-change text. Everything else is decided by event (in or out)
                // together with EFence etype (danger, safe or city).
                String timeStamp = (String)((JSONObject)json.get("Location")).get("timestamp");

                StringBuilder builder = new StringBuilder();
                if("water".equals(title)){
                    builder.append(w.getNickname()).append(app.getString(R.string.start_sport_mode));
                }else if("preciseHome".equals(title)){
                    builder.append(app.getString(R.string.to_home,w.getNickname()));
                }else{
                    String newEvent = (String)json.get("newEvent");
                    if(newEvent != null && !TextUtils.isEmpty(newEvent) && "city".equals(title)){
                        builder.append(GuardNoticeHelper.buildLocationChangeText(app,w.getNickname(),efence));
                    }else{
                        String etype = (String)efence.get("etype");
                        if("in".equals(json.get("event"))){
                            if("danger".equals(etype)){
                                if(timeStamp == null){
                                    // Danger events without a location timestamp fall back to the
                                    // notice's own timestamp. content only serves as a temporary
                                    // here and is overwritten after the branches.
                                    content = data.getTimestamp();
                                    if(!TextUtils.isEmpty(content)){
                                        builder.append(app.getString(R.string.enter_EF_danger,w.getNickname(),TimeUtil.getTimeHHMM(content)));
                                    }else{
                                        builder.append(app.getString(R.string.entered_EF_danger,w.getNickname()));
                                    }
                                }else{
                                    builder.append(app.getString(R.string.enter_EF_danger,w.getNickname(),TimeUtil.getTimeHHMM(timeStamp)));
                                }
                            }else if("safe".equals(etype)){
                                if(timeStamp == null){
                                    builder.append(app.getString(R.string.entered_EF_safe,w.getNickname()));
                                }else{
                                    builder.append(app.getString(R.string.enter_EF_safe,w.getNickname(),TimeUtil.getTimeHHMM(timeStamp)));
                                }
                            }else if("city".equals(etype)){
                                // A city fence without a name is shown as "...".
                                String efName = (String)efence.get("efname");
                                if(efName == null){
                                    efName = "...";
                                }
                                if(timeStamp == null){
                                    builder.append(app.getString(R.string.entered_EF,w.getNickname(),efName));
                                }else{
                                    builder.append(app.getString( R.string.enter_EF_work,w.getNickname(),TimeUtil.getTimeHHMM(timeStamp),efName));
                                }
                            }
                        }else if("out".equals(json.get("event"))){
                            if("danger".equals(etype)){
                                if(timeStamp == null){
                                    content = data.getTimestamp();
                                    if(!TextUtils.isEmpty(content)){
                                        builder.append(app.getString( R.string.left_EF_danger,w.getNickname(),TimeUtil.getTimeHHMM(content)));
                                    }else{
                                        builder.append(app.getString(R.string.left_EF_danger_leave, w.getNickname()));
                                    }
                                }else{
                                    builder.append(app.getString( R.string.left_EF_danger,w.getNickname(),TimeUtil.getTimeHHMM(timeStamp)));
                                }
                            }else if("safe".equals(etype)){
                                if(timeStamp == null){
                                    builder.append(app.getString(2131891727,w.getNickname()));
                                }else{
                                    builder.append(app.getString( R.string.left_EF_safe,w.getNickname(),TimeUtil.getTimeHHMM(timeStamp)));
                                }
                            }else if("city".equals(etype)){
                                // Same "..." placeholder for a missing name on the leaving side.
                                String efName = (String)efence.get("efname");
                                if(efName == null){
                                    efName = "...";
                                }
                                if(timeStamp == null){
                                    builder.append(app.getString(R.string.left_EF,w.getNickname(),efName));
                                }else{
                                    builder.append(app.getString( R.string.left_EF_work,w.getNickname(),TimeUtil.getTimeHHMM(timeStamp),efName));
                                }
                            }
                        }
                    }
                }
                // The builder stays empty when event or etype match no branch, so content becomes
                // "".
                content = builder.toString();
                break;
            case 27:
                content = app.getString(2131886690);
                break;
            case 28:
                content = app.getString(2131886696);
                break;
            case 29:
                json = (JSONObject) JSONValue.parse(data.getContent());
                content = (String)json.get("title");
                break;
            case 30:
                content = app.getString(2131890143);
                break;
            case 32:
                // The content is parsed, but the text uses only the nickname.
                JSONObject jsonObject = (JSONObject) JSONValue.parse(data.getContent());
                content = app.getString(R.string.education_management_content,w.getNickname());
                break;
            case 33:
                content = app.getString(2131891728, w.getNickname());
                break;
            case 34:
                content = app.getString(2131889340, w.getNickname());
                break;
            case 35:
                content = app.getString(2131890145, w.getNickname());
                break;
            case 36:
                content = app.getString(2131890144);
                break;
            case 39:
                content = app.getString(2131890146);
                break;
            // Types with no case here, such as 31, 37 and 38, also land in this default.
            default:
                content = app.getString(R.string.no_operation);
        }
        return content;
    }
    
    /**
     * Reverses String.compareTo so that sorting puts larger strings first. For example, comparing
     * "2" with "1" returns -1, so "2" comes first. For timestamp strings whose lexical order
     * follows time order, the newest comes first.
     */
    private static int reverseCompare(String a, String b){
        if(a.compareTo(b) < 0){
            return 1;
        }else if(a.compareTo(b) == 0){
            return 0;
        }else{
            return -1;
        }
    }

    /**
     * Everything runs as one task on the shared background executor, and the callback is invoked
     * from that task. A null watch list ends the task before any callback.
     */
    public static void loadAllMessages(final BralalorApp app, final boolean loadSystem, final MessageCallback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                if(app.getWatchList() == null){
                    return;
                }

                ArrayList<MessageItemData> items = new ArrayList<>();

                // With a null database no chat or notice rows are built. The homework, summary and
                // later rows are still produced.
                SQLiteDatabase db = ChatHistoryDb.getInstance(app.getApplicationContext()).getDatabase();
                if (null != db) {
                    // Copies the watch list so the loop does not iterate the app's own list while
                    // other code may change it.
                    List<WatchData> watches = new ArrayList<>(app.getWatchList());
                    for (WatchData t : watches) {
                        // Device config decides the rows per watch. The family row is added unless
                        // banned, and the private row only when its switch is on. The notice row
                        // is always added. A null query result still adds a placeholder row,
                        // because the builders handle null data.
                        if(!app.getConfigFormDeviceType(t.getDeviceType(),t.getVerCur(),t.getMachSn()).getSwitch_ban_family_chat_msg()){
                            ChatMsgEntity chatMsgData = ChatHistoryDb.getInstance(app.getApplicationContext())
                                    .queryLastChatMsg(db,t.getFamilyId());
                            items.add(createFamilyChatMessage(app, chatMsgData, t));
                        }
                        if (app.getConfigFormDeviceType(t.getDeviceType(),t.getVerCur(),t.getMachSn()).getSwitch_private_msg()) {
                            ChatMsgEntity chatMsgPrivateData = ChatHistoryDb.getInstance(app.getApplicationContext())
                                    .queryLastChatMsg(db, app.getWatchPrivateGid(t.getEid()));
                            items.add(createPrivateChatMessage(app, chatMsgPrivateData, t));
                        }
                        NoticeMsgData noticeMsgData = ChatHistoryDb.getInstance(app.getApplicationContext()).queryLastNoticeMsg(db,
                                t.getFamilyId(),app.getCurUser().getEid());
                        items.add(createNoticeMessage(app, noticeMsgData, t));
                    }
                    // Group chats whose main watch, stored in the description as an eid, is not
                    // among the user's watches are skipped and logged.
                    List<GroupChatBean> groupList = new ArrayList(app.getCurUser().getGroupChatList());
                    LogUtil.e("AllMessageLoader load GroupChatList size = " + groupList.size());
                    for (GroupChatBean gcb : groupList) {
                        String mainWatchEid = gcb.getDescription();
                        WatchData mainWatch = app.getCurUser().queryWatchDataByEid(mainWatchEid);

                        if (mainWatch == null) {
                            LogUtil.e("load groupchat : mainWatch can not find in watchlist.eid=" + mainWatchEid);
                            continue;
                        }

                        ChatMsgEntity chatMsgData = ChatHistoryDb.getInstance(app.getApplicationContext()).queryLastChatMsg(db, gcb.getId());
                        items.add(createGroupChatMessage(app, chatMsgData, gcb, mainWatch));
                        LogUtil.e("AllMessageLoader load GroupChat : " + gcb.getName());
                    }
                    // Closed only after the last query in this pass.
                    db.close();
                }
                // The homework row is included only while homework status is on.
                if(app.isHomeWorkStatus()) {
                    items.add(createHomeWorkMessage(app));
                }
                // The first load and sort orders the rows so the summary copies the top notice.
                // After the summary is appended, the pass is repeated so the summary gets its own
                // pinned state and position.
                loadTopStates(items, app);
                sortByTop(items);
                items.add(getNoticeSummary(app, items));
                loadTopStates(items, app);
                sortByTop(items);
                // The full list is delivered before the system, platform, report and knowledge
                // rows. Those follow one at a time through onMessageItem.
                callback.onMessageList(items);
                if (loadSystem) {
                    loadSystemMessages(app, callback);
                    loadPlatformMessages(app, callback);
                }
                // The report row and the knowledge row are requested on every load, whatever the
                // value of loadSystem.
                XimalayaUtil.loadXimalayaReportMsg(app,callback);
                addKnowledgeLessonItem(app,callback);
            }
        });
    }

    /**
     * Builds the homework row (type 9). It sums the stored "home_work_count"+eid values and
     * collects the non-empty "home_work_update_time"+eid values for watches whose config enables
     * homework. The watch list must not be null, because copying a null list throws. For example,
     * counts 2 and 0 with times "100" and "200" give the update text with time "200". A total of
     * 0, or no stored time, gives the no-homework text and a null time.
     */
    public static MessageItemData createHomeWorkMessage(BralalorApp app){
        MessageItemData item = new MessageItemData();
        item.setTitle(app.getString(R.string.fragment_text_home_work));
        item.setType(9);
        List<WatchData> watch = new ArrayList<>(app.getWatchList());
        List<String> updateTime = new ArrayList<>();
        int count = 0;
        for(WatchData w : watch){
            if(!app.getConfigFormDeviceType(w.getDeviceType(),w.getVerCur(),w.getMachSn()).isSwitch_baby_home_work()) continue;
            int w_count = app.getIntValue("home_work_count" + w.getEid(),0);
            String update_time = app.getStringValue("home_work_update_time" + w.getEid(),"");
            count = count+w_count;
            if(!update_time.isEmpty()){
                updateTime.add(update_time);
            }
        }
        if(count > 0 && !updateTime.isEmpty()){
            // Sorts the times descending through reverseCompare, so index 0 is the greatest, that
            // is the newest.
            updateTime.sort((a , b) -> reverseCompare(a,b));
            item.setContent(app.getString(R.string.fragment_text_home_work_update));
            LogUtil.e("loadHomeWorkMessage --- "+updateTime.get(0));
            item.setTime(updateTime.get(0));
        }else item.setContent(app.getString(R.string.no_new_homework));
        return item;
    }

    /**
     * The list variant of the callback is ignored. Each non-null message becomes a type 5 row with
     * the message's time and title, and is delivered through onMessageItem.
     */
    public static void loadSystemMessages(final BralalorApp app, final MessageCallback callback) {
        SystemMessageManager.fetchSystemMessages(app, new SystemMessageCallback() {
            @Override
            public void onSystemMessageList(ArrayList<SystemMessage> messages) {
            }

            @Override
            public void onSystemMessage(SystemMessage message) {
                if (message != null) {
                    MessageItemData systemMsgData = new MessageItemData();
                    systemMsgData.setTitle(app.getString(R.string.system_title));
                    systemMsgData.setType(5);
                    systemMsgData.setTime(message.getTime());
                    systemMsgData.setContent(message.getTitle());
                    callback.onMessageItem(systemMsgData);
                }
            }
        });
    }

    /**
     * Same as the system loader, but uses the platform fetch and makes type 4 rows with the
     * platform title.
     */
    public static void loadPlatformMessages(final BralalorApp app, final MessageCallback callback) {
        SystemMessageManager.fetchPlatformMessages(app, new SystemMessageCallback() {
            @Override
            public void onSystemMessageList(ArrayList<SystemMessage> messages) {
            }

            @Override
            public void onSystemMessage(SystemMessage message) {
                if (message != null) {
                    MessageItemData platformMsgData = new MessageItemData();
                    platformMsgData.setTitle(app.getString(R.string.platform_notification));
                    platformMsgData.setType(4);
                    platformMsgData.setTime(message.getTime());
                    platformMsgData.setContent(message.getTitle());
                    callback.onMessageItem(platformMsgData);
                }
            }
        });
    }

    /**
     * Group row (type 8) carrying the group id and the main watch. The sender label is the member
     * name matched by memberId. When the sender is the current user, the label is that user's
     * relation to the watch. A sender not found among the members gets no label.
     */
    private static MessageItemData buildGroupChatMessage(BralalorApp app, ChatMsgEntity data, GroupChatBean gcb, WatchData w) {
        MessageItemData groupChatMsgData = new MessageItemData();
        groupChatMsgData.setType(8);
        groupChatMsgData.setTitle(gcb.getName());
        groupChatMsgData.setContent(app.getString(R.string.more_message));
        groupChatMsgData.setGid(gcb.getId());
        groupChatMsgData.setWatch(w);

        if (null != data) {
            String nickname = "";

            if (!data.getmSrcId().equals(app.getCurUser().getEid())) {
                List<Memberbean> phoneNumbers = gcb.getMembers();
                for (int i = 0; i < phoneNumbers.size(); i++) {
                    Memberbean phoneNum = phoneNumbers.get(i);
                    if (phoneNum.getMemberId().equals(data.getmSrcId())) {
                        nickname = phoneNum.getName() + ":";
                        break;
                    }
                }
            } else {
                nickname = app.getCurUser().queryUserDataByEid(data.getmSrcId()).getRelation(w.getEid()) + ":";
            }
            // The stored nickname has every colon removed, including any inside the name itself.
            // The content still uses the label with its trailing colon.
            groupChatMsgData.setNickname(nickname.replace(":", ""));

            // Message types pick the text: 1, 2, 3 and 19 use the recoder content string; 7 and 10
            // use red_bag; 6 and 18 show the label plus the text stored in mAudioPath; 9 shows
            // mAudioPath alone. Any other type keeps "more_message".
            if (data.getmType() == 1
                    || data.getmType() == 2
                    || data.getmType() == 3
                    || data.getmType() == 19) {
                groupChatMsgData.setContent(nickname + app.getString(R.string.text_activity_recoder_content));
            } else if (data.getmType() == 7 || data.getmType() == 10) {
                groupChatMsgData.setContent(nickname + app.getString(R.string.red_bag));
            } else if (data.getmType() == 6) {
                groupChatMsgData.setContent(nickname + data.getmAudioPath());
            } else if (data.getmType() == 18) {
                groupChatMsgData.setContent(nickname + data.getmAudioPath());
            } else if (data.getmType() == 9) {
                groupChatMsgData.setContent(data.getmAudioPath());
            }

            groupChatMsgData.setTime(data.getmDate());
        } else {
            // With no message, a stored flag of 1 gives the row the current local time once. The
            // flag is then reset to 0, so later loads leave the time null.
            int isCurrent = app.getIntValue("group_chat_creat_current" + gcb.getId(), 0);
            if(isCurrent == 1){
                app.setValue("group_chat_creat_current" + gcb.getId(),0);
                groupChatMsgData.setTime(TimeUtil.getTimeStampLocal());
            }
        }
        return groupChatMsgData;
    }

    /**
     * Family row (type 0), titled with the watch nickname. The label is empty for the user's own
     * messages and the watch nickname for the watch's messages. For anyone else it is the contact
     * nickname from the phone numbers, or the generic family label when there is none. The label
     * keeps its trailing colon.
     */
    private static MessageItemData buildFamilyChatMessage(BralalorApp app, ChatMsgEntity data, WatchData w) {
        MessageItemData familyChatMsgData = new MessageItemData();
        familyChatMsgData.setType(0);
        familyChatMsgData.setContent(app.getString(R.string.more_message));
        familyChatMsgData.setTime(null);
        familyChatMsgData.setTitle(app.getString(R.string.private_chat_head_text, w.getNickname()));
        familyChatMsgData.setWatch(w);
        familyChatMsgData.setWatchEid(w.getEid());

        if (null != data) {
            String nickname = "";
            if (data.getmSrcId().equals(app.getCurUser().getEid())) {
                nickname = "";
            } else if (data.getmSrcId().equals(w.getEid())) {
                nickname = w.getNickname() + ":";
            } else {
                PhoneNumber phoneNum = app.getPhoneNumberByEid(data.getmSrcId(), w.getEid());
                if (phoneNum != null && phoneNum.nickname != null && phoneNum.nickname.length() > 0) {
                    nickname = phoneNum.nickname + ":";
                } else {
                    nickname = app.getString(R.string.family) + ":";
                }
            }
            familyChatMsgData.setNickname(nickname);

            // Type 8 shows the image label and 11 the group-notify label, both with the sender
            // label. Types 12 and 13 show fixed texts without it, while 9 and 20 show mAudioPath
            // as stored. Unlisted types keep "more_message" but still get the message time.
            if (data.getmType() == 1
                    || data.getmType() == 2
                    || data.getmType() == 3) {
                familyChatMsgData.setContent(nickname + app.getString(R.string.text_activity_recoder_content));
            } else if (data.getmType() == 6) {
                familyChatMsgData.setContent(nickname + data.getmAudioPath());
            } else if (data.getmType() == 7 || data.getmType() == 10) {
                familyChatMsgData.setContent(nickname + app.getString(R.string.red_bag));
            } else if (data.getmType() == 8) {
                familyChatMsgData.setContent(nickname + app.getString(R.string.image));
            } else if (data.getmType() == 9) {
                familyChatMsgData.setContent(data.getmAudioPath());
            } else if (data.getmType() == 11) {
                familyChatMsgData.setContent(nickname + app.getString(R.string.group_notify));
            } else if (data.getmType() == 12) {
                familyChatMsgData.setContent(app.getString(R.string.how_to_play));
            } else if (data.getmType() == 13) {
                familyChatMsgData.setContent(app.getString(R.string.group_red_bag_text));
            } else if(data.getmType() == 15) {
                // For type 15, mAudioPath holds JSON. A "name" field is shown in brackets after
                // the label. A missing name, a null parse or an exception falls back to the
                // compress label.
                try {
                    JSONObject json = (JSONObject)JSONValue.parse(data.getmAudioPath());
                    if (json != null) {
                        String name = (String) json.get("name");
                        if (name != null) {
                            familyChatMsgData.setContent(nickname + "[" + name + "]");
                        } else {
                            familyChatMsgData.setContent(nickname + app.getString(R.string.compress));
                        }
                    } else {
                        familyChatMsgData.setContent(nickname + app.getString(R.string.compress));
                    }
                } catch (Exception e) {
                    familyChatMsgData.setContent(nickname + app.getString(R.string.compress));
                    LogUtil.e("ChatMsgEntity.CHAT_MESSAGE_TYPE_COMPRESS:" + data.getmAudioPath());
                }
            } else if(data.getmType() == 20) {
                familyChatMsgData.setContent(data.getmAudioPath());
            }
            // Rows without data keep a null time, which sortByTop places after rows that have a
            // time.
            familyChatMsgData.setTime(data.getmDate());
        }
        return familyChatMsgData;
    }

    /**
     * Notice row (type 2) titled with the watch nickname. When a notice exists, its timestamp
     * becomes the row time and getNoticeContent supplies the text.
     */
    private static MessageItemData buildNoticeMessage(BralalorApp app, NoticeMsgData data, WatchData w) {
        MessageItemData chatWatchMsgData = new MessageItemData();
        chatWatchMsgData.setType(2);
        chatWatchMsgData.setContent(app.getString(R.string.more_message));
        chatWatchMsgData.setTime(null);
        chatWatchMsgData.setTitle(app.getString(R.string.watch_info_head_text, w.getNickname()));
        chatWatchMsgData.setWatch(w);
        chatWatchMsgData.setWatchEid(w.getEid());

        if (null != data) {
            chatWatchMsgData.setTime(data.getTimestamp());
            chatWatchMsgData.setContent(getNoticeContent(app, data, w));
        }
        return chatWatchMsgData;
    }

    /**
     * Private row (type 1), titled with the watch nickname. A nickname is stored, empty for the
     * user's own messages, but unlike the family row the content is never prefixed with it.
     */
    private static MessageItemData buildPrivateChatMessage(BralalorApp app, ChatMsgEntity data, WatchData w) {
        MessageItemData chatPrivatelMsgData = new MessageItemData();
        chatPrivatelMsgData.setType(1);
        chatPrivatelMsgData.setContent(app.getString(R.string.more_message));
        chatPrivatelMsgData.setTime(null);
        chatPrivatelMsgData.setTitle(w.getNickname());
        chatPrivatelMsgData.setWatch(w);
        chatPrivatelMsgData.setWatchEid(w.getEid());

        if (null != data) {
            String nickname = "";

            if (data.getmSrcId().equals(app.getCurUser().getEid())) {
                nickname = "";
            } else {
                nickname = w.getNickname() + ":";
            }
            chatPrivatelMsgData.setNickname(nickname);
            if (data.getmType() == 1 || data.getmType() == 2 || data.getmType() == 3) {
                chatPrivatelMsgData.setContent(app.getString(R.string.text_activity_recoder_content));
            } else if (data.getmType() == 6) {
                chatPrivatelMsgData.setContent(data.getmAudioPath());
            } else if (data.getmType() == 7 || data.getmType() == 10) {
                chatPrivatelMsgData.setContent(app.getString(R.string.red_bag));
            } else if (data.getmType() == 8) {
                chatPrivatelMsgData.setContent(app.getString(R.string.image));
            } else if (data.getmType() == 9) {
                chatPrivatelMsgData.setContent(data.getmAudioPath());
            } else if (data.getmType() == 11) {
                chatPrivatelMsgData.setContent(app.getString(R.string.group_notify));
            } else if (data.getmType() == 12) {
                chatPrivatelMsgData.setContent(app.getString(R.string.how_to_play));
            } else if (data.getmType() == 13) {
                // In this conversation type 13 carries JSON with appType. "install" gives the
                // send-install text and any other value gives the uninstall text. The family row
                // treats 13 as a fixed red-bag text instead.
                JSONObject json = (JSONObject)JSONValue.parse(data.getmAudioPath());
                String appType = (String)json.get("appType");
                if (appType.equals("install")){
                    chatPrivatelMsgData.setContent(app.getString(R.string.send_install_contact));
                }else {
                    chatPrivatelMsgData.setContent(app.getString(R.string.send_uninstall_contact));
                }
            }else if(data.getmType() == 14) {
                // Types 14, 16 and 17 put a literal ":" in front of the resource text.
                chatPrivatelMsgData.setContent(":"+app.getString(R.string.beautiful_selfie_picture));
            }else if(data.getmType() == 16) {
                chatPrivatelMsgData.setContent(":"+app.getString(R.string.picture));
            }else if(data.getmType() == 17) {
                chatPrivatelMsgData.setContent(":"+app.getString(R.string.picture));
            }else if(data.getmType() == 15) {
                try {
                    JSONObject json = (JSONObject)JSONValue.parse(data.getmAudioPath());
                    if (json != null) {
                        String name = (String) json.get("name");
                        if (name != null) {
                            chatPrivatelMsgData.setContent("[" + name + "]");
                        } else {
                            chatPrivatelMsgData.setContent(app.getString(R.string.compress));
                        }
                    } else {
                        chatPrivatelMsgData.setContent(app.getString(R.string.compress));
                    }
                } catch (Exception e) {
                    chatPrivatelMsgData.setContent(app.getString(R.string.compress));
                    LogUtil.e("ChatMsgEntity.CHAT_MESSAGE_TYPE_COMPRESS:" + data.getmAudioPath());
                }
            }
            chatPrivatelMsgData.setTime(data.getmDate());
        }
        return chatPrivatelMsgData;
    }

    /**
     * Orders rows by top value descending, then by time string descending, with null times after
     * non-null ones. For example, top 1 comes before top 0. With equal tops, times "7" and "5" put
     * "7" first. List.sort is stable, so full ties keep their insertion order.
     */
    public static void sortByTop(ArrayList<MessageItemData> datas) {
        datas.sort(new Comparator<MessageItemData>() {
            @Override
            public int compare(MessageItemData entity1, MessageItemData entity2) {
                if (entity2.getTop() > entity1.getTop()) {
                    return 1;
                } else if (entity2.getTop() < entity1.getTop()) {
                    return -1;
                } else {
                    if (entity1.getTime() != null && entity2.getTime() != null) {
                        return entity2.getTime().compareTo(entity1.getTime());
                    } else if (entity1.getTime() == null) {
                        if (entity2.getTime() != null) return 1;
                        return 0;
                    } else {
                        return -1;
                    }
                }
            }
        });
    }

    /**
     * Merges one row into the list. A match needs the same type, then: type 8 must have an equal
     * gid, types 0, 1 and 2 must have an equal watch eid, and any other type matches the first row
     * of that type. A match has its title, type, time and content overwritten. Its eid, gid, watch
     * and nickname change only when the new row has them, and its top state is left as it was. The
     * list is not re-sorted.
     */
    public static void addOrReplaceMessage(ArrayList<MessageItemData> datas, MessageItemData item) {
        MessageItemData existingItem = null;
        for (MessageItemData temp : datas) {
            if (temp.getType() == item.getType()) {
                if (temp.getType() == 8) {
                    if (temp.getGid() != null
                            && item.getGid() != null
                            && temp.getGid().equals(item.getGid())) {
                        existingItem = temp;
                        break;
                    }
                } else if (temp.getType() == 0
                        || temp.getType() == 1
                        || temp.getType() == 2) {
                    String eid1 = temp.getWatchEid();
                    String eid2 = item.getWatchEid();
                    if ((eid1 != null && eid2 != null && eid1.equals(eid2))
                            || (temp.getWatch() != null && item.getWatch() != null && temp.getWatch().getEid().equals(item.getWatch().getEid()))) {
                        existingItem = temp;
                        break;
                    }
                } else {
                    // other types are unique per list
                    existingItem = temp;
                    break;
                }
            }
        }
        if (existingItem == null) {
            datas.add(item);
        } else {
            existingItem.setTitle(item.getTitle());
            existingItem.setType(item.getType());
            existingItem.setTime(item.getTime());
            existingItem.setContent(item.getContent());
            if (item.getWatchEid() != null) {
                existingItem.setWatchEid(item.getWatchEid());
            }
            if (item.getGid() != null) {
                existingItem.setGid(item.getGid());
            }
            if (item.getWatch() != null) {
                existingItem.setWatch(item.getWatch());
            }
            if (item.getNickname() != null) {
                existingItem.setNickname(item.getNickname());
            }
        }
    }

    /**
     * Reads each row's pinned state from stored values. The key is "share_pref_top_message_info" +
     * current user eid + a suffix. For example, user "u1" with group gid "g" gives
     * "share_pref_top_message_infou1g8". The top value defaults to 0, and the top timestamp is
     * read from the same key plus "_timestamp", defaulting to "".
     */
    public static void loadTopStates(ArrayList<MessageItemData> datas, BralalorApp appContext) {
        for (MessageItemData data : datas) {
            String getKey = "share_pref_top_message_info" + appContext.getCurUser().getEid();
            if (data.getType() == 4
                    || data.getType() == 5
                    || data.getType() == 9) {
                // Types 4, 5 and 9, like 6, 7 and 10 below, exist once per user, so the type
                // number alone is the suffix.
                getKey +=  data.getType();
            } else if (data.getType() == 6
                    || data.getType() == 7) {
                getKey += data.getType();
            } else if (data.getType() == 8) {
                getKey += data.getGid() + data.getType();
            } else if (data.getType() == 10) {
                getKey += data.getType();
            }else {
                // Types 0, 1, 2 and any unlisted type are keyed by watch eid plus type, so these
                // rows must carry a watch, as the family, private and notice builders ensure.
                getKey += data.getWatch().getEid() + data.getType();
            }
            data.setTop(appContext.getIntValue(getKey, 0));
            data.setTopTimestamp(appContext.getStringValue(getKey + "_timestamp", ""));
        }
    }
}
