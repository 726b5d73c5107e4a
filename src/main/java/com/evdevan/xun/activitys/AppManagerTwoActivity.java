/*
 * Shows the apps installed on the focused watch and lets an admin hide or unhide each one. After a
 * cloud permission check, data moves through a chain of callbacks: the installed list, then usage
 * durations over HTTPS, then descriptions from getAppDurationListByE2E. Handler message 2 then
 * reorders apps to match the usage entries, requests the high-power name list and redraws. The
 * adapter reads appList and usageList by the same position, so the two lists must stay aligned.
 * Hide toggles and results from the detail screen redraw one row through message 3, and a
 * list-change event reloads everything and forwards the refreshed opened app to the detail screen.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 已安装的所有应用
 */
public class AppManagerTwoActivity extends NormalActivity {
    private ImageButton backButton;
    private TextView titleView; // 应用管理

    // 暂无安装的应用
    private RelativeLayout emptyView;
    /**
     * Shown only together with a non-empty list; showListOrEmpty switches it with the list and the
     * empty view.
     */
    private TextView tipView;

    private RecyclerView listView;

    private AppListAdapter adapter;
    private LinearLayoutManager layoutManager;

    // 所有已安装应用
    private ArrayList<WatchAppBean> appList = new ArrayList<>();
    // 应用描述
    private final ArrayList<Map<String, String>> usageList = new ArrayList<>();
    /**
     * Package-to-icon table loaded once in initData; loadAppIcon consults it when an app's icon
     * field is not an http URL.
     */
    private List<Map<String, String>> iconTable;
    // 高耗电应用列表中 attr 为 1 的应用名
    private final List<String> hiddenAppNames = new ArrayList<>();

    private WatchData watchData;
    private NetService netService;
    private MessageHandler handler;

    /**
     * Set when a hide toggle starts. It is cleared when the server call returns, success or
     * failure, or when the unhide dialog is cancelled. While set, further toggles only show a
     * toast.
     */
    private boolean busy = false; // 标记是否正在操作中
    private LoadingDialog2 loadingDialog;

    /**
     * Set by the list-change event and consumed by message 2, which clears it once it has run.
     */
    private boolean pendingBroadcast = false; // 是否需要发送广播给【应用详情】
    /**
     * -1 means no row is open; after a reload, message 2 resets it to the app's new index, or to
     * -1 if the app is no longer listed.
     */
    private int selectedPosition = -1; // 用户从RecyclerView 中点击了的【应用】position
    /**
     * Kept because positions can change when the list is reloaded and reordered, so the opened app
     * is found again by package.
     */
    private String selectedAppId; // 用户点击了的【应用】包名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_installed);

        // initData creates the adapter that initListener then attaches its click listeners to, so
        // these calls must keep this order.
        initView();
        initData();
        initReceiver();
        initListener();
        //查询手表支持的应用管理权限
        PersonalAuth.getAuthResultFromCloud(myApp.getCurUser().getFocusWatch().getEid(),
                "appstore", myApp,
                new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int result, String msg) {
                        // The cached authorisation is read once the cloud query answers, whatever
                        // its result code. A non-admin only gets a notice and no list is loaded
                        // here. For an admin who confirms (index 1) the list is loaded, and any
                        // other choice closes the screen.
                        if (!PersonalAuth.isAppStoreAuthorised(myApp, myApp.getCurUser().getFocusWatch().getEid())) {
                            if (!myApp.isMeAdmin(myApp.getCurUser().getFocusWatch())) {
                                PersonalAuth.showAppStoreAuthorisedNotAdminDialog(AppManagerTwoActivity.this, myApp);
                            } else {
                                PersonalAuth.showAppStoreAuthorisedDialog(AppManagerTwoActivity.this, myApp,
                                        myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(),
                                        new PersonalAuth.DialogClickListener() {
                                            @Override
                                            public void onClick(int index) {
                                                if (index == 1) {
                                                    //查询手表安装的应用
                                                    reqInstalledAppList();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                            }
                        } else {
                            //查询手表安装的应用
                            reqInstalledAppList();
                        }
                    }
                });
    }


    /**
     * The loading dialog shown here cannot be closed by touching outside; it stays up until
     * message 2 dismisses it, which happens at the end of every path through the load chain.
     */
    private void initView() {
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        emptyView = findViewById(R.id.ll_app_installed_null);
        tipView = (TextView) findViewById(R.id.tv_app_installed_tip);
        listView = findViewById(R.id.rcl_installed);

        // 【正在获取接口】提示框
        loadingDialog = new LoadingDialog2(this, R.style.loading_dialog, null);
        titleView.setText(R.string.app_manager); //应用管理

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(R.string.pls_wait_for_application_two));
            loadingDialog.show();
        }
    }

    /**
     * The handler is bound to the main looper, so messages sent from network callbacks are handled
     * on the UI thread where the views can be changed.
     */
    private void initData() {
        watchData = myApp.getCurUser().getFocusWatch();
        netService = myApp.getNetService();
        handler = new MessageHandler(this, this.getMainLooper());
        iconTable = AppStoreUtils.getTableFromSourceData(myApp);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new AppListAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //点击事件
    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View itemView, int position) {
                // A row opens the detail screen only when it is not deleted (status 3) and either
                // its time limit switch is set and not "0" or its type is 1.
                // updateTimeIntervalViews uses the same test to show the time button. isNoTouch
                // tells the detail screen the app is on the high-power list.
                WatchAppBean bean = appList.get(position);
                boolean isNoTouch = false;
                for (String name : hiddenAppNames) {
                    if (bean.name.equals(name)) {
                        isNoTouch = true;
                        break;
                    }
                }
                if (bean.status != 3) {
                    if ((bean.time_interval_onoff != null && !"".equals(bean.time_interval_onoff) && !"0".equals(bean.time_interval_onoff))
                            || bean.type == 1) {
                        Intent intent = new Intent(AppManagerTwoActivity.this, AppManageDetailActivity.class);
                        intent.putExtra(BaiduAuthConstants.EXTRA_WATCH_APP_BEAN, bean);
                        intent.putExtra(BaiduAuthConstants.EXTRA_IS_NO_TOUCH, isNoTouch);
                        startActivityForResult(intent, 1);
                        // Recorded so onActivityResult can put the returned bean back at this row
                        // and a later reload can find the app again by package.
                        selectedPosition = position;
                        selectedAppId = bean.app_id;
                    }
                }
            }
        });

        // 禁用和取消禁用
        adapter.setHideClickListener(new OnHideClickListener() {
            @Override
            public void onClick(int position) {
                // 无权限
                if (!myApp.isMeAdmin(watchData)) {
                    ToastUtil3.showToast(AppManagerTwoActivity.this, getString(R.string.family_no_power1));
                    return;
                }

                // The check and the set run on the UI thread inside one click, so a second tap
                // while a request is running only gets the toast.
                if (busy) {
                    LogUtil.e("onHidderClick click frequence.");
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.plz_later));
                    return;
                }
                busy = true;

                // The hidden flag is flipped before the request is sent, and updateWatchAppState
                // flips it back if the call fails. Type 1 is passed for both directions.
                WatchAppBean bean = appList.get(position);
                // Unhiding an app whose name the high-power list marks with attr 1 goes through a
                // confirmation dialog, and busy stays set until one of its buttons is chosen.
                if (bean.hidden == 1) {
                    // 该应用在高耗电列表中，先弹出确认窗口
                    for (String name : hiddenAppNames) {
                        if (bean.name.equals(name)) {
                            showUnhideDialog(bean, position);
                            return;
                        }
                    }//0 正常（相当于启用）1 隐藏（相当于禁用）
                    bean.hidden = 0; // 取消隐藏
                    updateWatchAppState(bean, 1, position);
                } else if (bean.hidden == 0) {
                    bean.hidden = 1; // 【0、1】：0 正常 1 隐藏（相当于禁用）
                    updateWatchAppState(bean, 1, position);
                }
            }
        });
    }


    private void initReceiver() {
        // 监听手表应用列表变化广播
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            // Observing with this activity as owner ties the subscription to its lifecycle.
            // pendingBroadcast makes the next message 2 forward the opened app to the detail
            // screen after the reload.
            if ("com.evdevan.xun.action.install.applist.change".equals(event.getEventName())) {
                reqInstalledAppList();
                pendingBroadcast = true;
            }
        });
    }


    // 获取手表安装的应用
    private void reqInstalledAppList() {
        //手表应用列表
        AppStoreUtils.getInstance(AppManagerTwoActivity.this).getInstalledAppList(watchData.getEid(), myApp, myApp.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                // The parsed array replaces appList. On failure appList keeps its previous
                // contents, but the usage chain still runs, so message 2 is sent and the loading
                // dialog closes.
                JSONArray payload = (JSONArray) JSONValue.parse(result);
                appList = WatchAppBean.toWatchAppList(payload);
                fetchDurationByHttps();
            }

            @Override
            public void onFail(String ret) {
                fetchDurationByHttps();
            }
        });
    }

    //获取应用使用时长的数据
    private void fetchDurationByHttps() {
        // The failure fallback has an empty Content array, so loadAppUsage keeps the current
        // usageList and still goes on to the second request.
        AppStoreUtils.getInstance(this).getAppDurationListByHttps(watchData.getEid(), netService.aesKey, myApp.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String payload) {
                loadAppUsage(payload);
            }

            @Override
            public void onFail(String ret) {
                loadAppUsage("{\"RC\":1,\"Content\":[]}");
            }
        });
    }

    //解析数据
    private void loadAppUsage(String payload) {
        // The HTTPS durations are a first pass: usageList is cleared only when Content has
        // entries, and a successful getAppDurationListByE2E reply replaces it again through
        // buildAppDescMaps. Every branch of that callback sends message 2.
        JSONObject resp = (JSONObject) JSONValue.parse(payload);

        JSONArray appsUsage = (JSONArray) resp.get("Content");
        if (appsUsage.size() > 0) {
            usageList.clear();
            // 每项: k 为包名, v 为使用时长
            buildUsageDescList(appsUsage, usageList);
        }

        AppStoreUtils.getInstance(this).getAppDurationListByE2E(watchData.getEid(), netService, new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String strJson) {
                try {
                    JSONObject pl = (JSONObject) JSONValue.parse(strJson);//结果
                    JSONObject appsUsage = (JSONObject) pl.get("PL");
                    JSONObject appsArr = (JSONObject) appsUsage.get("appsUsage");
                    JSONArray appsList = (JSONArray) appsArr.get("apps");
                    // The reply is read as PL, then appsUsage, then apps; if any level is missing
                    // or of another type an exception is thrown and caught, and message 2 is still
                    // sent with whatever usageList already holds.
                    buildAppDescMaps(appsList, usageList);
                    handler.sendEmptyMessage(2); // 通知刷新显示列表
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2); // 通知刷新显示列表
                }
            }

            @Override
            public void onFail(String ret) {
                handler.sendEmptyMessage(2); // 通知刷新显示列表
            }
        });

    }

    /**
     * Each map uses the keys desc and pack, the same keys as buildUsageDescList, so
     * sortUsageByApps and onBindViewHolder read both sources alike. Clearing first makes these
     * descriptions fully replace the HTTPS ones.
     */
    private void buildAppDescMaps(JSONArray appsUsage, List<Map<String, String>> usageList) {
        usageList.clear(); // 先把旧数据清空
        for (int i = 0; i < appsUsage.size(); i++) {
            JSONObject appUsage = (JSONObject) appsUsage.get(i);
            String packageName = (String) appUsage.get("package");

            String desc = (String) appUsage.get("desc");//应用数据描述
            Map<String, String> map = new HashMap<>();
            map.put("desc", desc);
            map.put("pack", packageName);
            usageList.add(map);
        }
    }

    // 把使用时长转换成描述文字
    private List<Map<String, String>> buildUsageDescList(JSONArray appsUsage, List<Map<String, String>> usageList) {
        try {
            for (int i = 0; i < appsUsage.size(); i++) {
                JSONObject appUsage = (JSONObject) appsUsage.get(i);
                String packageName = (String) appUsage.get("k");
                // v must parse as an Integer; any other type throws, and the catch ends the loop
                // while keeping the entries already added.
                int duration = (Integer) appUsage.get("v");
                Map<String, String> map = new HashMap<>();
                // The text from CommonUtil.calcCurUseShow for this duration is inserted as the
                // argument of a formatted string resource.
                map.put("desc", getString(2131886397, CommonUtil.calcCurUseShow(this, duration)));
                map.put("pack", packageName);
                usageList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the same list it filled; the caller here uses the filled list, not the return
        // value.
        return usageList;
    }

    /**
     * Called from message 2, so the request starts after sorting and its answer comes later; the
     * names only affect later clicks. On failure the previous names stay.
     */
    private void loadHighPowerApps() {
        // 请求高耗电应用信息
        AppStoreUtils.getInstance(this).getHighPowerAppList(watchData.getEid(), netService, new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                JSONArray payload = (JSONArray) JSONValue.parse(result);
                hiddenAppNames.clear();
                for (int i = 0; i < payload.size(); i++) {
                    JSONObject hideApp = (JSONObject) payload.get(i);
                    try {
                        // An entry whose attr is missing or not a String throws, is skipped by the
                        // catch, and the loop goes on to the next entry.
                        String attr = (String) hideApp.get("attr");
                        if (attr.equals("1")) {
                            // The list is cleared before the loop, so each reload replaces the
                            // previous names. The lookups below only test membership.
                            hiddenAppNames.add((String) hideApp.get("name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String ret) {
            }
        });
    }

    private void showListOrEmpty(int count) {
        if (count > 0) {
            tipView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 更新手表第三方应用状态
    private void updateWatchAppState(WatchAppBean bean, int type, int position) {
        // On success message 3 redraws only that row with its new flag. On failure the flag is
        // flipped back to undo the change made before the call. busy is cleared in both cases so
        // another toggle can start.
        AppStoreUtils.getInstance(this).setWatchAppState(myApp, bean, type, watchData.getEid(), watchData.getFamilyId(),
                netService, myApp.getToken(), new AppStoreUtils.OperationCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = position;
                        handler.sendMessage(msg);
                        busy = false;
                    }

                    @Override
                    public void onFail(String ret) {
                        ToastUtil3.showToast(AppManagerTwoActivity.this, ret);
                        bean.hidden = bean.hidden == 1 ? 0 : 1;
                        busy = false;
                    }
                });
    }

    /**
     * Confirming sets hidden to 0 and sends the same update as a direct toggle; cancelling only
     * clears busy, so the flag stays 1. Touching outside does not close it, so busy can only be
     * cleared through a button.
     */
    private void showUnhideDialog(WatchAppBean bean, int position) {
        new MiCustomDialog.Builder(AppManagerTwoActivity.this)
                .setTitle(getString(R.string.friendly_remind))
                .setTvContent(getString(R.string.allow_app_to_use_proxy, bean.name))
                .setRightText(getText(R.string.mi_ok).toString())
                .setLeftText(getText(R.string.cancel).toString())
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        bean.hidden = 0;
                        updateWatchAppState(bean, 1, position);
                    }

                    @Override
                    public void onLeftClick() {
                        busy = false;
                    }

                    @Override
                    public void onItemClick(@NonNull Object view) {

                    }
                })
                .create()
                .show();
    }


    /**
     * Reads the activity's appList and usageList directly, so a new list assigned in
     * reqInstalledAppList appears after the next notifyDataSetChanged.
     */
    class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {
        Context context;
        OnHideClickListener hideClickListener;
        OnItemClickListener itemClickListener;

        AppListAdapter(Context ctx) {
            this.context = ctx;
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            WatchAppBean watchAppBean = appList.get(position);
            StringBuilder sb = new StringBuilder();
            sb.append(watchAppBean.name);
            // Status 3 marks a deleted app, which gets the deleted suffix after its name.
            if (watchAppBean.status == 3) {
                sb.append(getString(R.string.is_deleted));
            }
            holder.nameView.setText(sb);

            // Descriptions are taken by row index, which matches the app only after
            // sortUsageByApps has aligned both lists; rows past the end of usageList show the
            // not-available text.
            if (position < usageList.size()) {
                String desc = usageList.get(position).get("desc"); //应用数据描述
                holder.descView.setText(desc);
            } else {
                holder.descView.setText(R.string.calc_not_access);
            }

            // 状态 3 为已删除
            if (watchAppBean.status == 0 || watchAppBean.status == 2 || watchAppBean.status == 3) {
                // The detail button shows for status 0, 2 and 3, but for status 3 the click
                // handler in initListener opens nothing.
                holder.detailButton.setVisibility(View.VISIBLE);
            } else {
                holder.detailButton.setVisibility(View.GONE);
            }

            loadAppIcon(context, watchAppBean.icon, watchAppBean.app_id, holder.iconView);
            updateHideButton(watchAppBean, holder.hideButton);
            updateTimeIntervalViews(watchAppBean, holder.timeButton, holder.timeIntervalTipView); // 限时设置
            // Each listener captures the position of this bind and calls the listener set on the
            // adapter, which initListener must have set before the first bind.
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick2(view, position);
                }
            });
            holder.hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideClickListener.onClick(position);
                }
            });
        }

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_installed_app, null);
            return new AppViewHolder(view);
        }

        public void setHideClickListener(OnHideClickListener hideClickListener) {
            this.hideClickListener = hideClickListener;
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }
    }

    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        View detailButton;
        ImageView iconView;
        TextView nameView;
        TextView descView;
        ImageButton hideButton;
        ImageButton timeButton;
        ImageView timeIntervalTipView; // 限时提示

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            detailButton = itemView.findViewById(R.id.vv_adapter_installed_detail);
            iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
            descView = (TextView) itemView.findViewById(R.id.tv_app_desc);
            hideButton = (ImageButton) itemView.findViewById(R.id.btn_hidden);
            timeButton = (ImageButton) itemView.findViewById(R.id.btn_time_interval);
            timeIntervalTipView = (ImageView) itemView.findViewById(R.id.iv_tel_time);
        }
    }

    /**
     * Receives the row position of a tapped hide button.
     */
    interface OnHideClickListener {
        void onClick(int position);
    }

    /**
     * Receives the tapped view and row position from a row's detail button.
     */
    interface OnItemClickListener {
        void onItemClick2(View view, int position);
    }

    // 设置应用图标
    private void loadAppIcon(Context context, String url, String packageName, ImageView view) {
        // 如果是图片url，则直接显示
        if (!url.startsWith("http")) {
            // 使用包名从iconTable进行图片查询
            url = AppStoreUtils.getInstance(this).getIconUrlFromList(myApp, packageName, iconTable);
            // 查询不到图片url 或 图片url为空，则使用本地图片
            if (TextUtils.isEmpty(url)) {
                // With no URL from the table, a bundled icon is picked by an index derived from
                // the package name.
                int index = WatchAppBean.getResIdByPackage(packageName);
                view.setImageResource(WatchAppBean.app_icons[index]);
                return;
            }
        }

        // 从服务器获取图片
        ImageDownloadHelper downloader = new ImageDownloadHelper(context);
        // The listener masks and shows a bitmap when it is delivered; a bitmap returned directly
        // is masked and shown right away below.
        Bitmap bitmap = downloader.downloadImage(url, new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String url, Bitmap source) {
                BitmapDrawable downloadIcon = new BitmapDrawable(context.getResources(), source);
                ImageUtil.setMaskImage(view, R.drawable.app_icon_drawable, downloadIcon);
                return source;
            }
        });

        if (bitmap != null) {
            BitmapDrawable downloadIcon = new BitmapDrawable(context.getResources(), bitmap);
            ImageUtil.setMaskImage(view, R.drawable.app_icon_drawable, downloadIcon);
        }
    }

    // 禁用
    private void updateHideButton(WatchAppBean bean, ImageButton hideButton) {
        String app_id = bean.app_id; // 应用包名
        if ("ado.install.evdevan.com.xiaoxuninstallapk".equals(app_id)) { // 安装应用助手
            // 禁用无意义，且不可见
            hideButton.setVisibility(View.INVISIBLE);
        } else {
            // 其它应用
            hideButton.setVisibility(View.VISIBLE);
            // Hidden 0 shows the disable image and hidden 1 the enable image. Status 3 then hides
            // the button, so a deleted app does not show it.
            if (bean.hidden == 0) {
                hideButton.setBackgroundResource(R.drawable.app_btn_disable);
            } else if (bean.hidden == 1) {
                // 应用已被手表禁用
                hideButton.setBackgroundResource(R.drawable.app_btn_enable);
            }

            if (bean.status == 3) { // 应用已删除
                hideButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 限时设置
    private void updateTimeIntervalViews(WatchAppBean watchAppBean, ImageButton timeButton, ImageView timeTip) {

        // Example: status 1, switch "0", type 1 shows the button; status 1, switch "1", type 0
        // also shows it; status 3 hides it whatever the other values are.
        if (watchAppBean.status != 3) {
            if (watchAppBean.time_interval_onoff == null || "".equals(watchAppBean.time_interval_onoff) || "0".equals(watchAppBean.time_interval_onoff)) {

                if (watchAppBean.type != 1) {
                    timeButton.setVisibility(View.GONE);
                } else {
                    timeButton.setVisibility(View.VISIBLE);
                }
            } else {
                timeButton.setVisibility(View.VISIBLE);
            }
        } else {
            timeButton.setVisibility(View.GONE);
        }

        // The tip shows only when the switch is set and not "0", at least one interval has onoff
        // "1", and the app is neither deleted nor hidden. Example: switch "1" with intervals whose
        // onoff values are "0" and "1" shows it; the same app with hidden 1 does not.
        boolean isFeatSrvOn = false;
        for (WatchAppBean.Custom_time_interval time : watchAppBean.time_interval_list) { // 限制使用时长 时间段
            if (time.onoff.equals("1")) {
                isFeatSrvOn = true;
                break;
            }
        }

        if (watchAppBean.time_interval_onoff == null || "".equals(watchAppBean.time_interval_onoff) || "0".equals(watchAppBean.time_interval_onoff) || watchAppBean.time_interval_list.size() <= 0 || !isFeatSrvOn || watchAppBean.status == 3 || watchAppBean.hidden == 1) {
            timeTip.setVisibility(View.GONE);
        } else {
            timeTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1)) {
            // RESULT_CANCELED + 1 equals 1, which is Activity.RESULT_FIRST_USER. Only that result
            // carries an updated bean to put back at the opened row, unless a reload dropped it.
            if (resultCode == (RESULT_CANCELED + 1) && selectedPosition >= 0) {
                // Removing then adding at the same index replaces the row in place, and message 3
                // redraws just that row.
                WatchAppBean item = (WatchAppBean) data.getSerializableExtra(BaiduAuthConstants.EXTRA_WATCH_APP_BEAN);
                appList.remove(selectedPosition);
                appList.add(selectedPosition, item);
                LogUtil.e("删除之后的position：" + selectedPosition);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = selectedPosition;
                handler.sendMessage(msg);
            }
        }
    }

    // 按使用时长列表的顺序重排应用列表
    private void sortUsageByApps() {
        // Moves each usage entry's app to the entry's index so row i shows usage entry i. With no
        // break in the inner loop, the last matching app wins. Example: appList [A, B, C], usage
        // [C]: at index 0 the position is 2; adding C at 0 and A at 2 gives [C, A, A, B, C], and
        // removing index 1 then 3 leaves [C, A, B]. A usage entry with no matching app is removed
        // and index steps back, so the entry moved into that index is checked next.
        for (int index = 0; index < usageList.size(); index++) {
            Map<String, String> map = usageList.get(index);
            int position = -1;
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).app_id.equals(map.get("pack"))) {
                    position = i;
                }
            }
            if (position != -1) {
                WatchAppBean appBean = appList.get(index);
                WatchAppBean appBeanAfter = appList.get(position);
                appList.add(index, appBeanAfter);
                appList.add(position, appBean);
                appList.remove(index + 1);
                appList.remove(position + 1);
            } else {
                usageList.remove(index);
                index--;
            }
        }
    }

    /**
     * Message 2 ends a full reload; message 3 carries a row position in obj and redraws only that
     * row.
     */
    class MessageHandler extends Handler {
        final WeakReference<AppManagerTwoActivity> activityRef;

        MessageHandler(AppManagerTwoActivity pActivity, Looper pLooper) {
            super(pLooper);
            activityRef = new WeakReference<>(pActivity);
        }

        @Override
        public void handleMessage(Message pMessage) {
            super.handleMessage(pMessage);
            AppManagerTwoActivity activity = activityRef.get();
            switch (pMessage.what) {
                case 2 -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Sorting runs before the redraw so each row's usage text matches its app.
                    loadHighPowerApps();
                    sortUsageByApps();
                    adapter.notifyDataSetChanged();
                    showListOrEmpty(appList.size());
                    // The detail screen is notified only after a list-change event has triggered
                    // this reload and a row was opened before. The opened app is looked up by
                    // package in the reordered list.
                    if (pendingBroadcast && selectedPosition >= 0) {
                        pendingBroadcast = false; // 这样就把 pendingBroadcast 置成了 false 就不通知广播了
                        WatchAppBean selectedBean = null;
                        selectedPosition = -1;
                        for (int i = 0; i < appList.size(); i++) {
                            if (appList.get(i).app_id.equals(selectedAppId)) {
                                selectedBean = appList.get(i);
                                selectedPosition = i;
                                break;
                            }
                        }
                        if (selectedBean != null) {
                            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.applist.item.change");
                            connectEvent.putExtra(BaiduAuthConstants.EXTRA_WATCH_APP_BEAN, selectedBean);
                            LiveEventBus.get("connect").postOrderly(connectEvent);
                        }
                    }
                }
                case 3 -> {
                    // The position was boxed as an Integer when the message was built, so this
                    // cast unboxes it.
                    int position = (int) pMessage.obj;
                    adapter.notifyItemChanged(position);
                }
                default -> {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from outliving the activity's window when the screen
        // closes during a load.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
