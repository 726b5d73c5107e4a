package com.evdevan.xun.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppDetailBean;
import com.google.gson.Gson;
import com.welderex.wear.AppStoreApi;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.CloudCallback;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The watch apps' requests. The apps on a watch are the cloud map key "app_list" of that watch (a
 * JSON array of apps, as WatchAppBean reads them); setting an app's state writes the changed app
 * into that list and tells the watch. The store's package/name/icon table is kept in the
 * preference "icon_name_table", refreshed from the app store by getPackageAndIconTable.
 */
public class AppStoreUtils {
    static final String KEY_APP_LIST = "app_list";
    static final String KEY_ICON_TABLE = "icon_name_table";
    private static final int APP_STATE_SUB_ACTION = 402;
    private static final int APPS_USAGE_SUB_ACTION = 403;
    private static final int TIMEOUT_SECONDS = 30;
    private static volatile AppStoreUtils instance;

    private final Context context;

    public interface OperationCallback {
        void onSuccess(String result);

        void onFail(String error);
    }

    private AppStoreUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppStoreUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AppStoreUtils.class) {
                if (instance == null) {
                    instance = new AppStoreUtils(context);
                }
            }
        }
        return instance;
    }

    /** 12345 -> "1.2万" and so on (see WatchAppBean.transformCount). */
    public static String transformCount(Context context, int count) {
        return WatchAppBean.transformCount(count);
    }

    /** The session token the content pages and their comment service take (empty before a login: the comment request's header takes no null). */
    public static String getContentToken(BralalorApp app) {
        return app.getToken() == null ? "" : app.getToken();
    }

    /** The page address with the session token as the query parameter "token". */
    public static String switchUrlByToken(BralalorApp app, String url) {
        String token = getContentToken(app);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }

    /** The stored table: one map (packagename, name, icon) per app, the key the battery screens read. */
    public static List<Map<String, String>> getTableFromSourceData(BralalorApp app) {
        List<Map<String, String>> table = new ArrayList<>();
        Object parsed = JSONValue.parse(app.getStringValue(KEY_ICON_TABLE, "[]"));
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                if (o instanceof JSONObject) {
                    JSONObject row = (JSONObject) o;
                    Map<String, String> item = new HashMap<>();
                    item.put("packagename", asString(row.get("package")));
                    item.put("name", asString(row.get("name")));
                    item.put("icon", asString(row.get("icon")));
                    table.add(item);
                }
            }
        }
        return table;
    }

    /**
     * The second name/icon table: the focused watch's own app list as last kept
     * (eid + "app_list", rows with package, name and icon), for packages the store table lacks.
     */
    public static List<Map<String, String>> getTableFromSourceData2(BralalorApp app) {
        List<Map<String, String>> table = new ArrayList<>();
        WatchData focus = app.getCurUser() == null ? null : app.getCurUser().getFocusWatch();
        Object parsed = focus == null ? null : JSONValue.parse(app.getStringValue(focus.getEid() + KEY_APP_LIST, "[]"));
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                if (o instanceof JSONObject) {
                    JSONObject row = (JSONObject) o;
                    Map<String, String> item = new HashMap<>();
                    item.put("packagename", asString(row.get("package")));
                    item.put("name", asString(row.get("name")));
                    item.put("icon", asString(row.get("icon")));
                    table.add(item);
                }
            }
        }
        return table;
    }

    private static String asString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * The app name of the package in the table; where the table doesn't name it, the flow
     * statistics' catch-all label (R.string.flowStatistics), which callers take as "not found".
     */
    public String getPackNameFromList(BralalorApp app, String packageName, List<Map<String, String>> table) {
        if (table != null && packageName != null) {
            for (Map<String, String> item : table) {
                if (packageName.equals(item.get("packagename")) && item.get("name") != null) {
                    return item.get("name");
                }
            }
        }
        return app.getString(com.evdevan.xun.R.string.flowStatistics);
    }

    /** getPackNameFromList on the second table (getTableFromSourceData2). */
    public String getPackNameFromList2(BralalorApp app, String packageName, List<Map<String, String>> table) {
        return getPackNameFromList(app, packageName, table);
    }

    /** getIconUrlFromList on the second table (getTableFromSourceData2). */
    public String getIconUrlFromList2(BralalorApp app, String packageName, List<Map<String, String>> table) {
        return getIconUrlFromList(app, packageName, table);
    }

    /** The icon address of the package in the table, "" where the table doesn't name it. */
    public String getIconUrlFromList(BralalorApp app, String packageName, List<Map<String, String>> table) {
        if (table != null && packageName != null) {
            for (Map<String, String> item : table) {
                if (packageName.equals(item.get("packagename"))) {
                    return item.get("icon") == null ? "" : item.get("icon");
                }
            }
        }
        return "";
    }

    /** Fetches the store's package/name/icon table and keeps it (with the time of the update). */
    public void getPackageAndIconTable(BralalorApp app) {
        JSONObject req = new JSONObject();
        req.put("type", "icon_name_table");
        AppStoreApi.getGenericData(app.getIntValue("dev_server_flag", 0) > 0, req.toJSONString() + app.getToken(),
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            Object parsed = response.body() == null ? null : JSONValue.parse(response.body().string());
                            Object list = parsed instanceof JSONObject ? ((JSONObject) parsed).get("PL") : parsed;
                            if (list instanceof JSONArray) {
                                app.setValue(KEY_ICON_TABLE, ((JSONArray) list).toJSONString());
                                app.setValue("icon_name_table_update", true);
                                app.setValue("icon_name_table_update_time", TimeUtil.getTimeStampLocal());
                            }
                        } catch (IOException e) {
                            LogUtil.e("icon table: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtil.e("icon table: " + t);
                    }
                });
    }

    /** The apps on the watch eid, as the JSON array text of the cloud's "app_list". */
    public void getInstalledAppList(String eid, BralalorApp app, String token, OperationCallback callback) {
        NetService netService = app.getNetService();
        if (netService == null) {
            callback.onFail("no net service");
            return;
        }
        netService.getMapValues(eid, new String[]{KEY_APP_LIST}, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                    callback.onFail(String.valueOf(CloudBridgeUtil.getCloudMsgRC(respMsg)));
                    return;
                }
                callback.onSuccess(readAppList(CloudBridgeUtil.getCloudMsgPL(respMsg)).toJSONString());
            }
        });
    }

    private static JSONArray readAppList(JSONObject pl) {
        Object value = pl == null ? null : pl.get(KEY_APP_LIST);
        Object parsed = value instanceof String ? JSONValue.parse((String) value) : value;
        return parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
    }

    /** The store's apps for the watch (page index from 0): the JSON array text of the store list. */
    public void getAppStoreList(int page, WatchData watchData, String key, String token, OperationCallback callback) {
        JSONObject req = new JSONObject();
        req.put("device", watchData.getDeviceType());
        req.put("versionName", watchData.getVerCur());
        req.put("EID", watchData.getEid());
        req.put("page", page);
        AppStoreApi.getGenericData(false, req.toJSONString() + token, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Object parsed = response.body() == null ? null : JSONValue.parse(response.body().string());
                    Object list = parsed instanceof JSONObject ? ((JSONObject) parsed).get("PL") : parsed;
                    if (list instanceof JSONArray) {
                        callback.onSuccess(((JSONArray) list).toJSONString());
                    } else {
                        callback.onFail("no list");
                    }
                } catch (IOException e) {
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(String.valueOf(t));
            }
        });
    }

    /** The store's banners for the watch: calls back with the reply's JSON text {PL: [banner...], RC}. */
    public static void getAppStoreBanners(WatchData watchData, String key, String token, OperationCallback callback) {
        AppStoreHelper.requestBannerList(false, watchData, key, token, new Callback<WAppBannerList>() {
            @Override
            public void onResponse(Call<WAppBannerList> call, Response<WAppBannerList> response) {
                if (response.body() == null) {
                    callback.onFail("no banners");
                } else {
                    callback.onSuccess(new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<WAppBannerList> call, Throwable t) {
                callback.onFail(String.valueOf(t));
            }
        });
    }

    /** The store's detail of one app for the watch: calls back with the detail's JSON text (name, page, version, ...). */
    public void getAppDetail(WatchData watchData, String appId, String key, String token, OperationCallback callback) {
        AppStoreHelper.requestAppDetail(false, watchData, key, token, appId, new Callback<WAppDetailBean>() {
            @Override
            public void onResponse(Call<WAppDetailBean> call, Response<WAppDetailBean> response) {
                if (response.body() == null || response.body().getPL() == null) {
                    callback.onFail("no detail");
                } else {
                    callback.onSuccess(new Gson().toJson(response.body().getPL()));
                }
            }

            @Override
            public void onFailure(Call<WAppDetailBean> call, Throwable t) {
                callback.onFail(String.valueOf(t));
            }
        });
    }

    /**
     * Sends the user's score (and comment) of the app version; calls back with the reply's text, or
     * "fail" when the store refuses it (code other than 0).
     */
    public void sendAppStoreScore(boolean devServer, String appId, float score, String comment, String version, String eid,
                                  String device, String sn, String key, String token, OperationCallback callback) {
        JSONObject req = new JSONObject();
        req.put("app_id", appId);
        req.put("comment_score", score);
        req.put("comment_content", comment);
        req.put("version", version);
        req.put("EID", eid);
        req.put("device", device);
        req.put("sn", sn);
        AppStoreApi.sendCommentScore(devServer, encrypt(req, key) + token, replyText(callback));
    }

    /** One page (from 1) of the app version's comments; calls back with the reply's text {PL: [...], pages}. */
    public void getAppStoreCommentList(boolean devServer, String appId, String version, String device, int page, String key,
                                       String token, OperationCallback callback) {
        JSONObject req = new JSONObject();
        req.put("app_id", appId);
        req.put("version", version);
        req.put("device", device);
        req.put("page", page);
        AppStoreApi.getCommentList(devServer, encrypt(req, key) + token, replyText(callback));
    }

    private static String encrypt(JSONObject req, String key) {
        return Base64.encodeToString(AESUtil.encryptAESCBC(req.toJSONString(), key, key), Base64.NO_WRAP);
    }

    /** The reply's text when its code is 0 (or it has none), "fail" when the store refuses. */
    private static Callback<ResponseBody> replyText(final OperationCallback callback) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String text = response.body() == null ? null : response.body().string();
                    Object parsed = text == null ? null : JSONValue.parse(text);
                    Object code = parsed instanceof JSONObject ? ((JSONObject) parsed).get("code") : null;
                    if (text == null || (code != null && !"0".equals(String.valueOf(code)))) {
                        callback.onFail("fail");
                    } else {
                        callback.onSuccess(text);
                    }
                } catch (IOException e) {
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(String.valueOf(t));
            }
        };
    }

    /**
     * Writes the app's new state into the watch's app list (type 1: the request came from the
     * store's main screen) and tells the watch; calls back with the stored list.
     */
    public void setWatchAppState(BralalorApp app, WatchAppBean bean, int type, String eid, String familyId,
                                 NetService netService, String token, OperationCallback callback) {
        if (netService == null) {
            callback.onFail("no net service");
            return;
        }
        netService.getMapValues(eid, new String[]{KEY_APP_LIST}, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                    callback.onFail(String.valueOf(CloudBridgeUtil.getCloudMsgRC(respMsg)));
                    return;
                }
                JSONArray list = readAppList(CloudBridgeUtil.getCloudMsgPL(respMsg));
                JSONObject appJson = toJson(bean);
                boolean replaced = false;
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);
                    if (o instanceof JSONObject && bean.app_id != null && bean.app_id.equals(((JSONObject) o).get("app_id"))) {
                        list.set(i, appJson);
                        replaced = true;
                    }
                }
                if (!replaced) {
                    list.add(appJson);
                }
                String listText = list.toJSONString();
                netService.setMapValue(eid, familyId, KEY_APP_LIST, listText, new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject req, JSONObject resp) {
                        if (CloudBridgeUtil.getCloudMsgRC(resp) != 1) {
                            callback.onFail(String.valueOf(CloudBridgeUtil.getCloudMsgRC(resp)));
                            return;
                        }
                        JSONObject pl = new JSONObject();
                        pl.put("sub_action", APP_STATE_SUB_ACTION);
                        pl.put("app", appJson);
                        pl.put("type", type);
                        netService.sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, TIMEOUT_SECONDS, false, null);
                        callback.onSuccess(listText);
                    }
                });
            }
        });
    }

    private static JSONObject toJson(WatchAppBean bean) {
        JSONObject o = new JSONObject();
        o.put("name", bean.name);
        o.put("app_id", bean.app_id);
        o.put("type", bean.type);
        o.put("icon", bean.icon);
        o.put("description", bean.description);
        o.put("version", bean.version);
        o.put("version_code", bean.version_code);
        o.put("download_url", bean.download_url);
        o.put("md5", bean.md5);
        o.put("size", bean.size);
        o.put("status", bean.status);
        o.put("hidden", bean.hidden);
        o.put("wifi", bean.wifi);
        o.put("attr", bean.attr);
        o.put("install_num", bean.install_num);
        o.put("updateTS", bean.updateTS);
        o.put("classifyCode", bean.classifyCode);
        o.put("allowWatchUsage", bean.allowWatchUsage);
        o.put("dailyUsageLimit", bean.dailyUsageLimit);
        o.put("time_interval_onoff", bean.time_interval_onoff);
        o.put("power_onoff", bean.power_onoff);
        return o;
    }

    /** The watch's apps with their high power flag (attr "1"), as the JSON array text of "app_list". */
    public void getHighPowerAppList(String eid, NetService netService, OperationCallback callback) {
        if (netService == null) {
            callback.onFail("no net service");
            return;
        }
        netService.getMapValues(eid, new String[]{KEY_APP_LIST}, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                    callback.onFail(String.valueOf(CloudBridgeUtil.getCloudMsgRC(respMsg)));
                    return;
                }
                callback.onSuccess(readAppList(CloudBridgeUtil.getCloudMsgPL(respMsg)).toJSONString());
            }
        });
    }

    /** Asks the watch for its apps' usage today; calls back with the whole reply (PL.appsUsage.apps). */
    public void getAppDurationListByE2E(String eid, NetService netService, OperationCallback callback) {
        if (netService == null) {
            callback.onFail("no net service");
            return;
        }
        JSONObject pl = new JSONObject();
        pl.put("sub_action", APPS_USAGE_SUB_ACTION);
        netService.sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, TIMEOUT_SECONDS, true, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
                    callback.onSuccess(respMsg.toJSONString());
                } else {
                    callback.onFail(String.valueOf(CloudBridgeUtil.getCloudMsgRC(respMsg)));
                }
            }
        });
    }

    /** The apps' usage durations from the service: a reply {"RC":1,"Content":[...]}. */
    public void getAppDurationListByHttps(String eid, String aesKey, String token, OperationCallback callback) {
        JSONObject req = new JSONObject();
        req.put("EID", eid);
        req.put("type", "app_duration");
        AppStoreApi.getGenericData(false, req.toJSONString() + token, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String text = response.body() == null ? null : response.body().string();
                    Object parsed = text == null ? null : JSONValue.parse(text);
                    if (parsed instanceof JSONObject && ((JSONObject) parsed).get("Content") instanceof JSONArray) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFail("no content");
                    }
                } catch (IOException e) {
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(String.valueOf(t));
            }
        });
    }
}
