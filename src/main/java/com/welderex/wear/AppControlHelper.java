package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppDetailBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.wAppPerssion;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The watch app control screens' requests (the watch's app list, an app's permissions, an app's new
 * state sent to the watch), each answering through the screen's handler, and their row helpers.
 */
public class AppControlHelper {
    private static final String TAG = "AppControlHelper";

    /** The app list's row state: 0 open, 1 closed (hidden on the watch), 2 none shown (uninstalling). */
    public static int getStatus(WatchAppBean item) {
        if (item.status == 3) {
            return 2;
        }
        return item.hidden == 1 ? 1 : 0;
    }

    /** The hide switch of an app: 0 shown, 1 hidden, 2 no switch (only the watch's own apps, type 1, have one). */
    public static int getHiddenType(WatchAppBean item) {
        if (item.type != 1) {
            return 2;
        }
        return item.hidden == 1 ? 1 : 0;
    }

    /** The app of the id in the list; null when it isn't there. */
    public static WatchAppBean findAppById(List<WatchAppBean> apps, String appId) {
        if (apps != null && appId != null) {
            for (WatchAppBean bean : apps) {
                if (appId.equals(bean.app_id)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** Shows the app's icon: its own address, else the one the store's table gives its id. */
    public static void loadAppIcon(BralalorApp app, Context context, String iconUrl, String appId, ImageView view,
                                   List<Map<String, String>> table) {
        String url = iconUrl;
        if (TextUtils.isEmpty(url)) {
            url = AppStoreUtils.getInstance(context).getIconUrlFromList(app, appId, table);
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.drawable.logo_default).into(view);
    }

    /** loadAppIcon under the name the V2 list calls. */
    public static void loadIcon(BralalorApp app, Context context, String iconUrl, String appId, ImageView view,
                                List<Map<String, String>> table) {
        loadAppIcon(app, context, iconUrl, appId, view, table);
    }

    /** The watch's apps; the handler gets message what with the list's JSON array text. */
    public static void requestWatchAppList(Context context, WatchData watch, BralalorApp app, String token,
                                           final Handler handler, final int what) {
        AppStoreUtils.getInstance(context).getInstalledAppList(watch.getEid(), app, token, new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                handler.obtainMessage(what, result).sendToTarget();
            }

            @Override
            public void onFail(String error) {
                LogUtil.e(TAG + " app list: " + error);
            }
        });
    }

    /** The app's permissions from the store's app detail; the handler gets message what with the list. */
    public static void requestAppPermissions(BralalorApp app, WatchData watch, String appId, final Handler handler, final int what) {
        if (app.getNetService() == null) {
            return;
        }
        AppStoreHelper.requestAppDetail(app.getIntValue("dev_server_flag", 0) > 0, watch, app.getNetService().getAesKey(),
                app.getToken(), appId, new Callback<WAppDetailBean>() {
                    @Override
                    public void onResponse(Call<WAppDetailBean> call, Response<WAppDetailBean> response) {
                        ArrayList<wAppPerssion> permissions = new ArrayList<>();
                        WAppDetailBean body = response.body();
                        if (body != null && body.getPL() != null && body.getPL().getPermissions() != null) {
                            permissions.addAll(body.getPL().getPermissions());
                        }
                        handler.obtainMessage(what, permissions).sendToTarget();
                    }

                    @Override
                    public void onFailure(Call<WAppDetailBean> call, Throwable t) {
                        LogUtil.e(TAG + " permissions: " + t.getMessage());
                        handler.obtainMessage(what, new ArrayList<wAppPerssion>()).sendToTarget();
                    }
                });
    }

    /**
     * Sends the app's state (its hide and power switches, its status) to the watch; once the watch's
     * list holds it, the handler gets message what with the row's position.
     */
    public static void sendAppControl(final Activity activity, BralalorApp app, WatchData watch, NetService netService,
                                      String token, WatchAppBean bean, int type, final int position,
                                      final Handler handler, final int what) {
        AppStoreUtils.getInstance(activity).setWatchAppState(app, bean, type, watch.getEid(), watch.getFamilyId(), netService,
                token, new AppStoreUtils.OperationCallback() {
                    @Override
                    public void onSuccess(String result) {
                        handler.obtainMessage(what, position).sendToTarget();
                    }

                    @Override
                    public void onFail(String error) {
                        LogUtil.e(TAG + " app state: " + error);
                        ToastUtil3.showToast(activity, activity.getString(R.string.network_err));
                    }
                });
    }

    /** Uninstalling is the app's state 3 sent to the watch (the caller has set it). */
    public static void uninstallApp(Activity activity, BralalorApp app, WatchData watch, NetService netService, String token,
                                    WatchAppBean bean, int type, int position, Handler handler, int what) {
        sendAppControl(activity, app, watch, netService, token, bean, type, position, handler, what);
    }

    /** Adds the names of the watch's high power apps (attr "1"), which need a confirmation to be shown again. */
    public static void loadHiddenAppNames(BralalorApp app, final List<String> names, String eid) {
        AppStoreUtils.getInstance(app).getHighPowerAppList(eid, app.getNetService(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                Object list = JSONValue.parse(result);
                if (!(list instanceof JSONArray)) {
                    return;
                }
                for (Object item : (JSONArray) list) {
                    if (item instanceof JSONObject && "1".equals(((JSONObject) item).get("attr"))) {
                        names.add(String.valueOf(((JSONObject) item).get("name")));
                    }
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
