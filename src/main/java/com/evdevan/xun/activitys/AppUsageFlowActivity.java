/*
 * Shows per-app data usage of the focused watch for one month, as a list. onCreate checks the
 * network, then takes one of two paths. If the watch config flag is set, it calls fetchAppUsage
 * directly. Otherwise, fetchAppNameAndIcon first refreshes a stored name/icon table, then shows
 * cached usage and calls fetchAppUsage. Server results pass through the main-thread handler into
 * handleAppUsageData, which fills appUsageList, the list the adapter displays. For the current
 * month, the watch is also asked for live numbers, which return through doCallBack and take the
 * same handleAppUsageData path.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.AppListAdapter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.AppUsageBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.FlowStatUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.TimeUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AppUsageFlowActivity extends NormalActivity implements CloudCallback {
    BralalorApp bralalorApp;
    private WatchData focusWatch;
    private ListView appListView;

    private LinearLayout loadingView;
    private TextView emptyView;
    AppListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is filled in place and followed by
     * notifyDataSetChanged, so it must never be replaced with a new list.
     */
    List<Map<String, String>> appUsageList;

    private ImageButton backButton;

    /**
     * Month key from the intent; only its first six characters go to the server, while the full
     * string is part of the cache key.
     */
    private String month;

    /**
     * Can be overwritten in fetchAppNameAndIcon when the dev server flag is set.
     */
    private String unknownUrl = DomainConfig.getInstance().getXunDomainFlowMeterV2() +"/app/unknown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage);
        bralalorApp = (BralalorApp)getApplication();
        focusWatch = bralalorApp.getCurUser().getFocusWatch();

        appUsageList = new ArrayList<>();

        month = getIntent().getStringExtra("flowMonth");

        // initView must run before any fetch, because the fetch callbacks touch the adapter and
        // views it creates; it also needs month to have at least six characters.
        initView();
        if (myApp.getNetService() == null || !myApp.getNetService().isNetworkReady()) {
            ToastUtil3.show(this, getString(R.string.network_err), Toast.LENGTH_SHORT);
            return;
        } else {
            // The config flag chooses the flow: with it set, names and icons come later per app
            // from the query service; without it, the stored table is refreshed first.
            if (myApp.getCurWatchConfigData().isWatch_icon_get_new()) {
                if (myApp.getNetService() != null) {
                    fetchAppUsage();
                }
            }else{
                fetchAppNameAndIcon(bralalorApp);
            }
        }

    }

    private void loadCachedData() {
        // Cache key is the prefix plus the watch eid plus the full month string, matching the
        // writes in handler and doCallBack.
        String cache = myApp.getStringValue("share_pref_app_flow_statitics_cache"+focusWatch.getEid()+month, "");
        if (cache != null && !"".equals(cache)) {
            handleAppUsageData((JSONArray) JSONValue.parse(cache));
        } else {
            setContentVisible(false);
        }
    }

    private void fetchAppUsage() {
        new MioAsyncTask<String, Void, String>(){
            @Override
            protected String doInBackground(String... params) {
                try {
                    JSONObject jo =  new JSONObject();
                    jo.put("Eid",focusWatch.getEid());
                    // AES-CBC with the network service key used as both key and IV, then Base64,
                    // with the session token appended in plain text after the cipher text.
                    jo.put("Month",month.substring(0,6));
                    String json_l_content = BASE64Encoder.encode(AESUtil.encryptAESCBC(jo.toString(),bralalorApp.getNetService().getAESKey(),bralalorApp.getNetService().getAESKey()));
                    String json_l_postjson = json_l_content  + bralalorApp.getToken();
                    com.evdevan.xun.utils.LogUtil.e("appusage json:"+ jo.toString() );
                    String rauth = DomainConfig.getInstance().getXunDomainFlowMeterV2() +"/flow/getApplyFlowMeter/encrypt";
                    // Any failure here, including a month shorter than six characters, returns
                    // null, which onPostExecute turns into an empty result.
                    String result=myApp.PostJsonWithURLConnection(json_l_postjson,rauth,false,getAssets().open("dxclient_t.bks"));
                    return result;
                }catch (Exception e){
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                com.evdevan.xun.utils.LogUtil.i("appusage result"+s);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                org.json.JSONObject result = null;
                // Null, empty, unparseable and negative-RC replies are all replaced by a JSON
                // string with an empty Content array. The handler can therefore always parse the
                // message, and it ends up showing nothing new.
                if(s!=null && s.length()>0){
                    try {
                        result = new org.json.JSONObject(s);
                        // Adds a local timestamp to the reply before it is forwarded; the handler
                        // reads only Content.
                        result.put("TIMESTAMP",TimeUtil.getTimeStampLocal());
                        int rc = result.getInt("RC");
                        if (rc < 0) {
                            msg.obj = "{\"RC\":1,\"Content\":[]}";
                        }else{
                            com.evdevan.xun.utils.LogUtil.e("appuse updatejson:"+result.toString());
                            msg.obj = result.toString();
                        }
                    }catch (Exception e){
                        msg.obj = "{\"RC\":1,\"Content\":[]}";
                    }
                }else{
                    msg.obj = "{\"RC\":1,\"Content\":[]}";
                }
                handler.sendMessage(msg);
            }
        }.execute();
    }

    /**
     * Created on the main thread, so handleMessage runs on it and can update the adapter and
     * views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                com.evdevan.xun.utils.LogUtil.e("parseJsonDataToAppUserInfo:"+msg.obj.toString());
                JSONObject root = (JSONObject) JSONValue.parse(msg.obj.toString());
                JSONArray dataArray = (JSONArray)root.get("Content");

                handleAppUsageData(dataArray);

                // Only non-empty results overwrite the cache, so a failed fetch keeps the last
                // good data.
                if(dataArray.size() > 0){
                    myApp.setValue("share_pref_app_flow_statitics_cache"+focusWatch.getEid()+month,dataArray.toJSONString());
                }

                // A value of 0 means the month is the current one. Only then is the watch asked
                // for live data; the reply is delivered to doCallBack because this activity is
                // passed as the callback.
                int dateFlag = TimeUtil.compareMonthIsCurMon(month.substring(0, 6), new Date());
                if(dateFlag == 0) {
                    String eid = myApp.getCurUser().getFocusWatch().getEid();
                    myApp.getNetService().sendE2EMessage(eid, 412, 30000, true, AppUsageFlowActivity.this);
                }
            }
        }
    };

    /**
     * True hides the loading view and shows the list and empty view together; false shows only the
     * loading view.
     */
    void setContentVisible(boolean isShowContent) {
        if (isShowContent) {
            loadingView.setVisibility(View.GONE);
            appListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            appListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void handleAppUsageData(JSONArray data) {
        // An empty array changes nothing, so the screen keeps whatever state it had, such as the
        // loading view.
        if (data.size() > 0) {
            if (myApp.getCurWatchConfigData().isWatch_icon_get_new()) {
                List<String> applicationStringList = new ArrayList<>();
                ArrayList<AppUsageBean> appFlowStatisticsList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    JSONObject curAppMsg = (JSONObject) data.get(i);
                    applicationStringList.add((String)curAppMsg.get("k"));
                    Number v = (Number)curAppMsg.get("v");
                    // Each entry gives the app id "k" and numeric usage "v". Every bean starts
                    // with an empty string and the "other" label as placeholders, to be replaced
                    // once names and icons arrive.
                    appFlowStatisticsList.add(new AppUsageBean((String) curAppMsg.get("k"),v.doubleValue(),"",getString(R.string.other)));
                }

                //获取应用图标和应用名称
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceType",focusWatch.getDeviceType());
                jsonObject.put("version",focusWatch.getVerCur());
                // All app ids go in one request, so a single response covers the whole list.
                jsonObject.put("appIdList",applicationStringList.toArray());

                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                String iconUrl = DomainConfig.getInstance().getXunDomainFlowMeter() + "/application/queryApplicationMsg";
                com.evdevan.xun.utils.LogUtil.e("AppUsageFlowActivity getIconAndName https:" + iconUrl + ":"+jsonObject.toJSONString());
                RequestBody body = RequestBody.create(JSON,jsonObject.toJSONString());

                Request request = new Request.Builder()
                        .url(iconUrl)
                        .post(body)
                        .build();
                // Asynchronous call; the response arrives off the main thread, and
                // AppUsageResponseCallback moves the list update back onto it.
                client.newCall(request).enqueue(new AppUsageResponseCallback(this, appFlowStatisticsList));
            } else {
                // Old path: the list is rebuilt from scratch by FlowStatUtil on the calling thread
                // and shown only if it came out non-empty.
                appUsageList.clear();
                FlowStatUtil.parseJsonDataToUserInfo(this, myApp, data, appUsageList);
                if (!appUsageList.isEmpty()) {
                    setContentVisible(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initView() {
        TextView title = findViewById(R.id.title);
        title.setText(TimeUtil.tranfTimeFormat(this,month.substring(0,6)));
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.app_usage_loading_view);
        appListView=(ListView) findViewById(R.id.app_usage_list);
        emptyView = findViewById(R.id.app_usage_empty_view);
        findViewById(R.id.app_show_more_view).setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        adapter = new AppListAdapter(this,inflater, appUsageList);
        appListView.setAdapter(adapter);
    }

    public void fetchAppNameAndIcon(final BralalorApp app) {

        // Stored table version, read once here; it is captured by the background task.
        final String version = app.getStringValue("package_icon_table2_version", "");
        // A positive dev_server_flag points unknownUrl at the test endpoint for this and later
        // requests.
        if (myApp.getIntValue("dev_server_flag",0) > 0) {
            unknownUrl = "https://devicetest.example/service/flowmeter/app/unknown";
        }

        MioAsyncTask<String, Void, String> request = new MioAsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("device_type", app.getCurUser().getFocusWatch().getDeviceType());
                    jo.put("timestamp", System.currentTimeMillis());
                    jo.put("version", version);
                    jo.put("version", "");
                    jo.put("sid", app.getToken());

                    // Same encryption and token suffix as in fetchAppUsage.
                    String json_l_content = BASE64Encoder.encode(AESUtil.encryptAESCBC(jo.toJSONString().toString(), app.getNetService().getAESKey(), app.getNetService().getAESKey()));
                    String json_l_postjson = json_l_content + app.getToken();

                    String result = app.PostJsonWithURLConnection(json_l_postjson, unknownUrl, false, app.getAssets().open("dxclient_t.bks"));
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // The table is stored only when RC is 1. A null reply or a parse or cast
                    // failure is caught, and the old table is kept.
                    JSONObject result = (JSONObject) JSONValue.parse(s);
                    int rc = (int) result.get("RC");
                    com.evdevan.xun.utils.LogUtil.e("getAppNameAndIcon2:" + s + ":" + rc);
                    if (rc == 1) {
                        app.setValue("package_icon_table2", s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the table request succeeded, so cached usage shows right
                // away and fresh usage is fetched after it.
                loadCachedData();
                if (myApp.getNetService() != null) {
                    fetchAppUsage();
                }
            }
        };
        request.execute();
    }

    @Override
    public void doCallBack(JSONObject jsonObject, JSONObject paramJSONObject) {
        // Only replies with CID 30012 are handled; others are ignored.
        int cid = (Integer) paramJSONObject.get("CID");
        if (cid == 30012) {
            try {
                com.evdevan.xun.utils.LogUtil.e("app usage:" + paramJSONObject.toJSONString());
                JSONObject paramOb = (JSONObject)paramJSONObject.get("PL");
                // Usage entries sit under PL, then cur_flowmeter, then applyData. A missing level
                // throws, and the catch just logs it.
                JSONObject flow = (JSONObject) paramOb.get("cur_flowmeter");
                JSONArray allData = (JSONArray) flow.get("applyData");

                // Same cache rule as the handler: only a non-empty array replaces the stored value
                // for this eid and month.
                if (allData.size() > 0) {
                    myApp.setValue("share_pref_app_flow_statitics_cache"+focusWatch.getEid()+month,
                        allData.toJSONString());
                }
                handleAppUsageData(allData);
            } catch (Exception e) {
                com.evdevan.xun.utils.LogUtil.e("e2e message error:" + e.toString());
            }
        }
    }
}
