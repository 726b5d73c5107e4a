package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NoticeManage.message.system.bean.Device;
import com.evdevan.xun.NoticeManage.message.system.bean.Request;
import com.evdevan.xun.NoticeManage.message.system.bean.Response;
import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Fetches the app's system messages (msgType "system") and life messages (msgType "life") from the
 * message service: a Request naming the app, its watches and the last fetch time, answered by a
 * Response {RC, PL: [messages]}. The callback hears the list (empty on failure) and the newest
 * message (the last of the list, null where there is none).
 */
public class SystemMessageManager {
    static final String TYPE_SYSTEM = "system";
    static final String TYPE_LIFE = "life";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static void loadSystemMessages(BralalorApp app, SystemMessageCallback callback) {
        fetch(app, TYPE_SYSTEM, callback);
    }

    public static void loadLifeMessages(BralalorApp app, SystemMessageCallback callback) {
        fetch(app, TYPE_LIFE, callback);
    }

    /** The message list's "system" row: the life messages (as SystemMessageActivity shows for that row). */
    public static void fetchSystemMessages(BralalorApp app, SystemMessageCallback callback) {
        loadLifeMessages(app, callback);
    }

    /** The message list's "platform" row: the system messages. */
    public static void fetchPlatformMessages(BralalorApp app, SystemMessageCallback callback) {
        loadSystemMessages(app, callback);
    }

    static Request buildRequest(BralalorApp app, String msgType) {
        Request request = new Request();
        request.setAppPackage(app.getPackageName());
        request.setVersion(String.valueOf(VersionCodeStore.installedVersionCode(app)));
        request.setMsgType(msgType);
        request.setType(msgType);
        request.setLastReqTime(app.getStringValue("system_msg_req_time_" + msgType, ""));
        if (app.getCurUser() != null) {
            request.setAppEID(app.getCurUser().getEid());
        }
        ArrayList<Device> devices = new ArrayList<>();
        for (WatchData w : new ArrayList<>(app.getWatchList())) {
            Device device = new Device();
            device.setDeviceType(w.getDeviceType());
            device.setEID(w.getEid());
            device.setDeviceVer(w.getVerCur());
            devices.add(device);
        }
        request.setDevices(devices);
        return request;
    }

    private static void fetch(BralalorApp app, String msgType, SystemMessageCallback callback) {
        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .url(NetConfig.getServiceUrl(app, "msg") + "/systemmessages")
                .post(RequestBody.create(JSON, GSON.toJson(buildRequest(app, msgType))))
                .build();
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("SystemMessageManager " + msgType + ": " + e);
                deliver(callback, new ArrayList<>());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                ArrayList<SystemMessage> messages = new ArrayList<>();
                try {
                    Response reply = GSON.fromJson(response.body().string(), Response.class);
                    if (reply != null && reply.getRC() == 1 && reply.getPL() != null) {
                        // The messages the user deleted or cleared stay hidden.
                        SystemMessageDao kept = TYPE_LIFE.equals(msgType) ? SystemMessageDao.getInstance(app) : NoticeMessageDao.getInstance(app);
                        messages = kept.filter(app.getCurUser() != null ? app.getCurUser().getEid() : "", reply.getPL());
                        app.setValue("system_msg_req_time_" + msgType, String.valueOf(System.currentTimeMillis()));
                    }
                } catch (RuntimeException e) {
                    LogUtil.e("SystemMessageManager " + msgType + ": " + e);
                }
                deliver(callback, messages);
            }
        });
    }

    private static void deliver(SystemMessageCallback callback, ArrayList<SystemMessage> messages) {
        callback.onMessageList(messages);
        callback.onMessage(messages.isEmpty() ? null : messages.get(messages.size() - 1));
    }
}
