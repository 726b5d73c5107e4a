package com.welderex.wear;

import android.content.Context;
import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps on each watch, as the cloud last reported them (app id -> WatchAppBean, one table per
 * watch eid). The store screens read an app's state (status, local version, wifi, hidden, ...) from
 * the focused watch's table; an app the watch doesn't hold reads as a new WatchAppBean (status -1:
 * not installed). The refresh operations fetch the watch's installed list again, fill the table,
 * and hand the list text on to the caller's callback.
 */
public class AppDownloadManager {
    private static final String TAG = "AppDownloadManager";
    private static volatile AppDownloadManager instance;

    private final Context context;
    private final Map<String, Map<String, WatchAppBean>> appsByEid = new ConcurrentHashMap<>();
    private volatile String lastEid;

    private AppDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /** Fetches the watch's installed apps, keeps them as that watch's table, then calls back with the list. */
    public void refreshAppList(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        if (TextUtils.isEmpty(eid) || app == null) {
            if (callback != null) callback.onFail("no watch");
            return;
        }
        AppStoreUtils.getInstance(context).getInstalledAppList(eid, app, app.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                updateAppList(eid, result);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                LogUtil.e(TAG + " app list of " + eid + " failed: " + error);
                if (callback != null) callback.onFail(error);
            }
        });
    }

    public void syncAppList(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        refreshAppList(eid, app, callback);
    }

    public void fetchAppStore(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        refreshAppList(eid, app, callback);
    }

    public void fetchInstalledApps(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        refreshAppList(eid, app, callback);
    }

    public void installApp(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        refreshAppList(eid, app, callback);
    }

    public void download(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        refreshAppList(eid, app, callback);
    }

    public void requestMigration(String eid, BralalorApp app, AppStoreUtils.OperationCallback callback) {
        refreshAppList(eid, app, callback);
    }

    /** Replaces the watch's table with the apps of the list text (a JSON array of apps). */
    void updateAppList(String eid, String listText) {
        Object parsed = listText == null ? null : JSONValue.parse(listText);
        Map<String, WatchAppBean> table = new ConcurrentHashMap<>();
        if (parsed instanceof JSONArray) {
            ArrayList<WatchAppBean> apps = WatchAppBean.toWatchAppList((JSONArray) parsed);
            if (apps != null) {
                for (WatchAppBean bean : apps) {
                    if (bean != null && bean.app_id != null) {
                        table.put(bean.app_id, bean);
                    }
                }
            }
        }
        appsByEid.put(eid, table);
        lastEid = eid;
    }

    private Map<String, WatchAppBean> currentTable() {
        String eid = null;
        if (context instanceof BralalorApp) {
            BralalorApp app = (BralalorApp) context;
            if (app.getCurUser() != null) {
                WatchData focus = app.getCurUser().getFocusWatch();
                if (focus != null) eid = focus.getEid();
            }
        }
        if (eid == null) eid = lastEid;
        return eid == null ? null : appsByEid.get(eid);
    }

    private WatchAppBean find(String appId) {
        Map<String, WatchAppBean> table = currentTable();
        return table == null || appId == null ? null : table.get(appId);
    }

    private WatchAppBean bean(String appId) {
        WatchAppBean bean = find(appId);
        return bean != null ? bean : new WatchAppBean();
    }

    public int getStatus(String appId) {
        return bean(appId).status;
    }

    public int getAppState(String appId) {
        return getStatus(appId);
    }

    public int getAppStatus(String appId) {
        return getStatus(appId);
    }

    public int getDownloadState(String appId) {
        return getStatus(appId);
    }

    public int getLocalVersionCode(String appId) {
        return bean(appId).version_code;
    }

    /** The version code of the app on the watch, -1 where the watch doesn't hold it. */
    public int getInstalledVersion(String appId) {
        WatchAppBean bean = find(appId);
        return bean == null ? -1 : bean.version_code;
    }

    public int getHidden(String appId) {
        return bean(appId).hidden;
    }

    public int getType(String appId) {
        return bean(appId).type;
    }

    public int getWifi(String appId) {
        return bean(appId).wifi;
    }

    public String getAttr(String appId) {
        return bean(appId).attr;
    }

    public int getPowerOnOff(String appId) {
        return bean(appId).power_onoff;
    }

    public int getDailyUsageLimit(String appId) {
        return bean(appId).dailyUsageLimit;
    }

    public int getAllowWatchUsage(String appId) {
        return bean(appId).allowWatchUsage;
    }

    public String getUpdateTS(String appId) {
        return bean(appId).updateTS;
    }
}
