package com.evdevan.xun.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.NetConfig;
import com.welderex.wear.OptimizedNetMsgSender;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.GuardNoticeHelper;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.ServerRequests;
import com.welderex.wear.WatchChangeNoticeHandler;
import com.evdevan.xun.utils.BindRequestMsgUtil;
import com.evdevan.xun.utils.BralalorEvdevanMigrate;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.NotificationMsgUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The app's link to its cloud: one websocket (the cloud bridge, address from NetConfig) carrying
 * JSON frames. Each request is a MyMsgData; its reply (same SN) goes to its CloudCallback on the
 * main thread, and one that gets no reply in time, or can't be sent, gets a reply built here with
 * RC -201 (timeout) or -200 (no network). Requests made while the bridge is down wait for it.
 * Many callers name one operation differently: each operation is written once and the other
 * names call it.
 */
public class NetService extends Service {
    private static final String TAG = "NetService";
    public static final String ACTION_STATE_CHANGE = "com.evdevan.xun.action.cloud.bridge.state.change";
    /** Key of the AES-CBC bodies sent to the cloud's HTTP services. */
    public static final String defaultAesKey = "XunCloudBridge16";

    private final IBinder binder = new LocalBinder();
    private BralalorApp app;
    private Handler handler;
    private volatile CloudBridgeClient client;
    private volatile boolean websocketReady = false;
    private volatile boolean loggedIn = false;
    private volatile boolean paused = false;
    private final Map<Integer, MyMsgData> pending = new ConcurrentHashMap<>();
    private final List<MyMsgData> waiting = new ArrayList<>();
    private OptimizedNetMsgSender sender;
    private int timeoutCount = 0;
    /** The dialog that asks the admin about a join request, while it shows (one at a time). */
    private Dialog bindRequestDialog;

    /** The session's AES key; the other names stand for the same key. */
    public String aesKey = defaultAesKey;
    public String key = defaultAesKey;
    public String encryptKey = defaultAesKey;
    public String requestKey = defaultAesKey;
    public String sessionId = defaultAesKey;
    public String endpoint = defaultAesKey;
    public String domain = defaultAesKey;
    public String eid = defaultAesKey;
    public String sessionKey = defaultAesKey;

    public class LocalBinder extends Binder {
        public NetService getService() {
            return NetService.this;
        }
    }

    /** The websocket to the cloud; every callback is handed to the main thread. */
    private class CloudBridgeClient extends WebSocketClient {
        CloudBridgeClient(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            handler.post(() -> onBridgeOpen(this));
        }

        @Override
        public void onMessage(String message) {
            handler.post(() -> onFrame(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            handler.post(() -> onBridgeClosed(this, reason));
        }

        @Override
        public void onError(Exception ex) {
            LogUtil.e(TAG, "cloud bridge error: " + ex);
        }
    }

    public static BralalorApp getApp(NetService service) {
        return service.app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (BralalorApp) getApplication();
        handler = new Handler(Looper.getMainLooper());
        sender = new OptimizedNetMsgSender(app);
        app.setNetService(this);
        restartCloudBridgeClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null) {
            restartCloudBridgeClient();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        sender.release();
        CloudBridgeClient c = client;
        client = null;
        websocketReady = false;
        if (c != null) {
            c.close();
        }
        failAll(CloudBridgeUtil.RC_NETERROR);
        super.onDestroy();
    }

    // ---- the bridge -------------------------------------------------------------------------

    /** Drops the current connection, if any, and connects again. */
    public void restartCloudBridgeClient() {
        CloudBridgeClient old = client;
        websocketReady = false;
        if (old != null) {
            old.close();
        }
        String url = NetConfig.getWebSocketUrl(this);
        try {
            CloudBridgeClient c = new CloudBridgeClient(new URI(url));
            client = c;
            c.connect();
        } catch (Exception e) {
            LogUtil.e(TAG, "cloud bridge connect failed: " + url + " " + e);
        }
    }

    private void onBridgeOpen(CloudBridgeClient c) {
        if (c != client) {
            return;
        }
        websocketReady = true;
        timeoutCount = 0;
        LogUtil.d(TAG + " cloud bridge open");
        List<MyMsgData> toSend;
        synchronized (waiting) {
            toSend = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (MyMsgData msg : toSend) {
            write(msg);
        }
        postState();
        resumeSession();
    }

    /**
     * A saved session (the last login went through) logs in again on a new bridge, or on a start that logged
     * the bridge out, with the kept login id, so requests that wait for a login can go; then it takes the
     * groups and group chats, as the login does (a start keeps none of them), and the watches' device info.
     */
    private void resumeSession() {
        String loginId = app.getLoginId();
        if (loggedIn || !app.isAutoLogin() || loginId == null || loginId.isEmpty()) {
            return;
        }
        ServerRequests.loginByName(app, loginId, app.getLastUnionId(), (req, resp) -> {
            if (CloudBridgeUtil.getCloudMsgRC(resp) == 1) {
                app.setToken((String) resp.get("SID"));
                loggedIn = true;
                postState();
                syncData((groupsReq, groupsResp) -> requestDeviceList(null));
            }
        });
    }

    private void onBridgeClosed(CloudBridgeClient c, String reason) {
        if (c != client) {
            return;
        }
        LogUtil.d(TAG + " cloud bridge closed: " + reason);
        websocketReady = false;
        loggedIn = false;
        client = null;
        postState();
    }

    private void postState() {
        LiveEventBus.get("connect").post(new ConnectEvent(ACTION_STATE_CHANGE));
    }

    private void onFrame(String text) {
        Object parsed = JSONValue.parse(text);
        if (!(parsed instanceof JSONObject)) {
            LogUtil.e(TAG, "bad frame: " + text);
            return;
        }
        JSONObject frame = (JSONObject) parsed;
        MyMsgData req = pending.remove(CloudBridgeUtil.getCloudMsgSN(frame));
        if (req == null) {
            if (CloudBridgeUtil.getCloudMsgCID(frame) == 30031) {
                onFamilyMessagePushed(text, frame);
                return;
            }
            if (CloudBridgeUtil.getCloudMsgCID(frame) == 30011 && frame.get("PL") instanceof JSONObject
                    && Integer.valueOf(200).equals(((JSONObject) frame.get("PL")).get("sub_action"))) { // a request to join a family
                app.getBindRequest().add(text);
                handleBindRequest(text);
                return;
            }
            String event = pushEvent(frame);
            if (event != null) {
                LiveEventBus.get("connect").post(new ConnectEvent(event).putExtra("json_msg", text));
                if (CloudBridgeUtil.getCloudMsgCID(frame) == CID_NEW_LOCATION) { // the screens with a receiver take it too
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(frame);
                    sendBroadcast(new Intent(event).setPackage(getPackageName()).putExtra("json_msg", text)
                            .putExtra("eid", pl == null ? null : (String) pl.get("EID")));
                }
            } else {
                LogUtil.d(TAG + " push: " + text);
            }
            return;
        }
        deliver(req, frame);
    }

    /**
     * The bus event screens wait on for a frame no request of this app waits for (a push), else null:
     * the watch group's answer to a join (20172, as XunBindResultActivity's reply) and the admin's
     * answer to a join request (30012 with sub_action 200); a device's new position (CID_NEW_LOCATION).
     */
    private static String pushEvent(JSONObject frame) {
        Object pl = frame.get("PL");
        switch (CloudBridgeUtil.getCloudMsgCID(frame)) {
            case 20172:
                return "com.evdevan.xun.action.receive.join.watch.resp";
            case CID_NEW_LOCATION:
                return "com.evdevan.xun.action.receive.new.location.notify";
            case 30012:
                return pl instanceof JSONObject && Integer.valueOf(200).equals(((JSONObject) pl).get("sub_action"))
                        ? "com.evdevan.xun.action.receive.resojoingroup" : null;
            default:
                return null;
        }
    }

    /**
     * A message the cloud keeps for a family, pushed to its members while the app runs (CID 30031, PL {Key, Value}:
     * Key GP/gid/MSG/reversed time, Value the message as the family's kept messages give it): a watch change is the
     * online watch-change notice, the others go to their notices as the sync hands them on.
     */
    private void onFamilyMessagePushed(String text, JSONObject frame) {
        JSONObject pl = CloudBridgeUtil.getCloudMsgPL(frame);
        if (pl == null || !(pl.get("Value") instanceof JSONObject) || !(pl.get("Key") instanceof String)) {
            LogUtil.d(TAG + " push: " + text);
            return;
        }
        JSONObject msg = new JSONObject((JSONObject) pl.get("Value"));
        if ("move_watch".equals(msg.get("Type")) || "move_watch_v2".equals(msg.get("Type"))) {
            handleWatchChangeRequest(text);
        } else {
            msg.put("Key", pl.get("Key"));
            handleFamilyMessage(msg);
        }
    }

    /**
     * A device's new position as the cloud pushes it (PL: its EID, SOS, the position LocationData.parseLocation reads,
     * and its trip while it is on one); the tree names no CID for it, the cloud stand-in uses the same.
     */
    public static final int CID_NEW_LOCATION = 50022;

    /** The watch's answers that screens wait for on the bus (they ask with no callback), by sub_action. */
    private static final Map<Object, String> E2E_ANSWER_EVENTS = Map.of(114, "com.evdevan.xun.action.watch.get.story.list.7xx",
            115, "com.evdevan.xun.action.watch.del.story.choose.7xx");

    private void deliver(MyMsgData req, JSONObject resp) {
        CloudCallback cb = req.getCallback();
        Object pl = resp.get("PL");
        Object subAction = pl instanceof JSONObject ? ((JSONObject) pl).get("sub_action") : null;
        if (cb == null && subAction != null && E2E_ANSWER_EVENTS.containsKey(subAction) && CloudBridgeUtil.getCloudMsgCID(resp) == 30012) {
            LiveEventBus.get("connect").post(new ConnectEvent(E2E_ANSWER_EVENTS.get(subAction)).putExtra("json_msg", resp.toJSONString()));
        }
        if (cb != null) {
            try {
                cb.doCallBack(req.getReqMsg(), resp);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /** A reply built here for a request that got none: same CID + 1 and SN, the given RC. */
    private static JSONObject localReply(MyMsgData msg, int rc) {
        JSONObject req = msg.getReqMsg();
        JSONObject resp = new JSONObject();
        resp.put("CID", CloudBridgeUtil.getCloudMsgCID(req) + 1);
        resp.put("SN", CloudBridgeUtil.getCloudMsgSN(req));
        resp.put("RC", rc);
        return resp;
    }

    private void onTimeout(MyMsgData msg) {
        int sn = CloudBridgeUtil.getCloudMsgSN(msg.getReqMsg());
        boolean wasPending = pending.remove(sn, msg);
        boolean wasWaiting;
        synchronized (waiting) {
            wasWaiting = waiting.remove(msg);
        }
        if (wasPending || wasWaiting) {
            timeoutCount++;
            deliver(msg, localReply(msg, wasPending ? CloudBridgeUtil.RC_TIMEOUT : CloudBridgeUtil.RC_NETERROR));
        }
    }

    private void failAll(int rc) {
        List<MyMsgData> all = new ArrayList<>(pending.values());
        pending.clear();
        synchronized (waiting) {
            all.addAll(waiting);
            waiting.clear();
        }
        for (MyMsgData msg : all) {
            deliver(msg, localReply(msg, rc));
        }
    }

    private boolean write(MyMsgData msg) {
        CloudBridgeClient c = client;
        if (c == null || !websocketReady) {
            return false;
        }
        pending.put(CloudBridgeUtil.getCloudMsgSN(msg.getReqMsg()), msg);
        try {
            c.send(msg.getReqMsg().toJSONString());
            return true;
        } catch (Exception e) {
            pending.remove(CloudBridgeUtil.getCloudMsgSN(msg.getReqMsg()));
            LogUtil.e(TAG, "send failed: " + e);
            return false;
        }
    }

    // ---- sending ----------------------------------------------------------------------------

    /**
     * Sends the request now, or, while the bridge is down, keeps it until the bridge is up
     * (connecting again if needed). Either way its callback gets one answer: the reply, or RC -201
     * / -200 after the request's timeout. Returns whether it went out now.
     */
    public boolean sendMessage2(MyMsgData msg) {
        if (msg == null || msg.getReqMsg() == null) {
            return false;
        }
        handler.postDelayed(() -> onTimeout(msg), msg.getTimeoutMillis());
        if (write(msg)) {
            return true;
        }
        synchronized (waiting) {
            waiting.add(msg);
        }
        if (client == null) {
            restartCloudBridgeClient();
        }
        return false;
    }

    /** Sends through the app's queue, which drops duplicates and waits for the bridge and login. */
    public void sendNetMsg(MyMsgData msg) {
        sender.send(msg);
    }

    /** Login and registration: these may not wait for a login, so they go straight out. */
    public void sendLoginMessage(MyMsgData msg) {
        sendMessage2(msg);
    }

    /** Builds a request on the current session and sends it; returns its SN. */
    private int request(int cid, Object pl, CloudCallback callback) {
        int sn = TimeUtil.generateMsgSN();
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(cid, sn, app.getToken(), pl));
        sendMessage2(msg);
        return sn;
    }

    // ---- state ------------------------------------------------------------------------------

    public boolean isWebsocketReady() {
        return websocketReady;
    }

    /** Logged in on the bridge: requests other than login may go out. */
    public boolean isRunning() {
        return websocketReady && loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean checkNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getAesKey() {
        return aesKey;
    }

    /** Keeps the bridge alive: a ping when it is up, a new connection when it is down. */
    public void heartAlarm() {
        CloudBridgeClient c = client;
        if (c != null && websocketReady) {
            c.sendPing();
        } else {
            restartCloudBridgeClient();
        }
    }


    // ---- other names of the operations above -------------------------------------------------

    public void sendMessage(MyMsgData msg) {
        sendMessage2(msg);
    }

    public void sendMsg(MyMsgData msg) {
        sendMessage2(msg);
    }

    public boolean sendReqMsg(MyMsgData msg) {
        return sendMessage2(msg);
    }

    public void sendNetMessage(MyMsgData msg) {
        sendMessage2(msg);
    }

    public void sendCloudRequest(MyMsgData msg) {
        sendMessage2(msg);
    }

    public void sendMyMsg(MyMsgData msg) {
        sendMessage2(msg);
    }

    public void sendRequest(MyMsgData msg) {
        sendMessage2(msg);
    }

    public void sendCloudMsg(MyMsgData msg) {
        sendMessage2(msg);
    }

    /** The bridge is up. */
    public boolean isConnected() {
        return isWebsocketReady();
    }

    public boolean isCloudConnected() {
        return isWebsocketReady();
    }

    public boolean isOnline() {
        return isWebsocketReady();
    }

    public boolean isCloudBridgeReady() {
        return isWebsocketReady();
    }

    public boolean isServiceReady() {
        return isWebsocketReady();
    }

    public boolean isReady() {
        return isWebsocketReady();
    }

    public boolean canSendMsg() {
        return isWebsocketReady();
    }

    /** The phone has a network. */
    public boolean isNetworkConnected() {
        return checkNetworkConnected();
    }

    public boolean isNetworkAvailable() {
        return checkNetworkConnected();
    }

    public boolean isNetworkReady() {
        return checkNetworkConnected();
    }

    public boolean isNetworkOk() {
        return checkNetworkConnected();
    }

    public boolean isNetworkOK() {
        return checkNetworkConnected();
    }

    public String getNetworkStateText() {
        if (!checkNetworkConnected()) {
            return getString(com.evdevan.xun.R.string.network_error);
        }
        return isWebsocketReady() ? "" : getString(com.evdevan.xun.R.string.error_net_working);
    }

    /** Logged in on the bridge. */
    public boolean isLoggedIn() {
        return isRunning();
    }

    public boolean isLoginOk() {
        return isRunning();
    }

    public boolean isInitialized() {
        return isRunning();
    }

    public void setLoginState(boolean loggedIn) {
        setLoggedIn(loggedIn);
    }

    public void setNetPaused(boolean paused) {
        setPaused(paused);
    }

    /** The session's AES key, under each name callers use. */
    public String getAESKey() {
        return getAesKey();
    }

    public String getEncryptKey() {
        return getAesKey();
    }

    public String getDecryptKey() {
        return getAesKey();
    }

    public String getSessionKey() {
        return getAesKey();
    }

    public String getRequestKey() {
        return getAesKey();
    }

    public String getResponseKey() {
        return getAesKey();
    }

    public String getNetKey() {
        return getAesKey();
    }

    public String getSessionId() {
        return getAesKey();
    }

    public String getHost() {
        return getAesKey();
    }

    public String getAppStoreService() {
        return getAesKey();
    }

    public String getAppStoreServer() {
        return getAesKey();
    }

    public String getSid() {
        return getAesKey();
    }

    public String getAppStoreApi() {
        return getAesKey();
    }

    // ---- timeouts seen by the chat screens ---------------------------------------------------

    public void addTimeoutCount() {
        timeoutCount++;
    }

    public void clearTimeoutCount() {
        timeoutCount = 0;
    }

    /** Three requests in a row went unanswered: the bridge is likely dead. */
    public boolean isTimeoutOverflow() {
        return timeoutCount >= 3;
    }

    public void markServerAlive() {
        clearTimeoutCount();
    }

    public void markServerTimeout() {
        addTimeoutCount();
    }

    public boolean isServerAvailable() {
        return !isTimeoutOverflow();
    }

    public void reconnect() {
        restartCloudBridgeClient();
    }

    public void reconnectServer() {
        restartCloudBridgeClient();
    }

    /** Back from a screen that held the bridge: connect again if it went down meanwhile. */
    public void resumeConnection(int reason) {
        setPaused(false);
        if (!isWebsocketReady()) {
            restartCloudBridgeClient();
        }
    }

    /** A screen of the app came to the front (the activity callbacks' keep-alive): the bridge is wanted again. */
    public void onActivityResumed(android.app.Activity activity) {
        resumeConnection(0);
    }

    // ---- requests to watches (30011) -------------------------------------------------------

    /** Timeouts under 1000 are seconds, others milliseconds. */
    private static long millis(int timeout) {
        return timeout < 1000 ? timeout * 1000L : timeout;
    }

    /** Sends pl to the watch eid as request sn; returns sn. */
    public int sendE2EMsg(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        msg.setTimeout(millis(timeout));
        msg.setNeedNetTimeout(needNetTimeout);
        msg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, sn, app.getToken(), null, new String[]{eid}, pl));
        sendMessage2(msg);
        return sn;
    }

    /** Asks the watch eid to call number back (type 1) or to let it listen in (type 2): sub_action 303. */
    public int sendCallRequest(String eid, String number, int type, com.evdevan.xun.callbacks.ResponseListener listener) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 303);
        pl.put("EID", eid);
        pl.put("type", type);
        pl.put("number", number);
        return sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, 60, true, listener::onResponse);
    }

    public int sendE2eMsg(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public int sendE2EData(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public int sendDeviceMessage(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    /**
     * Asks the watch to fetch and install its firmware update over its own network (sub_action
     * 300, UpdateType "e2e"); the outcome comes later as "com.evdevan.xun.action.watch.ota.result".
     */
    public int requestE2eWatchUpdate(String eid) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 300);
        pl.put("UpdateType", "e2e");
        return sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, 60000, true, null);
    }

    public int requestDeviceUpgrade(String eid) {
        return requestE2eWatchUpdate(eid);
    }

    public int sendE2eRequest(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public int sendCloudMessage(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public int sendWatchCommand(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public int sendCloudMsg(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public int sendE2EMessage(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    /**
     * Sends a chat message that the sender has uploaded (type "photo", "video", ...; Content is the
     * message's cloud content) to the group gid as request sn (70081, reply 70082 with PL.Key).
     */
    public int sendChatMessage(int sn, String eid, String gid, String type, ChatMsgEntity entity, CloudCallback callback) {
        JSONObject value = new JSONObject();
        value.put("Type", type);
        value.put("EID", eid);
        value.put("Duration", entity.getmDuration());
        value.put("Content", entity.getmContent());
        JSONObject pl = new JSONObject();
        pl.put("TGID", gid);
        pl.put("Key", "GP/" + gid + "/MSG/#TIME#");
        pl.put("Value", value);
        pl.put("SMS", "<" + sn + "," + gid + ",G105,1@GP/" + gid + "/MSG/#TIME#>");
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        msg.setTimeout(60000L);
        msg.setNeedNetTimeout(false);
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70081, sn, app.getToken(), pl));
        sendMessage2(msg);
        return sn;
    }

    public int sendChatText(int sn, String eid, String gid, String type, ChatMsgEntity entity, CloudCallback callback) {
        return sendChatMessage(sn, eid, gid, type, entity, callback);
    }

    /** Voice messages whose file is being fetched, by storage key (each one once at a time). */
    private final Map<String, Boolean> audioDownloads = new ConcurrentHashMap<>();

    /**
     * Fetches a received voice message's file (its storage key is the content) into the chat cache,
     * then records the local path, or marks the message failed (sent state 4), and has the chat
     * screens reload it.
     */
    public void downloadChatAudio(final ChatMsgEntity message) {
        final String key = message.getmContent();
        if (key == null || key.isEmpty() || audioDownloads.put(key, Boolean.TRUE) != null) {
            return;
        }
        app.downloadNoticeVideo(app.getDownloadEid(message, message.getmWatchId()), key, new com.welderex.wear.AreaCallback() {
            @Override
            public void onSuccess(String path) {
                message.setmAudioPath(path);
                done();
            }

            @Override
            public void onFail() {
                message.setmSended(4);
                done();
            }

            private void done() {
                audioDownloads.remove(key);
                ChatHistoryDao.getInstance(app).updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
                LiveEventBus.get("connect").post(new ConnectEvent("com.evdevan.xun.action.adpater.data.change"));
            }
        });
    }

    /**
     * Tells the watch eid that its video call request (sub_action 116) with the call's SN reached
     * this phone: the same sub action, this user as SEID, and result (0 answered).
     */
    public int sendVideoCallReceived(String eid, int callSn, int result) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 116);
        pl.put("SEID", app.getCurUser().getEid());
        pl.put("SN", callSn);
        pl.put("result", result);
        return sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, 30000, true, null);
    }

    /** Asks the watch for one sub action ({"sub_action": subAction}); returns the SN. */
    public int sendWatchSubAction(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", subAction);
        return sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, timeout, needNetTimeout, callback);
    }

    public int sendE2EMessage(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendLocationRequest(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int requestWatchLocation(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendWatchCommand(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendSmsRequest(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    /** Asks the watch whether it is navigating (sub_action 524); the reply goes to callback, if any. */
    public int requestNavigationState(String eid, CloudCallback callback) {
        return sendWatchSubAction(eid, 524, 30 * 1000, false, callback);
    }

    // ---- the cloud's key/value map of each watch (60021 get, 60051 multi get, 60031 set) ----

    /** Stores key = value (a string, or JSON kept as sent) for the watch eid of family gid. */
    /** Returns the request's SN, which the reply carries. */
    public int setMapValue(String eid, String gid, String key, Object value, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put(key, value);
        pl.put("TEID", eid);
        pl.put("TGID", gid);
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        int sn = TimeUtil.generateMsgSN();
        msg.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, sn, app.getToken(), pl));
        sendMessage2(msg);
        return sn;
    }

    public void sendMapSetMsg(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void sendCloudMapSetAutoSn(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void setDeviceSetting(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void setSettingValue(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void setWatchSetting(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void sendMapSetValue(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public int sendSetValueRequest(String eid, String gid, String key, String value, CloudCallback callback) {
        return setMapValue(eid, gid, key, value, callback);
    }

    /** Reads the given keys of the watch eid; the reply's PL maps each key to its value. */
    public void getMapValues(String eid, String[] keys, CloudCallback callback) {
        JSONArray array = new JSONArray();
        for (String k : keys) {
            array.add(k);
        }
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("Keys", array);
        request(60051, pl, callback);
    }

    public void sendMapMGet(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void sendMapMGetMsg(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void sendMapGetMsg(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    /** The watch's family (home) Wi-Fi, kept as its setting "WIFIS" = [{"ssid", "bssid"}], the reply's PL.WIFIS. */
    public void requestWifiList(String eid, String ssid, String bssid, CloudCallback callback) {
        JSONObject wifi = new JSONObject();
        wifi.put("ssid", ssid);
        wifi.put("bssid", bssid);
        JSONArray wifis = new JSONArray();
        wifis.add(wifi);
        setMapValue(eid, null, "WIFIS", wifis, callback);
    }

    public void queryFamilyWifi(String eid, CloudCallback callback) {
        getMapValues(eid, new String[]{"WIFIS"}, callback);
    }

    public void getDeviceSettings(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void querySettingValues(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void getWatchSettings(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void queryNonEmptyKeys(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    /** Reads one key of the watch eid. */
    public void requestMapValue(String eid, String key, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("Key", key);
        request(60021, pl, callback);
    }

    public void requestCloudKeyValue(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    // ---- login (10011 / 10081 / 10191) -------------------------------------------------------

    /** Logs in as openId (a sign-in's user) with the union id; the reply is 10012. */
    public void loginAccount(String openId, String unionId, CloudCallback callback) {
        ServerRequests.loginByName(app, openId, unionId, callback);
    }

    /** Registers the sign-in's user (reply 10082): name openId, union id, display name, token. */
    public void registerAccount(String openId, String unionId, String nickname, String headUrl, String thirdUnionId,
                                String accessToken, CloudCallback callback) {
        ServerRequests.registerUser(app, accessToken, openId, unionId, nickname, callback);
    }

    /**
     * Has the cloud check a third-party sign-in (reply 10192, whose PL.data is the verdict
     * encrypted with the session key: {"result", "accessKey"}).
     */
    public void sendVerifyLogin(String accessToken, String openId, String unionId, int type, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("AccessToken", accessToken);
        pl.put("OpenId", openId);
        pl.put("UnionId", unionId);
        pl.put("Type", type);
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(10191, TimeUtil.generateMsgSN(), null, pl));
        sendLoginMessage(msg);
    }

    public void thirdPartyLogin(String accessToken, String openId, String unionId, int type, CloudCallback callback) {
        sendVerifyLogin(accessToken, openId, unionId, type, callback);
    }

    // ---- the user's groups and watches -------------------------------------------------------

    /**
     * Fetches the user's groups (20091) and takes them in, then the group chats (20291, as the
     * login does), and tells the screens the groups were refreshed; then callback, if any, gets the groups' reply.
     */
    public void syncData(CloudCallback callback) {
        ServerRequests.requestAppConfig(app, (req, resp) -> {
            if (CloudBridgeUtil.getCloudMsgRC(resp) == 1) {
                app.parseJSONObjectGroups(CloudBridgeUtil.getCloudMsgPLArray(resp), false);
                for (FamilyData family : app.getCurUser().getFamilyList()) {
                    fetchFamilyNotices(family.getFamilyId());
                }
                GroupChatProtocol.queryGroupList(app, (chatReq, chatResp) -> {
                    if (CloudBridgeUtil.getCloudMsgRC(chatResp) == 1) {
                        GroupChatProtocol.saveGroupChatList(app, chatResp);
                    }
                    LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.refresh.allgroups"));
                });
            }
            if (callback != null) {
                callback.doCallBack(req, resp);
            }
        });
    }

    public void syncData() {
        syncData(null);
    }

    /**
     * The family's notices kept by the cloud since the last one taken in (40411 over the family's
     * keys GP/gid/MSG/reversed time, from its next content key; all of them when none is kept yet):
     * the watch-change notices are taken in as offline notices, the others by handleFamilyMessage.
     */
    public void fetchFamilyNotices(String gid) {
        String nextKey = app.getStringValue("next_content_key" + gid, "19700101000000000");
        JSONObject pl = new JSONObject();
        pl.put("GID", gid);
        pl.put("KeyBegin", "GP/" + gid + "/MSG/" + TimeUtil.getReversedOrderTime("21000101010101001"));
        pl.put("KeyEnd", "GP/" + gid + "/MSG/" + TimeUtil.getReversedOrderTime(nextKey));
        pl.put("Size", 200);
        request(40411, pl, (req, resp) -> {
            JSONObject respPl = CloudBridgeUtil.getCloudMsgPL(resp);
            if (CloudBridgeUtil.getCloudMsgRC(resp) != 1 || respPl == null || !(respPl.get("List") instanceof JSONArray)) {
                return;
            }
            for (Object o : (JSONArray) respPl.get("List")) {
                String type = (String) ((JSONObject) o).get("Type");
                if ("move_watch".equals(type) || "move_watch_v2".equals(type)) {
                    WatchChangeNoticeHandler.handleOfflineWatchChangeNotice(app, (JSONObject) o);
                } else {
                    handleFamilyMessage((JSONObject) o);
                }
            }
        });
    }

    /**
     * One of a family's messages ({Key GP/gid/MSG/reversed time, Type, ...}) to its notice handler by its Type, in
     * the form that handler reads: a safe-area guard message ("guard") or a trip guard message ("trip_guard") as a
     * frame whose PL holds the family's GID and the Key's time part, a report ("report") as that PL, a make-friends
     * request from a watch of this cloud ("make_friend") as it is, one from another brand's watch
     * ("make_friend_multibrand") as that PL, a migrate-friend message ("migrate_friend") filed for the family at
     * the Key's time. Other Types (a group chat's messages) are not notices.
     */
    private void handleFamilyMessage(JSONObject msg) {
        String[] key = ((String) msg.get("Key")).split("/");
        JSONObject pl = new JSONObject(msg);
        pl.put("GID", key[1]);
        pl.put("Key", key[key.length - 1]);
        JSONObject frame = new JSONObject();
        frame.put("PL", pl);
        switch (String.valueOf(msg.get("Type"))) {
            case "guard":
                GuardNoticeHelper.handleGuardMessage(app, frame);
                break;
            case "trip_guard":
                GuardNoticeHelper.handleTripGuardMessage(app, frame);
                break;
            case "report":
                WatchChangeNoticeHandler.handleReportNotice(app, pl);
                break;
            case "make_friend":
                NotificationMsgUtil.handleMakeFriendsNotice(msg, app);
                break;
            case "make_friend_multibrand":
                NotificationMsgUtil.handleMakeFriendsNoticeForMultiBrand(pl, app);
                break;
            case "migrate_friend":
                BralalorEvdevanMigrate.handleMigrateFriendE2EMsg(app, key[1], (String) msg.get("Key"),
                        TimeUtil.getOrderTime(key[key.length - 1]), msg);
                break;
            default:
                break;
        }
    }

    public void requestSync(int reason) {
        syncData(null);
    }

    public void initUserData(CloudCallback callback) {
        syncData(callback);
    }

    /** Fetches the groups, takes them in and runs then on the main thread. */
    public static void updateAllGroups(NetService service, JSONArray groups, Runnable then) {
        service.app.parseJSONObjectGroups(groups, false);
        service.handler.post(then);
    }

    /** Asks the watch's device info (10261); the reply's PL is the watch's state. */
    public void requestDeviceInfo(String eid, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        request(10261, pl, callback);
    }

    /** Asks the watch's app list (60091); the reply's PL "flist" holds each app's app_id and attr. */
    public void queryAppList(String eid, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        request(60091, pl, callback);
    }

    /** The device info of every watch, each taken into its WatchData; then callback, if any. */
    public void requestDeviceList(CloudCallback callback) {
        List<WatchData> watches = app.getWatchList();
        if (watches == null) {
            return;
        }
        for (WatchData watch : watches) {
            requestDeviceInfo(watch.getEid(), (req, resp) -> {
                if (CloudBridgeUtil.getCloudMsgRC(resp) == 1) {
                    app.parseDevicePl(watch, CloudBridgeUtil.getCloudMsgPL(resp));
                }
                if (callback != null) {
                    callback.doCallBack(req, resp);
                }
            });
        }
    }

    public void syncConfig() {
        requestDeviceList(null);
    }

    /** The watch's state keys (battery, signal, power-on time, ...), each kept as the app's value "eid + key". */
    public void requestWatchExtraState(String eid) {
        queryWatchState(eid, WATCH_STATE_KEYS);
    }

    private static final String[] WATCH_STATE_KEYS = {"battery_level", "device_power_on_time", "watch_status",
            "net_stat", "operation_mode_value", "signal_level", "offlinemode"};

    public void queryWatchState(String eid) {
        requestWatchExtraState(eid);
    }

    public void requestDeviceOfflineState(String eid) {
        queryWatchState(eid, new String[]{"offlinemode", "offline_location_status"});
    }

    /** Reads keys of the watch and keeps each answer as the app's value "eid + key". */
    public void queryWatchState(String eid, String[] keys) {
        getMapValues(eid, keys, (req, resp) -> {
            JSONObject pl = CloudBridgeUtil.getCloudMsgPL(resp);
            if (CloudBridgeUtil.getCloudMsgRC(resp) != 1 || pl == null) {
                return;
            }
            for (Map.Entry<String, Object> e : pl.entrySet()) {
                if (e.getValue() != null) {
                    app.setValue(eid + e.getKey(), e.getValue().toString());
                }
            }
        });
    }

    public void queryCloudKeys(String eid, String[] keys) {
        queryWatchState(eid, keys);
    }

    // ---- a watch's state, as the main screen reads it from the cloud -----------------------

    private void keep(String eid, String key, String value) {
        if (eid != null && value != null) {
            app.setValue(eid + key, value);
        }
    }

    /** The cloud gives the battery as "time_level" (or the level alone): the level is kept. */
    public void setBatteryLevel(String eid, String value) {
        value = value == null ? null : value.substring(value.indexOf('_') + 1);
        keep(eid, "battery_level", value);
        if (value != null) {
            keep(eid, "battery_timestamp", TimeUtil.getTimeStampLocal());
            app.setWatchBattery(app.getCurUser().queryWatchDataByEid(eid), Integer.valueOf(value));
        }
    }

    public void setPowerOnTime(String eid, String value) {
        keep(eid, "device_power_on_time", value);
    }

    /** The watch's on-state (2 off, 7 memory protection, 9 long battery...), also as the app's map of them that the screens read. */
    public void setWatchStatus(String eid, String value) {
        keep(eid, "watch_status", value);
        if (eid != null && value != null && value.matches("\\d+")) {
            app.getmWatchIsOn().put(eid, Integer.valueOf(value));
        }
    }

    public void setWatchState(String eid, String value) {
        setWatchStatus(eid, value);
    }

    public void setNetStat(String eid, String value) {
        keep(eid, "net_stat", value);
    }

    public void setOperationMode(String eid, String value) {
        keep(eid, "operation_mode", value);
    }

    public void setCollisionReminderOnOff(String eid, String value) {
        keep(eid, "collision_reminder_timerlist_onoff", value);
    }

    public void setSignalLevel(String eid, String value) {
        keep(eid, "signal_level", value);
    }

    public void setSilenceList(String eid, String value) {
        keep(eid, "SilenceList", value);
    }

    public void setSmartSchoolTime(String eid, String value) {
        keep(eid, "smartSchoolTime", value);
    }

    public void setSleepList(String eid, String value) {
        keep(eid, "SleepList", value);
    }

    public void setOfflineMode(String eid, String value) {
        keep(eid, "offlinemode", value);
    }

    public void setCollisionReminderList(String eid, String value) {
        keep(eid, "CollisionReminderList", value);
    }

    public void sendMapGet(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void sendMapSet(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    /** Tells the cloud which app version (and so which push messages) this user has (10051). */
    public void sendPushVersion() {
        JSONObject pl = new JSONObject();
        try {
            pl.put("PushVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            LogUtil.e(TAG, "no version: " + e);
            return;
        }
        request(10051, pl, null);
    }

    public void requestMapValues(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    /** The focus watch's steps and step target, kept as the app's values "eid + key". */
    public void syncStepsData() {
        WatchData focus = app.getCurUser() == null ? null : app.getCurUser().getFocusWatch();
        if (focus != null) {
            queryWatchState(focus.getEid(), new String[]{"cur_steps", "steps_target_level"});
        }
    }

    /** Sets one item of the watch's profile (10251): nickname, height, weight, birthday, ...; the reply is told as
     * "com.evdevan.xun.action.receive.set.device.info" with setting_result 0 (set) or 1 (refused), on the bus and as a
     * broadcast (the screens listen on either). */
    public void sendSettingRequest(String eid, String key, Object value) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put(key, value);
        request(10251, pl, (req, resp) -> {
            String action = "com.evdevan.xun.action.receive.set.device.info";
            int result = CloudBridgeUtil.getCloudMsgRC(resp) == 1 ? 0 : 1;
            LiveEventBus.get("connect").post(new ConnectEvent(action).putExtra("eid", eid).putExtra("setting_result", result));
            sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("eid", eid).putExtra("setting_result", result));
        });
    }

    /**
     * Sends a picture of the watch eid to the cloud (10251, "head_img": type 1 is the watch's head
     * picture, 2 the user's); the reply is told as "com.evdevan.xun.action.receive.send.image.data"
     * with its RC, on the bus and as a broadcast (the screens listen on either).
     */
    public void sendImageData(int type, String eid, byte[] data) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        JSONObject image = new JSONObject();
        image.put("type", type);
        image.put("head_image_date", android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP));
        pl.put("head_img", image);
        request(10251, pl, (req, resp) -> {
            String action = "com.evdevan.xun.action.receive.send.image.data";
            int rc = CloudBridgeUtil.getCloudMsgRC(resp);
            LiveEventBus.get("connect").post(new ConnectEvent(action).putExtra("eid", eid).putExtra("RC", rc));
            sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("eid", eid).putExtra("RC", rc));
        });
    }

    /**
     * The watch's contact book (70141); on RC 1 its PL.sync_array is kept as eid + "device_contact"
     * and "com.evdevan.xun.action.get.contact.success" is told with the eid.
     */
    public void requestWatchContacts(String eid) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        request(70141, pl, (req, resp) -> {
            JSONObject respPl = CloudBridgeUtil.getCloudMsgPL(resp);
            if (CloudBridgeUtil.getCloudMsgRC(resp) == 1 && respPl != null && respPl.get("sync_array") instanceof JSONArray) {
                app.setValue(eid + "device_contact", ((JSONArray) respPl.get("sync_array")).toJSONString());
                LiveEventBus.get("connect").post(new ConnectEvent("com.evdevan.xun.action.get.contact.success").putExtra("eid", eid));
            }
        });
    }

    /** Sets the watch's notice settings (80111). */
    public void updateDeviceEntry(String eid, JSONObject settings, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.putAll(settings);
        pl.put("EID", eid);
        request(80111, pl, callback);
    }

    /** Click and view counters for the cloud's statistics; the tree names no CID for them, so 90131. */
    public void uploadStatistics(JSONArray items, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", app.getCurUser() != null ? app.getCurUser().getEid() : null);
        pl.put("Content", items);
        request(90131, pl, callback);
    }

    /** Uploads an NFC card flow's tracking record (NfcTrackingHelper) for the card, with the statistics. */
    public void uploadNfcReport(JSONObject report, String cardId) {
        JSONObject item = new JSONObject();
        item.put("type", "nfc");
        item.put("card_id", cardId);
        item.put("data", report);
        JSONArray items = new JSONArray();
        items.add(item);
        uploadStatistics(items, null);
    }

    public void uploadNfcEvent(JSONObject params, String cardId) {
        uploadNfcReport(params, cardId);
    }

    /** uploadNfcReport for a record given as JSON text (NfcTrackingHelper.toJson()). */
    public void uploadTrackingData(String json, String cardId) {
        Object parsed = json == null ? null : JSONValue.parse(json);
        uploadNfcReport(parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject(), cardId);
    }

    /**
     * Asks the cloud for the watch's netdisk access token (reply 60512: PL access_token, mac_key,
     * mac_algorithm; an empty PL means the account is not authorised yet). mcc names the service
     * ("xiaomi" or "evdevan"), type the protocol version (null for the first one).
     */
    public void reqXiaomiAccessToken(String eid, String mcc, String type, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("mcc", mcc);
        if (type != null) {
            pl.put("type", type);
        }
        request(60511, pl, callback);
    }

    public void requestMiCloudToken(String eid, String serviceName, String protocolVersion, CloudCallback callback) {
        reqXiaomiAccessToken(eid, serviceName, protocolVersion, callback);
    }

    /** reqXiaomiAccessToken for the Baidu netdisk screen. */
    public void getBaiduNetdiskToken(String eid, String mcc, String type, CloudCallback callback) {
        reqXiaomiAccessToken(eid, mcc, type, callback);
    }

    /**
     * Hands the cloud the OAuth code of the user's netdisk account (reply 60312, with the token as
     * for 60512); mcc and type as for reqXiaomiAccessToken.
     */
    public void sendMiCloudAuthCode(String eid, String code, String mcc, String type, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("code", code);
        if (mcc != null) {
            pl.put("mcc", mcc);
        }
        if (type != null) {
            pl.put("type", type);
        }
        request(60311, pl, callback);
    }

    /** sendMiCloudAuthCode for the Baidu netdisk screen. */
    public void getBaiduNetdiskTokenByCode(String eid, String code, String mcc, String type, CloudCallback callback) {
        sendMiCloudAuthCode(eid, code, mcc, type, callback);
    }

    /** Takes back the watch's netdisk authorisation (reply 60612); mcc and type as for reqXiaomiAccessToken. */
    public void cancelMiCloudAuth(String eid, String mcc, String type, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        if (mcc != null) {
            pl.put("mcc", mcc);
        }
        if (type != null) {
            pl.put("type", type);
        }
        request(60611, pl, callback);
    }

    /** cancelMiCloudAuth for the Baidu netdisk screen. */
    public void unbindBaiduNetdisk(String eid, String mcc, String type, CloudCallback callback) {
        cancelMiCloudAuth(eid, mcc, type, callback);
    }

    /** Sets the user's map type (0 or 1) in the user's profile (10051). */
    public void requestMapSettings(int mapType, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("MapType", mapType);
        request(10051, pl, callback);
    }

    /** Refreshes the watch's device info; screens hear of it through "...receive.get.device.info". */
    public void sendEidCloudRequest(String eid) {
        requestDeviceInfo(eid, (req, resp) -> {
            if (CloudBridgeUtil.getCloudMsgRC(resp) != 1) {
                return;
            }
            WatchData watch = app.getCurUser() == null ? null : app.getCurUser().queryWatchDataByEid(eid);
            if (watch != null) {
                app.parseDevicePl(watch, CloudBridgeUtil.getCloudMsgPL(resp));
            }
            String action = "com.evdevan.xun.action.receive.get.device.info";
            LiveEventBus.get("connect").post(new ConnectEvent(action).putExtra("eid", eid));
            sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("eid", eid));
        });
    }

    /** The watch's call log is read again from its start (map key EP/eid/CALLLOG/...). */
    public void syncCallLog(String eid) {
        queryWatchState(eid, new String[]{"calllog_sync_time"});
    }

    /** The app's UI came up: the bridge should be there, logged in (a start logs it out). */
    public void initAfterBind() {
        setPaused(false);
        if (!isWebsocketReady()) {
            restartCloudBridgeClient();
        } else {
            resumeSession();
        }
    }

    public void syncAfterBind() {
        requestDeviceList(null);
    }

    /** The app's last screen went away: nothing is waiting for the bridge on screen. */
    public void onActivityStop() {
        setPaused(true);
    }

    /** Sends what waits for the bridge, connecting again if it is down. */
    public void runQueueLoop() {
        if (!isWebsocketReady()) {
            restartCloudBridgeClient();
            return;
        }
        List<MyMsgData> toSend;
        synchronized (waiting) {
            toSend = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (MyMsgData msg : toSend) {
            write(msg);
        }
    }

    public void resetState() {
        clearTimeoutCount();
        setPaused(false);
    }

    public void resetCounter() {
        clearTimeoutCount();
    }

    public void incrementCounter() {
        addTimeoutCount();
    }

    /** A watch-change request pushed by the cloud: handled as the notice of an online watch change. */
    public void handleWatchChangeRequest(String request) {
        JSONObject frame = (JSONObject) JSONValue.parse(request);
        JSONObject pl = frame == null ? null : CloudBridgeUtil.getCloudMsgPL(frame);
        if (pl != null) {
            WatchChangeNoticeHandler.handleOnlineWatchChangeNotice(app, pl);
        }
    }

    /** Drops stored bind requests that can't be read any more before the pending ones are shown. */
    public void prepareBindRequests() {
        BindRequestMsgUtil.cleanupCorruptedData(app);
    }

    public void showPendingBindRequests() {
        BindRequestMsgUtil.showPendingBindRequestDialogs(app, this);
    }

    /** A request to join a family (the requester's e2e frame, sub_action 200, that the cloud hands the family's admin). */
    public void handleBindRequest(String request) {
        handleBindRequest(request, false);
    }

    /**
     * A new request (not stored) is kept with the notices (type 37, BindRequestMsgUtil.saveBindRequest), a kept one read back;
     * either asks the admin in a dialog, one at a time. The answer goes back to the requester as the e2e reply (30012 under the
     * request's SN, sub_action 200: RC 1 agreed, 0 refused, as XunBindResultActivity reads it), the kept request takes its
     * state, and the next pending one asks.
     */
    public void handleBindRequest(String request, boolean stored) {
        if (!stored && !BindRequestMsgUtil.saveBindRequest(request, app)) {
            return; // kept already (the main screen asks it from the notices) or for a family the user has not taken in yet
        }
        JSONObject pl = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(request));
        NoticeMsgData notice = NoticeMsgDao.getInstance(app).readNoticeMsgByTime((String) pl.get("GID"), app.getCurUser().getEid(),
                BindRequestMsgUtil.toBindNoticeTimeKey((String) pl.get("timestamp")));
        if (notice == null || (bindRequestDialog != null && bindRequestDialog.isShowing())) {
            return;
        }
        JSONObject content = (JSONObject) JSONValue.parse(notice.getContent());
        bindRequestDialog = DialogUtil.CustomNormalDialog(app, app.getString(R.string.new_member_join_request),
                content.get("nick") + "(" + content.get("familyName") + ")",
                v -> answerBindRequest(notice, content, 0, BindRequestMsgUtil.STATE_REFUSED), app.getString(R.string.common_reject),
                v -> answerBindRequest(notice, content, 1, BindRequestMsgUtil.STATE_AGREED), app.getString(R.string.common_agree));
    }

    private void answerBindRequest(NoticeMsgData notice, JSONObject content, int rc, int state) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 200);
        pl.put("RC", rc);
        pl.put("GID", content.get("gid"));
        pl.put("EID", content.get("eid"));
        MyMsgData answer = new MyMsgData();
        answer.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30012, (Integer) content.get("sn"), app.getToken(), null,
                new String[]{(String) content.get("eid")}, pl));
        sendMessage2(answer);
        BindRequestMsgUtil.updateBindRequestState(app, notice, state);
        BindRequestMsgUtil.showNextPendingBindRequestFromDb(app, this);
    }

    /** A watch's friend request: kept by the app until the main screen is there to show it. */
    public void handleFriendRequest(String request) {
        showFriendRequestDialog(request, false);
    }

    public void showFriendRequestDialog(String request, boolean stored) {
        if (!stored) {
            app.setFriendRequest(request);
        }
        LogUtil.d(TAG + " friend request: " + request);
    }

    public void requestMapSet(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void mapSet(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void setWatchConfig(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void sendValue(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void sendCommand(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    public void updateFamilySetting(String eid, String gid, String key, String value, CloudCallback callback) {
        setMapValue(eid, gid, key, value, callback);
    }

    /** Map set as request sn (the caller matches the reply by it). */
    public void sendCloudMapSetWithSn(String eid, String gid, int sn, String key, String value, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put(key, value);
        pl.put("TEID", eid);
        pl.put("TGID", gid);
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        msg.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, sn, app.getToken(), pl));
        sendMessage2(msg);
    }

    public void setWatchValue(String eid, String gid, int sn, String key, String value, CloudCallback callback) {
        sendCloudMapSetWithSn(eid, gid, sn, key, value, callback);
    }

    public void getMapValue(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void requestMapGet(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void requestDeviceSetting(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void requestWatchValue(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void requestSettingValue(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void getWatchSetting(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void getWatchValue(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void queryCloudData(String eid, String key, CloudCallback callback) {
        requestMapValue(eid, key, callback);
    }

    public void mapGet(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    public void queryValues(String eid, String[] keys, CloudCallback callback) {
        getMapValues(eid, keys, callback);
    }

    /** Every key the cloud holds for the watch. */
    public void getWatchConfig(String eid, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        request(60051, pl, callback);
    }

    public int sendDeviceRequest(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendSubAction(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendE2ECommand(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendWatchDataRequest(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int requestCloudData(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendE2EQuery(String eid, int subAction, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendWatchSubAction(eid, subAction, timeout, needNetTimeout, callback);
    }

    public int sendE2eMessage(String eid, int sn, JSONObject pl, int timeout, boolean needNetTimeout, CloudCallback callback) {
        return sendE2EMsg(eid, sn, pl, timeout, needNetTimeout, callback);
    }

    public void getDeviceInfo(String eid, CloudCallback callback) {
        requestDeviceInfo(eid, callback);
    }

    /** The watch's state keys, answered to callback (also kept as the app's values "eid + key"). */
    public void requestWatchState(String eid, CloudCallback callback) {
        getMapValues(eid, WATCH_STATE_KEYS, (req, resp) -> {
            JSONObject pl = CloudBridgeUtil.getCloudMsgPL(resp);
            if (CloudBridgeUtil.getCloudMsgRC(resp) == 1 && pl != null) {
                for (Map.Entry<String, Object> e : pl.entrySet()) {
                    if (e.getValue() != null) {
                        app.setValue(eid + e.getKey(), e.getValue().toString());
                    }
                }
            }
            if (callback != null) {
                callback.doCallBack(req, resp);
            }
        });
    }

    /** Refreshes the device info of the watch eid of family gid; reason says who asks. */
    public void requestDeviceData(String eid, String gid, int reason) {
        sendEidCloudRequest(eid);
    }

    public void notifyDeviceInfoChanged(String eid, String gid, int reason) {
        requestDeviceData(eid, gid, reason);
    }

    public void saveSilenceList(String eid, String value) {
        setSilenceList(eid, value);
    }

    public void saveSleepList(String eid, String value) {
        setSleepList(eid, value);
    }

    public void saveCollisionReminderOnOff(String eid, String value) {
        setCollisionReminderOnOff(eid, value);
    }

    /** The watch's SIM number: set in its profile and on the watch's data. */
    public void setDeviceCellNum(WatchData watch, String number) {
        watch.setCellNum(number);
        sendSettingRequest(watch.getEid(), "SimNo", number);
    }

    public void setPenCellNum(com.miui.zeus.landingpage.sdk.PenData pen, String number) {
        setDeviceCellNum(pen, number);
    }

    /** The story screens' names for requestWatchDownload (one entry of the watch's download list). */
    public void updateWatchDownload(int optype, WatchDownloadBean bean, WatchData watch, CloudCallback callback) {
        requestWatchDownload(optype, bean, watch, callback);
    }

    public void sendWatchDownload(int optype, WatchDownloadBean bean, WatchData watch, CloudCallback callback) {
        requestWatchDownload(optype, bean, watch, callback);
    }

    // ---- the watch's download list (70171 query, 70161 change of one entry, 70181 of several) --

    /** The watch's download list; the reply (70172) has PL.List. */
    public void queryWatchDownloadList(String eid, String gid, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("GID", gid);
        request(70171, pl, callback);
    }

    public void requestWatchDownloadList(String eid, String gid, CloudCallback callback) {
        queryWatchDownloadList(eid, gid, callback);
    }

    public void sendGroupCloudRequest(String eid, String gid, CloudCallback callback) {
        queryWatchDownloadList(eid, gid, callback);
    }

    /** Changes the entries of the watch's download list (optype 2: delete); reply 70182. */
    public void batchUpdateWatchDownloads(int subAction, int optype, JSONArray items, WatchData watch, CloudCallback callback) {
        changeWatchDownloads(70181, subAction, optype, items, watch, callback);
    }

    private void changeWatchDownloads(int cid, int subAction, int optype, JSONArray items, WatchData watch, CloudCallback callback) {
        JSONObject pl = new JSONObject();
        pl.put("EID", watch.getEid());
        pl.put("GID", watch.getFamilyId());
        pl.put("sub_action", subAction);
        pl.put("optype", optype);
        pl.put("List", items);
        request(cid, pl, callback);
    }

    /** Adds (optype 0) or changes one entry of the watch's download list; reply 70162. */
    public void requestWatchDownload(int optype, WatchDownloadBean bean, WatchData watch, CloudCallback callback) {
        JSONArray items = new JSONArray();
        items.add(bean);
        changeWatchDownloads(70161, 100, optype, items, watch, callback);
    }

    public void sendDownloadRequest(int optype, WatchDownloadBean bean, WatchData watch, CloudCallback callback) {
        requestWatchDownload(optype, bean, watch, callback);
    }

    public String responseKey() {
        return getAesKey();
    }

    /** The family groups changed: fetch them again. */
    public void requestCloudInfo() {
        syncData(null);
    }

    public void sendEidQuery(String eid) {
        sendEidCloudRequest(eid);
    }

    public void saveBatteryLevel(String eid, String value) {
        setBatteryLevel(eid, value);
    }

    public void requestWatchState(String eid) {
        requestWatchExtraState(eid);
    }

    /** The phone is on a mobile network (not Wi-Fi). */
    public boolean isPublicNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    public boolean shouldReconnect() {
        return isTimeoutOverflow();
    }

    public void onServerOffline() {
        addTimeoutCount();
    }

    public void onMessageSent() {
        clearTimeoutCount();
    }

    /** Ends the session: the bridge stays, the login goes, pending requests get RC -200. */
    public void logout() {
        loggedIn = false;
        failAll(CloudBridgeUtil.RC_NETERROR);
        sender.clearQueue();
    }
}
