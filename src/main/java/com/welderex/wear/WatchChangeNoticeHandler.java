/*
 * Turns cloud notice messages into stored notice records and system notifications.
 * handleReportNotice builds a title and description from Rtype, stores the result once per group
 * and time key, and notifies unless the watch's "report" setting is "0". The online, offline and
 * retry watch-change entry points all funnel into handleWatchChangeNoticeMsg. That handler parses
 * the group and time from the message Key and, if needed, waits for the family record by
 * refreshing groups through the cloud. It then stores a typed notice and posts events on the
 * "connect" bus. For online messages only, it raises a notification whose click target comes from
 * buildWatchChangeClickIntent.
 */
package com.welderex.wear;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.WatchChange.WatchUnsupportedMigrationActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.AbstractMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class WatchChangeNoticeHandler {
    private static Handler handler = new Handler();
    
    /**
     * Same as the private handler, with an explicit retry count and online/offline flag; it is
     * package-private for callers in this package.
     */
    static boolean handleWatchChangeNoticeWithRetry(final BralalorApp app, final JSONObject pl, final int retryCount, final boolean isOffline) {
        return handleWatchChangeNoticeMsg(app, pl, retryCount, isOffline);
    }

    /**
     * 根据通知 Content 构建点击后的跳转意图。
     * 仅 move_watch_v2 成功时构建：url 有效时跳转 WatchUnsupportedMigrationActivity，否则跳转 NoticeTypeActivity。
     *
     * @param watchEid      关联手表eid
     * @return 目标 Intent；不需要跳转或无法跳转时返回 null
     */
    private static Intent buildWatchChangeClickIntent(final BralalorApp app, String subtype, String type, String dfurl, String watchEid) {
        LogUtil.e("OnlineMsgClick", "buildWatchChangeClickIntent subtype=" + subtype + ", type=" + type + ", url=" + dfurl + ", watchEid=" + watchEid);
        if ("success".equals(subtype) && "move_watch_v2".equals(type)){
            if (UrlUtils.isValidUrl(dfurl)) {
                Intent target = new Intent(app, WatchUnsupportedMigrationActivity.class);
                target.putExtra("diffUrl", dfurl);
                LogUtil.e("OnlineMsgClick", "buildWatchChangeClickIntent -> WatchUnsupportedMigrationActivity, diffUrl=" + dfurl);
                return target;
            }
            // Without a valid URL, an empty watch eid leaves no click target. Otherwise the notice
            // list opens with notice_type 100 and the eid under both watch_id and
            // eid_notify_click.
            if (TextUtils.isEmpty(watchEid)) {
                LogUtil.e("OnlineMsgClick", "buildWatchChangeClickIntent -> null (watchEid empty, no url)");
                return null;
            }
            Intent target = new Intent(app, NoticeTypeActivity.class);
            target.putExtra("watch_id", watchEid);
            target.putExtra("notice_type", 100);
            target.putExtra("eid_notify_click", watchEid);
            LogUtil.e("OnlineMsgClick", "buildWatchChangeClickIntent -> NoticeTypeActivity, watchEid=" + watchEid);
            return target;
        }
        LogUtil.e("OnlineMsgClick", "buildWatchChangeClickIntent -> null (not move_watch_v2 success)");
        return null;
    }

    /**
     * Builds the same Rtype-based title and description JSON as handleReportNotice, but returns it
     * as a string without storing or notifying. Rtype 1 and 2 pick their own strings, and any
     * other value uses the go-back strings. The watch nickname comes from the current user's watch
     * matching the message EID.
     */
    public static String buildReportContent(final BralalorApp app, JSONObject pl) {
        JSONObject jsonContent;
        Integer rtype = (Integer) pl.get("Rtype");
        Integer rid = (Integer) pl.get("Rid");
        String eid = (String) pl.get("EID");
        WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
            jsonContent = new JSONObject();
            jsonContent.put("Rtype", rtype);
            jsonContent.put("Rid", rid);

            if (rtype == 1) {
                jsonContent.put("title", app.getString(R.string.online_report_sos_text_title));
                jsonContent.put("description", app.getString(R.string.online_report_sos_text_content, watch.getNickname()));
            } else if (rtype == 2) {
                jsonContent.put("title", app.getString(R.string.online_report_sos_rcl_title));
                jsonContent.put("description", app.getString(R.string.online_report_sos_rcl_content, watch.getNickname()));
            } else {
                jsonContent.put("title", app.getString(R.string.online_report_sos_go_back_title));
                jsonContent.put("description", app.getString(R.string.online_report_sos_go_back, watch.getNickname()));
            }
        return jsonContent.toJSONString();
    }

    /**
     * 处理上报通知：写入通知消息，并按通知设置弹出通知栏。
     *
     * @param app BralalorApp
     * @param pl  消息 JSON
     */
    public static void handleReportNotice(final BralalorApp app, JSONObject pl) {
        String gid = (String) pl.get("GID");
        String eid = (String) pl.get("EID");
        String type_key;
        if (pl.containsKey("Key")){
            type_key = (String) pl.get("Key");
        } else {
            // Without a Key, the formatted current local time serves as the time key as is; with a
            // Key, the key is passed through getOrderTime below.
            type_key = TimeUtil.getOrderTime(TimeUtil.getTimeStampLocal());
        }
        String type = (String) pl.get("Type");
        Integer rtype = (Integer) pl.get("Rtype");
        Integer rid = (Integer) pl.get("Rid");
        String timeKey = pl.containsKey("Key") ? TimeUtil.getOrderTime(type_key) : type_key;
        WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
        JSONObject jsonContent;
            jsonContent = new JSONObject();
            jsonContent.put("Rtype", rtype);
            jsonContent.put("Rid", rid);

            if (rtype == 1) {
                jsonContent.put("title", app.getString(R.string.online_report_sos_text_title));
                jsonContent.put("description", app.getString(R.string.online_report_sos_text_content, watch.getNickname()));

            } else if (rtype == 2) {
                jsonContent.put("title", app.getString(R.string.online_report_sos_rcl_title));
                jsonContent.put("description", app.getString(R.string.online_report_sos_rcl_content, watch.getNickname()));
            } else {
                jsonContent.put("title", app.getString(R.string.online_report_sos_go_back_title));
                jsonContent.put("description", app.getString(R.string.online_report_sos_go_back, watch.getNickname()));
            }


        // A notice already stored for this group, user and time key stops the handler here, so a
        // repeated message neither stores a second record nor notifies.
        boolean flag = NoticeMsgDao.getInstance(app).hasChatMsgWithContent(gid, app.getCurUser().getEid(), timeKey, "no compare"); // 不比较内容
        if (!flag) {
            NoticeMsgData chatMsgData = new NoticeMsgData();
            chatMsgData.setTimeKey(timeKey);
            // Report notices are stored as type 30 with the watch as source.
            chatMsgData.setType(30);
            chatMsgData.setSrcId(eid);
            chatMsgData.setGid(gid);
            chatMsgData.setContent(jsonContent.toString());
            NoticeMsgDao.getInstance(app).insertChatMsg(chatMsgData.getGid(), app.getCurUser().getEid(), chatMsgData);
            FamilyData family = app.getCurUser().queryFamilyByGid(chatMsgData.getGid());
            // The family's next content key is set from TimeUtil.timeInc of this notice's time
            // key.
            app.setNextContentKey(family, TimeUtil.timeInc(chatMsgData.getTimeKey()));
            Intent intent = new Intent();
            int notice_type = 17;
            intent.putExtra("notice_type", notice_type);
            // Flags the group as having a new type-17 notice and posts the notice-message event on
            // the "connect" bus.
            app.setHasNewNoticeMsg(chatMsgData.getGid(), notice_type,true);
            LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.acion.notice.msg"));
        } else {
            return;
        }

        // The notification is skipped only when the setting map exists and its "report" value is
        // exactly "0". A missing map or value still notifies, with notice type 142.
        AbstractMap setting = app.getNoticeSetting(eid);
        if (setting != null) {
            String isFallNotifyChecked = (String) setting.get("report");
            // 设置为不弹通知
            if ("0".equals(isFallNotifyChecked)) {
                return;
            }
        }
        app.recvMsgNotify(eid, (String) jsonContent.get("title"), (String) jsonContent.get("description"), 142, gid, NoticeTypeActivity.class);

    }

    /**
     * 处理在线手表变更通知消息（Type = "move_watch" 或 "move_watch_v2"）。
     *
     * @param app                BralalorApp
     * @param pl                 含 Key 与 Value 字段的消息 JSON
     */
    public static boolean handleOnlineWatchChangeNotice(final BralalorApp app, JSONObject pl) {
        // Online messages carry the notice under Value and start with no retries.
        return handleWatchChangeNoticeMsg(app, pl, 0, false);
    }

    /**
     * Returns false when the message cannot be used yet or at all: missing Value, empty Key, a Key
     * without "/", a type other than the two move types, or no family after retries. Returns true
     * once the message is handled or deliberately ignored, including a missing Content, an unknown
     * subtype, a duplicate or a muted notification.
     */
    private static boolean handleWatchChangeNoticeMsg(final BralalorApp app, JSONObject pl, final int retryCount, final boolean isOffline) {
        LogUtil.e("NoticeReportUtils","handleWatchChangeNoticeMsg pl: " + pl);
        LogUtil.e("NoticeReportUtils","handleWatchChangeNoticeMsg   isOffline:" + isOffline);
        String key = null;
        // 离线消息直接使用 pl，在线消息使用其 Value 字段
        JSONObject value = pl;

        // Offline messages are flat, with EID, Type and Content beside Key. Online ones nest those
        // fields under Value, while Key stays at the top level.
        if (isOffline) {
            key = (String) pl.get("Key");
        } else {
            value = (JSONObject) pl.get("Value");
            if (value == null) {
                LogUtil.e("NoticeReportUtils","value == null");
                return false;
            }
            key = (String) pl.get("Key");
        }
        if (key == null || key.length() == 0) {
            LogUtil.e("NoticeReportUtils","key == null || key.length() == 0");
            return false;
        }

        // Key is split on "/": element 1 is the group id and the last element is the time key, so
        // "a/G1/T9" gives gid "G1" and timeKey "T9".
        String[] splits = key.split("/");
        if (splits.length < 2) {
            LogUtil.e("NoticeReportUtils","splits.length < 2");
            return false;
        }
        String gid = splits[1];
        String timeKey = splits[splits.length - 1];

        String eid = (String) value.get("EID");
        String type = (String) value.get("Type");
        LogUtil.e("NoticeReportUtils","Type: " + type);
        if (!(type.equals("move_watch") || type.equals("move_watch_v2"))) {
            LogUtil.e("NoticeReportUtils","!Type.equals(\"move_watch\")");
            return false;
        }

        JSONObject content = (JSONObject) value.get("Content");
        if (content == null) {
            LogUtil.e("NoticeReportUtils","jsonContent == null");
            return true;
        }
        String subtype = (String) content.get("subtype");
        String title = (String) content.get("title");
        String subtitle = (String) content.get("text");
        String pushContent = (String) content.get("details");
        String dfurl = (String) content.get("url");

        String targetEid = (String) content.get("targetEid");
        String sourceEid = (String) content.get("sourceEid");
        Integer moveId = (Integer) content.get("moveId");
        JSONArray moduleTypeList = (JSONArray) content.get("moduleTypeList");

        String orderTime = TimeUtil.getOrderTime(timeKey);

        // Only fail, success and watch_disabled_school are acted on; other subtypes are consumed
        // and dropped with true.
        if (!subtype.equals("fail") && !subtype.equals("success") &&! subtype.equals("watch_disabled_school")) {
            LogUtil.e("NoticeReportUtils","!subtype.equals(\"fail\") && !subtype.equals(\"success\") && !subtype.equals(\"watch_disabled_school\")");
            return true;
        }
        FamilyData family = app.getCurUser().queryFamilyByGid(gid);
        // When the family is not yet known, the handler requests groups from the cloud and
        // re-enters itself from the callback with retryCount + 1, whether or not the reply
        // succeeded. Counts 0, 1 and 2 retry, so at most four passes run. With no net service,
        // nothing is sent and no retry follows.
        if (family == null) {
            if (retryCount < 3) {
                LogUtil.e("NoticeReportUtils","family == null, will retry after 500ms, retryCount: " + retryCount + "  key:" + key);
                MyMsgData msgData = new MyMsgData();
                msgData.setCallback(new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject PL, JSONObject fullMsg) {
                        if (CloudBridgeUtil.getCloudMsgRC(fullMsg) == 1) {
                            // A reply code of 1 loads the returned groups before the retry, giving
                            // the next pass a chance to find the family.
                            app.parseJSONObjectGroups(CloudBridgeUtil.getCloudMsgPLArray(fullMsg), false);
                        }
                        handleWatchChangeNoticeMsg(app, pl, retryCount + 1, isOffline);
                    }
                });
                msgData.setReqMsg(app.obtainCloudMsgContentWithParam(20091, null, new JSONObject()));
                if (app.getNetService() != null)
                    app.getNetService().sendCloudMsg(msgData);
                return false;
            } else {
                LogUtil.e("NoticeReportUtils","family == null, max retry count reached  key:" + key);
                return false;
            }
        }
        // Success and fail record the target watch's move status as "1" or "2" under targetEid +
        // "move_watch_status" and post the status event. Both use notification type 144 and
        // watch_disabled_school uses 145; a fail also posts a fail event carrying the whole
        // message.
        ConnectEvent connectEventStatus = new ConnectEvent("action.receive.watchchange.status");
        int notice_type = 0;
        if (subtype.equals("success")){
            notice_type = 144;
            String keyWatchMoveStatus = targetEid + "move_watch_status";
            app.setValue(keyWatchMoveStatus, "1");
            LiveEventBus.get("connect").postOrderly(connectEventStatus);
        }
        else if(subtype.equals("fail")){
            LogUtil.e("NoticeReportUtils  ACTION_RECEIVE_WATCH_CHANGE_FAIL: ");
            ConnectEvent connectEventFail = new ConnectEvent("com.evdevan.xun.action.receive.watchchange.fail");
            connectEventFail.putExtra("json_msg", pl.toJSONString());
            LiveEventBus.get("connect").postOrderly(connectEventFail);

            String keyWatchMoveStatus = targetEid + "move_watch_status";
            app.setValue(keyWatchMoveStatus, "2");
            LiveEventBus.get("connect").postOrderly(connectEventStatus);
            notice_type = 144;
        }

        else if(subtype.equals("watch_disabled_school")){
            notice_type = 145;
        }

        JSONObject jsonContent = new JSONObject();
        jsonContent.put("title", title);
        jsonContent.put("description", subtitle);
        jsonContent.put("subtype", subtype);
        jsonContent.put("details", pushContent);
        jsonContent.put("type", type);
        jsonContent.put("url", dfurl);
        jsonContent.put("timeKey", timeKey);
        // Only fail notices keep the move details (targetEid, sourceEid, moveId, moduleTypeList)
        // in the stored content.
        if (subtype.equals("fail")){
            jsonContent.put("targetEid", targetEid);
            jsonContent.put("sourceEid", sourceEid);
            jsonContent.put("moveId", moveId);
            jsonContent.put("moduleTypeList", moduleTypeList);
        }

        // Duplicates are keyed on group, user and the converted order time; a duplicate is skipped
        // without notification but still returns true.
        boolean flag = NoticeMsgDao.getInstance(app).hasChatMsgWithContent(gid, app.getCurUser().getEid(), orderTime, "no compare"); // 不比较内容
        LogUtil.e("NoticeReportUtils","handleWatchChangeNoticeMsg ++++++ flag: " + flag);
        if (!flag) {
            NoticeMsgData chatMsgData = new NoticeMsgData();
            chatMsgData.setTimeKey(orderTime);
            // Stored types are 35 for success, 39 for fail and 36 for watch_disabled_school.
            // Success and fail also request a refresh of all groups and save the raw time key
            // under eid + "WatchMoveTime".
            if (subtype.equals("success")){
                chatMsgData.setType(35);
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.refresh.allgroups"));
                app.setValue(eid + "WatchMoveTime", timeKey);
            }
            else if(subtype.equals("fail")){
                chatMsgData.setType(39);
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.refresh.allgroups"));
                app.setValue(eid + "WatchMoveTime", timeKey);
            } else if (subtype.equals("watch_disabled_school")) {
                chatMsgData.setType(36);
            }

            chatMsgData.setSrcId(eid);
            chatMsgData.setEid(eid);
            // The stored gid comes from the family record; srcId is the watch, as the notice
            // screens match it.
            chatMsgData.setGid(family.getFamilyId());
            chatMsgData.setContent(jsonContent.toString());
            NoticeMsgDao.getInstance(app).insertChatMsg(chatMsgData.getGid(), app.getCurUser().getEid(), chatMsgData);
            app.setNextContentKey(family, TimeUtil.timeInc(orderTime));
            app.setHasNewNoticeMsg(chatMsgData.getGid(), 17,true);
            LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.acion.notice.msg"));

            // Offline messages are stored but never raise a system notification.
            if (!isOffline) {
                AbstractMap noticeSetting = app.getNoticeSetting(eid);
                LogUtil.e("NoticeReportUtils","handleWatchChangeNoticeMsg noticeSetting:" + noticeSetting);
                if (noticeSetting != null) {
                    String isNeedNotice = (String) noticeSetting.get("report");
                    LogUtil.e("NoticeReportUtils","handleWatchChangeNoticeMsg isNeedNotice:" + isNeedNotice);
                    // A "report" setting of "0" mutes the notification after the notice has
                    // already been stored.
                    if ("0".equals(isNeedNotice)) {
                        return true;
                    }
                }
                Intent clickIntent = buildWatchChangeClickIntent(app, subtype, type, dfurl, eid);
                LogUtil.e("OnlineMsgClick", "handleWatchChangeNoticeMsg notify clickIntent=" + (clickIntent != null && clickIntent.getComponent() != null ? clickIntent.getComponent().getClassName() : "null") + ", voEid=" + eid + ", gid=" + gid);
                // clickIntent may be null, for example for a fail or watch_disabled_school notice,
                // or for a success with no valid URL and an empty eid.
                app.recvMsgNotify(eid, (String) jsonContent.get("title"), (String) jsonContent.get("description"), notice_type, family.getFamilyId(), null, true, clickIntent);
            }
        }
        return true;
    }

    /**
     * 处理离线手表变更通知消息，不弹出通知栏。
     *
     * @param app BralalorApp
     * @param pl  消息 JSON
     */
    public static void handleOfflineWatchChangeNotice(final BralalorApp app, JSONObject pl) {
        // Offline messages pass isOffline, so the flat message layout is read and no notification
        // is raised.
        handleWatchChangeNoticeMsg(app, pl, 0, true);
    }
}
