/*
 * Shows one watch's notice messages for a chosen category, reading them from the local message
 * store on a background task and listing them in a RecyclerView. onCreate resolves the watch and
 * category from the intent, maps the category to a store query code, loads per-watch type switches
 * and then starts loadMessages. That load queries the store, filters by switches and by watch,
 * deduplicates, adjusts password-reset statuses and sorts newest first. Events on the "connect"
 * bus trigger reloads, title refreshes and password-reset requests. onResume and onPause mark the
 * category as read and record or clear the open family in the app.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.NoticeClearHandler;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.adapters.MsgListAdapter;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.BadgeUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Screen for one watch and one notice category. It also serves as the NoticeClearHandler, deleting
 * that watch's stored messages on request.
 */
public class NoticeTypeActivity extends NormalActivity implements NoticeClearHandler {

    /**
     * Eid of the watch shown; taken from the "watch_id" extra and used both to find the watch and
     * as the key that messages are matched against.
     */
    private String watchId;
    /**
     * Category from the "notice_type" extra; 100 (the default) and any unmapped value fall through
     * to the "all" branch of initNoticeTypeInfo.
     */
    private int noticeType;
    private int noticeCode;  // 查询数据库用的消息类型代码
    private String title;    // 显示的标题
    /**
     * Resolved by findWatch; onCreate and onNewIntent finish the screen when it is null, so the
     * remaining code assumes it is set.
     */
    private WatchData watch;
    private RecyclerView recyclerView;
    private MsgListAdapter adapter;
    /**
     * The same list instance is handed to MsgListAdapter, so loadMessages refreshes the screen by
     * clearing and refilling it in place and then notifying the adapter, never by replacing it.
     */
    private final ArrayList<NoticeMsgData> messages = new ArrayList<>();
    /**
     * Time of the last accepted phone-bill button click, used to drop clicks that come less than
     * 1000 ms after it.
     */
    private long lastClickTime = 0;
    private View emptyView;
    private ImageButton telCostButton;
    private ImageButton noticeSettingsButton;
    private ImageButton spamButton;  // 骚扰信息按钮
    private ImageView spamBadge;     // "短信"分类有新骚扰短信时的红点
    /**
     * At most one list load runs at a time; loadMessages and onDestroy cancel the previous one
     * before dropping it.
     */
    private AsyncTask<String, Void, ArrayList<NoticeMsgData>> loadTask;
    /**
     * Background delete started by clearNoticeMessages; it is cancelled and replaced when a new
     * clear starts, and cancelled in onDestroy.
     */
    private AsyncTask<Void, Void, Integer> updateTask;
    // 各类型消息开关（默认全部打开）
    private boolean friendCircleEnabled, locationEnabled;
    /**
     * Filled by loadTypeSwitches and read by filterBySwitches on the load task's thread; each one
     * left false removes its message types from the list.
     */
    private boolean batteryEnabled, stepsEnabled, familyMemberEnabled;
    private boolean shortSmsEnabled, downloadSmsEnabled, systemEnabled;
    private boolean scheduleEnabled, collisionEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_type);
        // 设置状态栏颜色
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.title_bg_color));
        // 获取参数
        watchId = getIntent().getStringExtra("watch_id");
        // A missing extra gives 100, which initNoticeTypeInfo maps to query code 0 and the "all"
        // title.
        noticeType = getIntent().getIntExtra("notice_type", 100);
        // 查找手表
        watch = findWatch(watchId);
        // Without a watch there is no family id or eid to query, so the screen closes before any
        // view or task is set up.
        if (watch == null) {
            finish();
            return;
        }
        // 统计通知点击
        collectNotifyClickStat(getIntent());
        // 根据类型设置数据
        initNoticeTypeInfo();
        // 初始化视图
        initViews();
        // 加载各类型开关状态
        loadTypeSwitches();
        // 已授权查看消息时直接加载
        if (PersonalAuth.isMsgeAuthorised(getMyApp(), watchId)) {
            // loadTypeSwitches has already run at this point, so filterBySwitches sees the stored
            // flags. If the local auth state already allows message access, the list is shown now
            // instead of waiting for the cloud reply below.
            loadMessages();
        }
        // Only warns; the list still loads from the local store without a network.
        if (!ToolUtils.isNetworkAvailable(NoticeTypeActivity.this)) {
            ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.please_check_network));
        }
        // 订阅 connect 事件总线，处理新消息/设备信息更新/重置密码
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            // Bound to this activity's lifecycle through observe(this, ...), so events are
            // delivered only while the screen is alive.
            onConnectEvent(event);
        });
        // Asks the cloud for the "msg" authorisation and rechecks the local state in the reply.
        // Every branch ends in loadMessages, so when local access was already granted the list is
        // loaded twice: once above and once here.
        PersonalAuth.getAuthResultFromCloud(watchId, "msg",
                getMyApp(),new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int resultCode, String msgId) {
                        // Not authorised: an admin gets a dialog that can grant access, and anyone
                        // else gets a notice dialog, after which type 7 messages are hidden for
                        // the rest of this screen instance.
                        if(!PersonalAuth.isMsgeAuthorised( NoticeTypeActivity.this.getMyApp(),watchId)){
                            // 管理员与非管理员显示不同弹窗
                            if (NoticeTypeActivity.this.getMyApp().isMeAdmin(watch)) {
                                PersonalAuth.showMsgAuthorisedDialog(NoticeTypeActivity.this, getMyApp(), NoticeTypeActivity.this.getMyApp().getCurUser().getEid(), watchId,
                                        new PersonalAuth.DialogClickListener() {
                                            @Override
                                            public void onClick(int authRet) {
                                                // authRet 1 means access was granted, so the list is
                                                // loaded with shortSmsEnabled still holding its
                                                // stored value.
                                                if (authRet == 1) {
                                                    loadMessages();
                                                } else {
                                                    // Hides type 7 messages. The flag changes only in
                                                    // memory; reloadMessages hides them again on a new
                                                    // intent while access is not authorised.
                                                    shortSmsEnabled = false;
                                                    loadMessages();
                                                    LogUtil.e("NoticeTypeActivity auth deny.");
                                                }
                                            }
                                        });
                            } else {
                                PersonalAuth.showMsgAuthorisedNotAdminDialog(NoticeTypeActivity.this, getMyApp());
                                // Same in-memory hiding of type 7 messages as in the admin-deny
                                // branch; the loaded list then comes back without them.
                                shortSmsEnabled = false;
                                loadMessages();
                            }
                        }else {
                            // Authorised after the cloud check: reload with the stored switches
                            // unchanged.
                            loadMessages();
                        }
                    }
                });
    }

    /**
     * Routes "connect" bus events by name. A new notice message clears this category's unread flag
     * and reloads the list. A device-info update recomputes the query code and title. The
     * head-image event is ignored. A clear event reloads the list. A password-reset event sends a
     * cloud request for the source watch.
     */
    private void onConnectEvent(ConnectEvent event) {
        String action = event.getEventName();
        LogUtil.e("NoticeTypeActivity MsgReceiver action=" + action);
        if (action.equals("com.evdevan.xun.acion.notice.msg")) {
            // The flag is cleared before reloading because the user is already viewing this
            // category.
            getMyApp().setHasNewNoticeMsg(watch.getFamilyId(), noticeType, false);
            loadMessages();
        } else if (action.equals("com.evdevan.xun.action.receive.get.device.info")) {
            // Only noticeCode and title are recomputed here; the list itself is not reloaded.
            initNoticeTypeInfo();
        } else if (!action.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
            if (action.equals("com.evdevan.xun.action.clear.notice.message")) {
                loadMessages();
                LogUtil.e("NoticeTypeActivity ACTION_CLEAR_NOTICE_MESSAGE  getNoticeMsgFromDB() ");
            } else if (action.equals("com.evdevan.xun.action.notice.message.watch.reset.password")) {
                // Without a connected cloud service nothing is sent, and only the network toast at
                // the end of this branch is shown.
                if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudConnected()) {
                    String srcId = event.getStringExtra("msg_src_id");
                    String groupId = event.getStringExtra("msg_group_id");
                    String timestamp = event.getStringExtra("msg_timestamp");
                    final NoticeMsgData noticeMsg = (NoticeMsgData) event.getExtra("notice_msg");
                    // The request goes to the watch named by "msg_src_id", which can differ from
                    // the watch this screen shows.
                    WatchData srcWatch = getMyApp().getCurUser().queryWatchDataByEid(srcId);
                    JSONObject pl = new JSONObject();
                    pl.put("sub_action", 190);
                    pl.put("GID", groupId);
                    pl.put("timestamp", timestamp);
                    // Sends the payload with a 15000 ms timeout. The reply is handled on the
                    // callback, which returns early once this activity is destroyed.
                    getMyApp().getNetService().sendCloudMsg(srcWatch.getEid(), TimeUtil.generateMsgSN(), pl, 15000, true,
                            new CloudCallback() {
                                @Override
                                public void doCallBack(JSONObject request, JSONObject response) {
                                    if (NoticeTypeActivity.this.isDestroyed()) {
                                        return;
                                    }
                                    // rc -160 and any value not listed below both give the failure
                                    // toast, 100 gives the in-progress toast, and only 1 marks the
                                    // message as handled.
                                    int rc = CloudBridgeUtil.getCloudMsgRC(response);
                                    if (rc == -160) {
                                        ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.reset_password_fail));
                                    } else if (rc == 1) {
                                        ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.reset_password_success));
                                        // 将该条重置密码消息标记为已处理
                                        try {
                                            JSONObject jsonObject = (JSONObject) JSONValue.parse(noticeMsg.getContent());
                                            LogUtil.e("password_v2 info :" + noticeMsg.getContent());
                                            // Status "1" is the value that updatePasswordStatus
                                            // leaves untouched on later loads, so a message marked
                                            // here is not set back to "0".
                                            jsonObject.put("status", "1");
                                            noticeMsg.setContent(jsonObject.toJSONString());
                                            LogUtil.e("password_v2 info1 noticeItemHolder:" + noticeMsg.getContent());
                                            // Writes the changed content back to the store under
                                            // the current user's eid. Parse or write errors are
                                            // only printed, and in that case the success toast has
                                            // already been shown.
                                            NoticeMsgDao.getInstance(NoticeTypeActivity.this).updateChatMsg2(
                                                    noticeMsg.getFamilyId(),
                                                    NoticeTypeActivity.this.getMyApp().getCurUser().getEid(),
                                                    noticeMsg,
                                                    noticeMsg.getMsgDate());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (rc == 100) {
                                        ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.reset_password_processing));
                                    } else {
                                        ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.reset_password_fail));
                                    }
                                }
                            });
                } else {
                    ToastUtil3.showWithDuration(this, getString(R.string.please_check_network), 0);
                }
            }
        }
    }

    /**
     * Decides whether a stored message belongs to watch g_id. It matches when either the source or
     * the destination id equals g_id, and every message of type 1 matches whatever its ids are. A
     * null message or an empty g_id never matches. Example: src "w2", dst "w1", type 4 matches
     * "w1"; src "w2", dst "w3", type 1 also matches "w1".
     */
    private boolean isMatchUnReadCount(NoticeMsgData msg,String g_id){
        if(msg==null||TextUtils.isEmpty(g_id)){
            return false;
        }
        if(TextUtils.equals(g_id,msg.getSrcId())||TextUtils.equals(g_id,msg.getDstId())){
            return true;
        }
        if(msg.getMsgType()==1){
            return true;
        }
        return false;
    }

    /**
     * 在后台删除与当前手表相关的全部通知消息，完成后广播清除事件
     */
    @Override
    public boolean clearNoticeMessages() {
        // Returns false without starting any work if the watch, user, eid or watch id is missing;
        // true only means the background delete has been scheduled.
        if (watch == null) return false;
        if (getMyApp().getCurUser() == null) return false;
        final String familyId = watch.getFamilyId();
        final String eid = getMyApp().getCurUser().getEid();
        final String g_id = watchId;
        if (eid == null || g_id == null) return false;

        // Replaces any delete still running, so at most one clear is in flight.
        if (updateTask != null) {
            updateTask.cancel(true);
            updateTask = null;
        }

        updateTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                final ArrayList<Long> dataList = new ArrayList<>();
                ArrayList<NoticeMsgData> noticeMsgList = new ArrayList<>();
                // Reads every message of the family for this user, not just the current category,
                // so the clear covers all categories for this watch.
                NoticeMsgDao.getInstance(getApplicationContext()).readAllMsgForFamily2(familyId, eid, noticeMsgList);
                for (NoticeMsgData msg : noticeMsgList) {
                    if (isCancelled()) return 0;
                    if (msg == null) continue;
                    // Rows with a non-positive id cannot be addressed by deleteNoticeMsgsByIds2,
                    // so they are skipped.
                    if (msg.getId() <= 0) continue;
                    if(isMatchUnReadCount(msg,g_id)){
                        dataList.add(msg.getId());
                    }

                }
                // Nothing matched: the store is not touched, and the clear event is still posted
                // after this method returns.
                if (dataList.isEmpty()) return 0;
                return NoticeMsgDao.getInstance(getApplicationContext()).deleteNoticeMsgsByIds2(familyId, eid, dataList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Posts the clear event whatever the delete count was; onConnectEvent reacts to it
                // by calling loadMessages, so this screen refreshes through the bus rather than
                // directly.
                updateTask = null;
                // 通过 EventBus 通知界面刷新
                ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                // Carries 100, the "all" category, in the event extra instead of this screen's
                // noticeType.
                event.putExtra("notice_type", 100);
                LiveEventBus.get("connect").postOrderly(event);
            }
        }.execute();

        return true;
    }

    /**
     * Reports a statistics event only when the "eid_notify_click" extra is present; any failure is
     * logged and never stops the screen.
     */
    private void collectNotifyClickStat(Intent intent) {
        if (intent == null) return;
        String sHoneypotClick = intent.getStringExtra("eid_notify_click");
        if (sHoneypotClick != null) {
            try {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 101);
            } catch (Exception e) {
                LogUtil.e("NoticeTypeActivity collectNotifyClickStat error: " + e.getMessage());
            }
        }
    }

    /**
     * 加载各类型消息开关状态
     */
    private void loadTypeSwitches() {
        // Each switch is stored per watch under the watch eid followed by a fixed suffix, and
        // defaults to true when nothing is stored, so a new watch shows every type.
        String eid = watch.getEid();
        friendCircleEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_FRIEND_CIRCLE", true);
        locationEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_LOCATION", true);
        batteryEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_BATTERY", true);
        stepsEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_STEPS", true);
        familyMemberEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_FAMILY_MEMBER", true);
        shortSmsEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_SHORT_SMS", true);
        downloadSmsEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_DOWNLOAD_SMS", true);
        systemEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_SYSTEM", true);
        scheduleEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_SCHEDULE", true);
        collisionEnabled = getMyApp().getBoolValue(eid + "MESSAGE_TYPE_COLLISION", true);
    }

    /**
     * 按 日期_类型_来源 去重，相同键只保留 id 最大的一条
     */
    private ArrayList<NoticeMsgData> dedupeMessages(ArrayList<NoticeMsgData> msgList) {
        // Key example: date "123", type 7, dst "w1" gives "123_7_w1". The highest row id wins, a
        // tie keeps the first one seen, and the entry keeps the position where its key first
        // appeared.
        LinkedHashMap<String, NoticeMsgData> uiMessages = new LinkedHashMap<>();
        for (NoticeMsgData msg : msgList) {
            if(msg==null)continue;
            // Messages are grouped by destination id, or by source id when the destination is
            // empty, so messages with the same date and type are treated as duplicates only for
            // the same peer.
            String set_uid = TextUtils.isEmpty(msg.getDstId())?msg.getSrcId():msg.getDstId();
            String mapId = msg.getMsgDate()+"_"+msg.getMsgType()+"_"+set_uid;
            NoticeMsgData iterMsg = uiMessages.get(mapId);
            if(iterMsg!=null&&msg.getId()<=iterMsg.getId()){
                continue;
            }
            uiMessages.put(mapId, msg);
        }
        return new ArrayList<>(uiMessages.values());
    }

    /**
     * 根据各类型开关移除不应显示的消息
     */
    private ArrayList<NoticeMsgData> filterBySwitches(ArrayList<NoticeMsgData> msgList) {
        // Walks the list from the end so that removing index i does not shift the items still to
        // be visited. Example: removing index 3 of 5 leaves indices 0 to 2 unchanged for the next
        // steps.
        for (int i= msgList.size()-1;i>=0;i--) {
            NoticeMsgData msg = msgList.get(i);
            // Each type belongs to exactly one switch group. Types not listed, for example 31 or
            // 34, always stay visible whatever the switches are.
            switch (msg.getMsgType()) {
                // --- 家庭成员开关
                case 1:
                    if (!familyMemberEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 位置开关
                case 2:
                case 3:
                case 13:
                case 23:
                case 25:
                    if (!locationEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 电量开关
                case 4:
                case 22:
                case 27:
                case 28:
                    if (!batteryEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 运动开关
                case 5:
                case 9:
                case 17:
                    if (!stepsEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 短信开关
                case 7:
                    // Type 7 is also the type hidden at runtime when message access is not
                    // authorised.
                    if (!shortSmsEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 短信下载开关
                case 8:
                case 10:
                case 14:
                case 16:
                case 29:
                    if (!downloadSmsEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 课程表开关
                case 19:
                    if (!scheduleEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 碰撞开关
                case 20:
                    if (!collisionEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 系统开关
                case 6:
                case 11:
                case 12:
                case 15:
                case 18:
                case 21:
                case 24:
                case 26:
                case 30:
                case 32:
                case 33:
                case 40:
                    if (!systemEnabled){
                        msgList.remove(i);
                    }
                    break;
                // --- 其他类型始终可见
                default:
                    break;
            }
        }
        return msgList;
    }

    /**
     * Keeps only messages that isMatchUnReadCount ties to matchKey, then deduplicates them. A null
     * or empty input is returned as it is, without deduplication.
     */
    private ArrayList<NoticeMsgData> filterByWatch(ArrayList<NoticeMsgData> msgList,String matchKey){
        if (msgList == null || msgList.isEmpty()) {
            return msgList;
        }
        ArrayList<NoticeMsgData> filterMessages = new ArrayList<>();
        for (NoticeMsgData msg : msgList) {
            if(isMatchUnReadCount(msg,matchKey)) {
                filterMessages.add(msg);
            }
        }
        msgList=dedupeMessages(filterMessages);
        return msgList;
    }

    /**
     * Starts a background load that reads this category from the store, applies the switch filter,
     * the watch filter with deduplication, the password-status update and the newest-first sort,
     * then shows the result. A task already running is cancelled first; a cancelled AsyncTask
     * calls onCancelled instead of onPostExecute, so its result never reaches the list.
     */
    private void loadMessages() {
        if(loadTask!=null){
            loadTask.cancel(true);
            loadTask = null;
        }
        final String g_id = watchId;
        // noticeCode and the switch fields are read when doInBackground runs, not when the task is
        // created, so the values set just before execute are the ones used.
        loadTask = new AsyncTask<String, Void, ArrayList<NoticeMsgData>>() {
            @Override
            protected ArrayList<NoticeMsgData> doInBackground(String... params) {
                String familyId = params[0];

                // 从数据库加载消息
                ArrayList<NoticeMsgData> msgList = new ArrayList<>();
                NoticeMsgDao.getInstance(getMyApp().getApplicationContext())
                        .readMsgByType(familyId, getMyApp().getCurUser().getEid(),
                                msgList, noticeCode);
                // The switch filter runs before the watch filter, so deduplication only ever sees
                // messages that are allowed to be shown.
                msgList=filterBySwitches(msgList);
                msgList=filterByWatch(msgList,g_id);
                // Runs before the sort, so "last" in updatePasswordStatus means last in the order
                // the store returned, after filtering, not the newest message. Its store writes
                // happen on this background thread.
                NoticeTypeActivity.this.updatePasswordStatus(msgList);
                // 按 msgDate 排序（最新在前）
                Collections.sort(msgList, (m1, m2) -> {
                    // null 安全处理：null 值排到末尾
                    String date1 = m1.getMsgDate();
                    // Null dates go to the end. Dates that both parse as numbers are ordered by
                    // numeric value, newest first: "1700" comes before "900". If either date fails
                    // to parse, that pair is ordered by string comparison, descending.
                    String date2 = m2.getMsgDate();
                    if (date1 == null && date2 == null) return 0;
                    if (date1 == null) return 1;   // null 排到末尾
                    if (date2 == null) return -1;  // null 排到末尾
                    try {
                        // msgDate 按数字解析比较
                        long time1 = Long.parseLong(date1);
                        long time2 = Long.parseLong(date2);
                        return Long.compare(time2, time1); // DESC: 新的在前
                    } catch (NumberFormatException e) {
                        // 解析失败时使用字符串比较作为后备（降序）
                        return date2.compareTo(date1);
                    }
                });

                return msgList;
            }

            @Override
            protected void onPostExecute(ArrayList<NoticeMsgData> result) {
                super.onPostExecute(result);
                // Runs on the main thread. It replaces the shared list that the adapter holds and
                // then refreshes it.
                messages.clear();
                messages.addAll(result);
                adapter.notifyDataSetChanged();
                // 消息列表非空时滚动到顶部并设置 padding
                if (messages.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    // 设置上下 padding（消息数 > 1 时）
                    int topPadding = 0;
                    // A single message gets no top or bottom padding; two or more get
                    // spacing_normal at both ends. An empty result leaves the previous padding as
                    // it was.
                    if (messages.size() > 1) {
                        topPadding = getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
                    }
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), topPadding,
                            recyclerView.getPaddingRight(), topPadding);
                }
                // 显示或隐藏空状态
                setEmptyStateVisible(messages.size() > 0);
            }
        };
        // The family id is passed as the task parameter; the watch id match key was captured in
        // g_id above.
        loadTask.execute(watch.getFamilyId());
    }

    /**
     * Maps the screen category to the type code used by readMsgByType and to the title string.
     * Example: noticeType 8 gives code 7 and the phone-bill title, which has no nickname. Types 5,
     * 27 and 28 all give code 4 with the sport title, and 100 or any unmapped value gives code 0
     * with the "all" title.
     */
    private void initNoticeTypeInfo() {
        switch (noticeType) {
            case 4:
                noticeCode = 3;
                title = getString(R.string.notice_type_low_battery, watch.getNickname());
                break;
            case 5:
                noticeCode = 4;
                title = getString(R.string.notice_type_sport, watch.getNickname());
                break;
            case 6:
                noticeCode = 5;
                title = getString(R.string.notice_type_shift_machine, watch.getNickname());
                break;
            case 7:
                noticeCode = 1;
                title = getString(R.string.notice_type_download_sms, watch.getNickname());
                break;
            case 8:
                noticeCode = 7;
                title = getString(R.string.notice_type_tel_cost);
                break;
            case 9:
                noticeCode = 8;
                title = getString(R.string.notice_type_sleep, watch.getNickname());
                break;
            
            case 11:
                noticeCode = 19;
                title = getString(R.string.notice_type_schedule, watch.getNickname());
                break;
            case 12:
                noticeCode = 20;
                title = getString(R.string.notice_type_collision, watch.getNickname());
                break;
            case 27:
            case 28:
                noticeCode = 4;
                title = getString(R.string.notice_type_sport, watch.getNickname());
                break;
            case 100:
            default:
                noticeCode = 0;
                title = getString(R.string.notice_type_all, watch.getNickname());
                break;
        }

    }

    /**
     * Used on a new intent: reloads the stored switches and then hides type 7 again if message
     * access is not authorised. Without this check, the reload would undo the in-memory hiding set
     * in onCreate.
     */
    private void reloadMessages() {
        // 重新加载各类型消息开关
        loadTypeSwitches();
        // Short SMS stays hidden while message access is not authorised.
        if (!PersonalAuth.isMsgeAuthorised(getMyApp(), watchId)) {
            shortSmsEnabled = false;
        }
        // 重新加载消息列表（应用新的过滤规则）
        loadMessages();
    }

    /**
     * Looks the eid up in the current user's watches first, then falls back to a linear scan of
     * the app's watch list. An empty id, or no match in either place, gives null.
     */
    private WatchData findWatch(String watchId) {
        if (TextUtils.isEmpty(watchId)) return null;
        BralalorApp app = getMyApp();
        if (app.getCurUser() != null) {
            WatchData w = app.getCurUser().queryWatchDataByEid(watchId);
            if (w != null) return w;
        }
        if (app.getWatchList() != null) {
            for (WatchData w : app.getWatchList()) {
                if (watchId.equals(w.getEid())) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Rewrites the JSON "status" of type 33 messages in both memory and the store. Every "0"
     * becomes "2", and then the last type 33 message in the list is set to "0" unless it is "1".
     * Example: statuses "0", "2", "0" become "2", "2", "2" and then "2", "2", "0". If the last one
     * is "1", all of them stay as they are after the first pass. A message whose content fails to
     * parse is skipped, and it is not recorded as the last one.
     */
    private void updatePasswordStatus(ArrayList<NoticeMsgData> messages) {
        // 更新 PASSWORD_V2 消息状态
        // 1. 遍历所有类型 33 的消息，将 status="0" 的修改为 status="2"
        // 2. 最后一条：如果 status 不是 "1"，则设置为 status="0"
        NoticeMsgData lastPasswordMsg = null;

        for (int i = 0; i < messages.size(); i++) {
            NoticeMsgData msg = messages.get(i);
            if (msg.getMsgType() == 33) {
                try {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(msg.getContent());
                    LogUtil.e("password_v2 info :"+msg.getContent());
                    String status = (String) jsonObject.get("status");
                    // status="0" -> status="2"
                    if(status != null && status.equals("0")) {
                        jsonObject.put("status", "2");
                        msg.setContent(jsonObject.toJSONString());
                        LogUtil.e("password_v2 info :"+msg.getContent());
                        NoticeMsgDao.getInstance(this).updateChatMsg2(
                                msg.getFamilyId(),
                                getMyApp().getCurUser().getEid(),
                                msg,
                                msg.getMsgDate());
                    }
                    // Set after the try body succeeds, so lastPasswordMsg is the final type 33
                    // message whose content parsed.
                    lastPasswordMsg = msg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 最后一条消息：status 不是 "1" -> status="0"
        if(lastPasswordMsg != null) {
            try {
                JSONObject jsonObject = (JSONObject) JSONValue.parse(lastPasswordMsg.getContent());
                LogUtil.e("password_v2 info1 :"+lastPasswordMsg.getContent());
                String status = (String) jsonObject.get("status");
                // A null status leaves the last message unchanged; only a non-null status other
                // than "1" is reset to "0".
                if (status != null && !status.equals("1")) {
                    jsonObject.put("status", "0");
                    lastPasswordMsg.setContent(jsonObject.toJSONString());
                    LogUtil.e("password_v2 info1 :"+lastPasswordMsg.getContent());
                    NoticeMsgDao.getInstance(this).updateChatMsg2(
                            lastPasswordMsg.getFamilyId(),
                            getMyApp().getCurUser().getEid(),
                            lastPasswordMsg,
                            lastPasswordMsg.getMsgDate());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows a dialog with the SMS-search title, the no-balance text and a recharge
     * button label, which a touch outside can cancel.
     */
    private void showNoticeDialog() {
        new MiCustomDialog.Builder(NoticeTypeActivity.this)
                .setTitle(getString(R.string.title_sms_search))
                .setTvContent(getString(R.string.no_remain_tips))
                .setRightText(getString(R.string.to_recharge))
                .setTouchOutsideCancel(true)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onItemClick(@NonNull Object o) {

                    }
                }).create().show();
    }

    /**
     * Handles cloud replies. Only replies whose CID is 30012 are acted on. The rc is read from the
     * "PL" object when it is present, otherwise from the reply itself, and chooses the toast or
     * dialog shown.
     */
    private final CloudCallback responseCallback = new CloudCallback() {
        @Override
        public void doCallBack(JSONObject address, JSONObject data) {
            JSONObject dataPL;
            // 检查返回的数据是否有效
            int response = (int) data.get("CID");
            String[] device = (String[]) address.get("TEID");
            if (response == 30012) {
                dataPL = (JSONObject) data.get("PL");
                int rc = CloudBridgeUtil.getCloudMsgRC(dataPL);
                // Reply with no PL: -201 shows the network toast, -160 the offline prompt for this
                // watch, and any other negative rc except -200 the transmission-error toast.
                if (dataPL == null) {
                    rc = CloudBridgeUtil.getCloudMsgRC(data);
                    if (rc == -201) {
                        ToastUtil3.show(NoticeTypeActivity.this, getText(R.string.please_check_network).toString());
                    }else if(rc == -160) {
                        ToastUtil3.show(NoticeTypeActivity.this,
                                PromptUtils.getOfflinePrompt1(NoticeTypeActivity.this.getMyApp(),watchId));
                    }else if(rc != -160 && (rc < 0&&rc != -200)){
                        ToastUtil3.show(NoticeTypeActivity.this, getText(R.string.transmission_error).toString());
                    }
                } else {
                    // With a PL, rc 1 and rc 0 both show the SMS-search success toast, and only
                    // when sub_action is 601.
                    if (rc == 1) {
                        int reply_sub_Action = (int) dataPL.get("sub_action");
                        if (601 == reply_sub_Action) {
                            ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.title_sms_search_ok));
                        }
                    } else if (rc == 0) {
                        int reply_sub_Action = (int) dataPL.get("sub_action");
                        if (601 == reply_sub_Action) {
                            ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.title_sms_search_ok));
                        }
                    } else if (rc < 0) {
                        // A negative rc with sub_action 601 logs the reported plmn and then picks
                        // a message: -1 offline, -2 the balance dialog, -3 cannot query, and any
                        // other value the failure toast with the code appended. A negative rc with
                        // any other sub_action shows the download-failure toast.
                        int reply_sub_Action = (int) dataPL.get("sub_action");
                        if (601 == reply_sub_Action) {
                            String plmn = (String) dataPL.get("plmn");
                            getMyApp().sdcardLog("sms search device plmn: " + plmn);
                            if (rc == -1){
                                ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.watch_offline));
                            }else if (rc == -2) {
                                // 提示手表余额不足
                                showNoticeDialog();
                            } else if (rc == -3) {
                                ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.cannot_query_remain));
                            } else {
                                ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.title_sms_search_fail) + " error:" + rc);
                            }
                        } else {
                            ToastUtil3.show(NoticeTypeActivity.this, getString(R.string.title_sms_download_fail) + " error：" + rc);
                        }
                    }
                }
            }
        }
    };

    /**
     * Refreshes the collapsing title with the watch nickname and recomputes the phone-bill button.
     * It is shown only when the device config does not ban it, the watch is not a 102 device, and
     * the category is 8 or 100; otherwise it is hidden.
     */
    private void updateTitleBar() {
        CollapsingTitleBar collapsingTitleBar = findViewById(R.id.collapsing_title_bar);
        if (collapsingTitleBar != null) {
            collapsingTitleBar.setTitle(getString(R.string.tab_notice_hint, watch.getNickname()));
        }
        
        // 更新电信账单icon的显示逻辑
        if (telCostButton != null) {
            // 禁用电信账单icon的条件判断
            if (!getMyApp().getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).getSwitch_ban_phone_bill()
                    && !watch.isDevice102()
                    && (noticeType == 8 || noticeType == 100)) {
                telCostButton.setVisibility(View.VISIBLE);
            } else {
                telCostButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the title bar, inflates the action buttons into its container, and sets up the list
     * and empty view. Both list and empty view start hidden until the first load decides which one
     * to show. The button lookups and listeners assume the action container and its buttons exist.
     */
    private void initViews() {
        CollapsingTitleBar collapsingTitleBar = findViewById(R.id.collapsing_title_bar);
        collapsingTitleBar.setBackgroundColor(getResources().getColor(R.color.main_page_bg));
        CollapsingToolbarLayout collapsingToolbarLayout = collapsingTitleBar.getCollapsingToolbar();
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.main_page_bg));
            collapsingToolbarLayout.setStatusBarScrimColor(Color.TRANSPARENT);

        }
        collapsingTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 设置标题
        collapsingTitleBar.setTitle(getString(R.string.tab_notice_hint, watch.getNickname()));
        
        // 隐藏默认的menu
        collapsingTitleBar.setMenuVisibility(View.GONE);
        collapsingTitleBar.setToolbarBackgroundColor(R.color.main_page_bg);
        LinearLayout rightActionContainer = collapsingTitleBar.getToolbarActionContainer();
        if(rightActionContainer!=null){
            rightActionContainer.setVisibility(View.VISIBLE);
            LayoutInflater.from(this).inflate(R.layout.layout_notice_type_menu,rightActionContainer,true);
            telCostButton = rightActionContainer.findViewById(R.id.btnTelCost);
            noticeSettingsButton = rightActionContainer.findViewById(R.id.btnSettinggs);
            spamButton = rightActionContainer.findViewById(R.id.btnSpam);  // 骚扰信息按钮
            spamBadge = rightActionContainer.findViewById(R.id.spamBadge);  // 骚扰信息红点
            // 禁用电信账单icon的条件判断
            if (!getMyApp().getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).getSwitch_ban_phone_bill()
                    && !watch.isDevice102()) {
                // Only hides the button here; it stays in the inflated layout's own visibility for
                // categories 8 and 100. updateTitleBar later sets it explicitly in both
                // directions.
                if (noticeType != 8 && noticeType != 100) {
                    telCostButton.setVisibility(View.GONE);
                }
            } else {
                telCostButton.setVisibility(View.GONE);
            }
        }

        // 设置RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        // 添加分隔线（使用item间距）
        int horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.spacing_tiny);
        int normalSpacing = getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
        // Items get spacing_tiny on the left and right, and spacing_normal below every item except
        // the last.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(horizontalSpacing,normalSpacing));
        // 使用LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 创建适配器
        adapter = new MsgListAdapter(this, messages);
        recyclerView.setAdapter(adapter);

        // 初始化空视图
        emptyView = findViewById(R.id.empty_view);
        
        // 初始状态：隐藏所有视图，等待数据加载
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        
        // 设置设置按钮点击事件
        noticeSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeTypeActivity.this, NoticeManagerActivity.class);
                intent.putExtra("watch_id", watchId);
                startActivity(intent);
            }
        });

        // 设置电信账单按钮点击事件
        telCostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止快速重复点击
                long currentTime = System.currentTimeMillis();
                // Example: a click at 10,500 ms after one accepted at 10,000 ms is dropped; a
                // click at 11,000 ms is accepted and becomes the new reference.
                if (currentTime - lastClickTime < 1000) { // 1秒内只处理一次点击
                    return;
                }
                lastClickTime = currentTime;

                Intent intent = new Intent(NoticeTypeActivity.this, TelCostQueryActivity.class);
                intent.putExtra("watch_id", watchId);
                startActivity(intent);
            }
        });

        // 骚扰信息按钮点击事件
        spamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeTypeActivity.this, SpamMessageActivity.class);
                intent.putExtra("watch_id", watchId);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both tasks keeps their onPostExecute from touching views after the screen is
        // gone, because cancelled tasks call onCancelled instead.
        super.onDestroy();
        // 取消未完成的任务
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (updateTask != null) {
            updateTask.cancel(true);
            updateTask = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one that
        // first created the screen.
        setIntent(intent);
        watchId = intent.getStringExtra("watch_id");
        noticeType = intent.getIntExtra("notice_type", 100);
        watch = findWatch(watchId);
        // An unknown watch on a new intent closes the already open screen.
        if (watch == null) {
            finish();
            return;
        }
        // 统计通知点击
        collectNotifyClickStat(intent);
        // 重新设置标题和类型信息
        initNoticeTypeInfo();
        // 更新标题和电信账单icon显示
        updateTitleBar();
        // 重新加载消息列表（应用新的过滤规则）
        reloadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除该 watch+noticeType 的红点和通知
        getMyApp().setHasNewNoticeMsg(watch.getFamilyId(), noticeType, false);
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.update.new.message.notice"));
        // 系统通知: tag 为 familyId，id 为 42 + noticeType
        android.app.NotificationManager nm = (android.app.NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The system notification is found by tag = family id and id = noticeType + 42. Example:
        // noticeType 8 cancels id 50, and the "all" category 100 cancels id 142.
        nm.cancel(watch.getFamilyId(), noticeType + 42);
        LogUtil.i("LauncherBadge", "NoticeTypeActivity cancel notification familyId=" + watch.getFamilyId() + " noticeType=" + noticeType);
        // 消息清除后刷新角标
        BadgeUtils.updateLauncherBadge(getApplicationContext(), getMyApp().getTotalUnreadMsgCount(), "NoticeTypeActivity.onResume");
        // Records the family and category open in the foreground; onPause resets the family to
        // null.
        getMyApp().setNoticeMsgOpenGid(watch.getFamilyId(), noticeType);
        // 只有"短信"分类（noticeType=8）才显示骚扰短信红点
        if (getMyApp().getHasNewSpamSms(watch.getFamilyId())&&noticeType==8) {
            spamBadge.setVisibility(View.VISIBLE);
        } else {
            spamBadge.setVisibility(View.GONE);
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the open-family record so that the app no longer treats this category as being
        // viewed.
        getMyApp().setNoticeMsgOpenGid(null, noticeType);

    }

    /**
     * Shows the list and hides the empty view when there are messages, and does the opposite when
     * there are none; exactly one of the two is visible after each load.
     */
    private void setEmptyStateVisible(boolean hasMessages) {
        if (hasMessages) {
            // 有消息时：隐藏空视图，显示RecyclerView
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // 没有消息时：隐藏RecyclerView，显示空视图
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each list item horizontal margins and a bottom gap on every item except the last.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int horizontalSpacing;
        private final int bottomSpacing;

        public ItemSpacingDecoration(int horizontal, int bottom) {
            this.horizontalSpacing = horizontal;
            this.bottomSpacing = bottom;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = outRect.right = horizontalSpacing;

            // 获取当前条目的位置和总数
            final int itemCount = (parent.getAdapter() != null) ? parent.getAdapter().getItemCount() : 0;
            // Items being removed have no adapter position; they keep the left and right margins
            // set above and get no top or bottom change.
            final int position = parent.getChildAdapterPosition(view);

            // 确保位置有效
            if (position == RecyclerView.NO_POSITION) return;

            outRect.top = 0;

            // Example with 3 items: positions 0 and 1 get the bottom gap, position 2 gets 0. A
            // single item gets no gap at all.
            if (itemCount > 1 && position < itemCount - 1) {
                outRect.bottom = bottomSpacing;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
