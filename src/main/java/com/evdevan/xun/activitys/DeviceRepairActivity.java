/*
 * Shows a device maintenance screen with two entries and starts a background request for the
 * focused watch's binding status. onCreate sets the layout, caches the application object and
 * focused watch, wires the views, then starts the request. The application object must be in place
 * first, because both the request body and the submit entry read the current user from it. The
 * reply's "PL" object fills bdate and deviceName. One entry hands a page path to
 * SystemUtils.gotoWeiXinXiaoChengxu; the other starts RepairCommitActivity.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrinix.loader.R;
import com.welderex.wear.NetConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.views.CustomSettingView;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class DeviceRepairActivity extends NormalActivity implements View.OnClickListener {
    private WatchData watch;
    private BralalorApp app;
    private String bdate;
    private String deviceName;
    private CustomSettingView wechatEntryView;
    private CustomSettingView commitEntryView;

    /**
     * Builds the query JSON from the focused watch's eid, this app's package name and the fixed
     * type 102. It runs on the background thread, so it depends on app having been set in
     * onCreate.
     */
    private String buildQueryBody() {
        JSONObject object = new JSONObject();
        object.put("eid", app.getCurUser().getFocusWatch().getEid());
        object.put("appPackage", getPackageName());
        object.put("type", 102);
        return object.toJSONString();
    }

    private void requestBindingStatus() {
        MioAsyncTask<String, Void, String> task = new MioAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    String Url = buildQueryBody();
                    // AES-CBC with the session key as both key and IV, then Base64, then the token appended
                    Url = BASE64Encoder.encode(AESUtil.encryptAESCBC(Url.toString(), app.getNetService().getAesKey(), app.getNetService().getAesKey()));
                    Url = Url + app.getToken();
                    String abc = NetConfig.onServer("https://search-open.service.example/watch/bindingStatu.do");
                    // Sends the encrypted body and the resolved address, with false and a stream
                    // opened on the bundled dxclient_t.bks asset. A failure in any step here,
                    // including opening the asset, is caught and the task yields null.
                    String result = app.PostJsonWithURLConnection(Url, abc, false, app.getAssets().open("dxclient_t.bks"));

                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs on the UI thread after the request. A null result, or a reply without a
                // "PL" object, throws inside the try, so bdate and deviceName keep their earlier
                // values.
                try {
                    JSONObject bindTypeDataResult = (JSONObject) JSONValue.parse(result);
                    JSONObject bindTypeDataJson = (JSONObject) bindTypeDataResult.get("PL");
                    String status = String.valueOf(bindTypeDataJson.get("status"));
                    bdate = (String) bindTypeDataJson.get("bdate");
                    deviceName = (String) bindTypeDataJson.get("deviceName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }



    private void initView() {
        findViewById(R.id.irl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ml_text_devicemaintenance);

        wechatEntryView = (CustomSettingView) findViewById(R.id.csv_wechat_entry);
        commitEntryView = (CustomSettingView) findViewById(R.id.csv_repair_submit);
        commitEntryView.setOnClickListener(this);
        wechatEntryView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.csv_wechat_entry: {
                // Passes a fixed page path, 0 and an id string; nothing from this activity's state
                // is sent.
                SystemUtils.gotoWeiXinXiaoChengxu(this, "pages/index/index", 0, "YOUR_MINI_PROGRAM_ID");
            }
            break;
            case R.id.csv_repair_submit: {
                // The repair type 1 and the current user's eid travel as extras to
                // RepairCommitActivity.
                Intent intent = new Intent(DeviceRepairActivity.this, RepairCommitActivity.class);
                intent.putExtra("repairtype", 1);
                intent.putExtra("uid", app.getCurUser().getEid());
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicerepair);
        // Assigned before initView and requestBindingStatus, because the click handler and the
        // background body builder both dereference app.
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        initView();
        requestBindingStatus();
    }
}
