/*
 * Shows how long each app was used on the focused watch. On start it shows the last cached
 * summary; then, when a net service exists and the device config enables app usage, a background
 * task posts an AES-encrypted Eid and date to the flow-meter server. The result reaches the
 * handler as JSON with a Content array, which fills the list from k/v pairs and then sends an E2E
 * message of type 129 with a 30 s timeout to the watch. The watch's reply in doCallBack (CID
 * 30012) replaces the list, closes the loading dialog and is cached per watch eid with a
 * timestamp.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welderex.wear.AppListAdapter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.LoadingDialog2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.TimeUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AppDurationActivity extends NormalActivity implements CloudCallback {
    private BralalorApp app;
    private WatchData watch;
    private AppListAdapter appAdapter;
    /**
     * Backing list of the adapter, each map holding name, desc and icon; every update rewrites
     * this same list in place so the adapter keeps seeing it.
     */
    private List<Map<String, String>> appItems = new ArrayList<Map<String, String>>();
    private ListView appList;
    private List<Map<String, String>> sourceTable;
    private TextView titleView, subtitleView;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;

    private LoadingDialog2 loadingDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject result1 = (JSONObject) JSONValue.parse(msg.obj.toString());
                    JSONArray array = (JSONArray) result1.get("Content");
                    // An empty Content array leaves the current list, such as the cached one, in
                    // place.
                    if (array.size() > 0) {
                        appItems.clear();
                        fillUsageItems(array, sourceTable, appItems);
                        appAdapter.notifyDataSetChanged();
                    }
                    // Sent whether or not Content had items, so the watch is asked for its data
                    // even when the server request failed; the reply arrives in doCallBack.
                    String eid = myApp.getCurUser().getFocusWatch().getEid();
                    myApp.getNetService().sendE2EMessage(eid, 129, 30 * 1000, true, AppDurationActivity.this);
                    break;
            }
        }

        ;
    };

    /**
     * @Description APP使用时长请求网络请求
     */
    private void requestUsage() {
        new MioAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("Eid", watch.getEid());
                    jsonObject3.put("Date", TimeUtil.getDay());
                    // The JSON is AES-CBC encrypted with the net service AES key passed as both
                    // key and IV arguments, Base64 encoded, and the app token is appended.
                    String encodeContent = BASE64Encoder.encode(AESUtil.encryptAESCBC(jsonObject3.toString(), app.getNetService().getAESKey(), app.getNetService().getAESKey())) + app.getToken();
                    LogUtil.e("appusage json:" + jsonObject3.toString());
                    // Uses the dxclient_t.bks asset for the connection; any exception, including a
                    // failed post, returns null.
                    return BralalorApp.PostJsonWithURLConnection(encodeContent, DomainConfig.getInstance().getXunDomainFlowMeterV2() + "/flow/getApplyFlowTime/encrypt", false, getAssets().open("dxclient_t.bks"));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                LogUtil.i("appusage result" + data);
                android.os.Message message = handler.obtainMessage();
                message.what = 1;
                // Null, empty, unparsable or negative-RC responses all become an RC 1 message with
                // an empty Content array, so the handler always gets a Content field.
                if (data != null && data.length() > 0) {
                    try {
                        org.json.JSONObject joResult = new org.json.JSONObject(data);
                        joResult.put("TIMESTAMP", TimeUtil.getTimeStampLocal());
                        if (joResult.getInt("RC") < 0) {
                            message.obj = "{\"RC\":1,\"Content\":[]}";
                        } else {
                            LogUtil.e("appuse updatejson:" + joResult.toString());
                            message.obj = joResult.toString();
                        }
                    } catch (Exception e) {
                        message.obj = "{\"RC\":1,\"Content\":[]}";
                    }
                } else {
                    message.obj = "{\"RC\":1,\"Content\":[]}";
                }
                handler.sendMessage(message);
            }
        }.execute();
    }

    /**
     * @Description app使用时长展示信息
     */
    private void showSummary(String header, String title, JSONObject app_usage_statitics) {
        titleView.setText(header);
        subtitleView.setText(title);
        JSONArray apps = (JSONArray) app_usage_statitics.get("apps");
        // showSummary does not notify the adapter; callers that need a redraw do it themselves.
        fillAppList(apps, appItems);
    }

    /**
     * @Description 将应用使用统计数据转换为列表项
     */
    private void fillAppList(JSONArray array, List<Map<String, String>> items) {
        // Clears first, so each call replaces the list; entries use the package and desc keys,
        // unlike the k and v keys of the server data.
        items.clear();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            String packageName = (String) obj.get("package");
            String strCnt = (String) obj.get("desc");
            Map<String, String> item = new HashMap<String, String>();
            String name = AppStoreUtils.getInstance(AppDurationActivity.this).getPackNameFromList(myApp, packageName, sourceTable);
            item.put("name", name);
            item.put("desc", strCnt);
            item.put("icon", AppStoreUtils.getInstance(AppDurationActivity.this).getIconUrlFromList(myApp, packageName, sourceTable));
            items.add(item);
        }
    }

    /**
     * @Description 展示APP使用时长
     */
    private List<Map<String, String>> fillUsageItems(JSONArray array, List<Map<String, String>> sourceTable, List<Map<String, String>> items) {
        try {
            // A bad entry, such as a non-integer v, stops the loop; items added before it stay in
            // the list and the exception is only printed.
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String packageName = (String) obj.get("k");
                int useTime = (int) obj.get("v");
                Map<String, String> item = new HashMap<String, String>();
                String name = AppStoreUtils.getInstance(AppDurationActivity.this).getPackNameFromList(myApp, packageName, sourceTable);
                item.put("name", name);
                // v is the usage time passed to CommonUtil.calcCurUseShow and put into the
                // app_usage_desc string.
                item.put("desc", getString(R.string.app_usage_desc, CommonUtil.calcCurUseShow(this, useTime)));
                item.put("icon", AppStoreUtils.getInstance(AppDurationActivity.this).getIconUrlFromList(myApp, packageName, sourceTable));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * @Description 加载app运行时长本地缓存
     */
    private void loadCachedUsage() {
        // The key is the prefix plus the watch eid, so each watch keeps its own summary;
        // doCallBack writes it.
        String strCache = myApp.getStringValue("share_pref_app_statitics_cache" + watch.getEid(), "");
        if (strCache != null && !strCache.equals("")) {
            JSONObject jsonCache = (JSONObject) JSONValue.parse(strCache);
            String lastupdate = (String) jsonCache.get("timestamp");
            showSummary(getString(R.string.history_app_duration), getString(R.string.app_usage_statitics_history, TimeUtil.getYearByString(lastupdate)), jsonCache);
        } else {
            setEmptyState(0);
        }
    }

    /**
     * @Description app使用时长界面状态
     */
    private void setEmptyState(int items) {
        // Any positive count shows the header, icon and list and hides the empty layout; 0 does
        // the reverse.
        if (items > 0) {
            emptyLayout.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            appList.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            appList.setVisibility(View.GONE);
        }
    }

    /**
     * @Description 初始化界面
     */
    private void initView() {
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getText(R.string.app_statistics_text));

        emptyLayout = (LinearLayout) findViewById(R.id.ll_app_usage_empty);
        titleView = (TextView) findViewById(R.id.tv_title1);
        emptyIcon = (ImageView) findViewById(R.id.iv_app_statistic_title_icon);
        subtitleView = (TextView) findViewById(R.id.tv_title2);
        appList = (ListView) findViewById(R.id.lv_app_usage);
        LayoutInflater inflater = getLayoutInflater();
        appAdapter = new AppListAdapter(AppDurationActivity.this, inflater, appItems);
        appList.setAdapter(appAdapter);
        loadingDialog = new LoadingDialog2(this,R.style.TransparentDialogTheme,null);
    }


    @Override
    public void doCallBack(JSONObject message, JSONObject data) {
        // Only CID 30012 is handled; other callbacks are ignored.
        int cid = (int) data.get("CID");
        if (cid == 30012) {
            try {
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                LogUtil.e("app usage:" + data.toJSONString());
                // Expects PL.appsUsage holding an apps array; a missing field throws, and the
                // catch still sets visibility from whatever appItems holds.
                JSONObject pl = (JSONObject) data.get("PL");
                JSONObject app_usage_statitics = (JSONObject) pl.get("appsUsage");
                showSummary(getString(R.string.history_app_duration), getString(R.string.app_usage_statitics_history, TimeUtil.getTime(TimeUtil.getTimeStampLocal())), app_usage_statitics);
                setEmptyState(appItems.size());
                appAdapter.notifyDataSetChanged();
                // The timestamp is added after the list is shown and the whole object is stored,
                // so loadCachedUsage can pass it to the same showSummary call on the next start.
                app_usage_statitics.put("timestamp", TimeUtil.getTimeStampLocal());
                myApp.setValue("share_pref_app_statitics_cache" + watch.getEid(), app_usage_statitics.toJSONString());
            } catch (Exception e) {
                setEmptyState(appItems.size());
                appAdapter.notifyDataSetChanged();
                LogUtil.e("e2e message error:" + e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_app_duration);

        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        sourceTable = AppStoreUtils.getTableFromSourceData(myApp);
        initView();
        loadCachedUsage();
        // The request goes out only when a net service exists and the config for this watch's
        // type, version and serial enables app usage.
        boolean requested = myApp.getNetService()!=null&& myApp.getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).getSwitch_app_usage();
        if (requested) {
            requestUsage();
        }
        // Outside touches cannot cancel the dialog; it is dismissed in doCallBack or onDestroy,
        // not by the flow-meter result.
        if(requested && loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1,getString(R.string.backupsetting_loading));
            loadingDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending handler message so it cannot touch views or send an E2E request after
        // the activity is gone; the dialog is dismissed so its window is not leaked.
        handler.removeCallbacksAndMessages(null);
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
