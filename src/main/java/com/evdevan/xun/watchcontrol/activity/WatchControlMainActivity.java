/*
 * Watch-control home screen: shows the focused watch's battery level and the control and wear
 * switch states, and links to the time-limit and app-whitelist screens. Battery comes from the
 * cached WatchData, and the two switch states are fetched again on each onResume. The app list is
 * requested once during onCreate; entries whose def is 0 are dropped, and the remaining list is
 * handed to the whitelist screen. Both requests are skipped when the app has no network service.
 */
package com.evdevan.xun.watchcontrol.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.watchcontrol.bean.AppBean;
import com.evdevan.xun.watchcontrol.service.WatchControlService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class WatchControlMainActivity extends NormalActivity implements View.OnClickListener {
    private ImageView mBtnBack;
    private TextView tv_control_set,tv_power_now,tv_wear_set;
    private ProgressBar progressbar;
    private ImageView iv_control_status,iv_wear_status;
    private ConstraintLayout cv_time_limit,cv_app_limit,cv_app_whitelist;
    /**
     * Starts empty and is replaced when the app-list response arrives, so opening the whitelist
     * before then passes an empty list.
     */
    private List<AppBean> appBeanList = new ArrayList<>();;
    private JSONArray appArray = new JSONArray();
    private JSONObject jsonObject = new JSONObject();
    private BralalorApp myApp;
    private WatchData focusWatch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558893);
        StatusBarUtil.changeStatusBarColor(this, this.getResources().getColor(2131101026));
        myApp = (BralalorApp)getApplication();
        focusWatch = myApp.getCurUser().getFocusWatch();
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network service no status request is sent and the switch views keep their
        // layout defaults.
        if (myApp.getNetService() == null) {
            return;
        }
        // Fetched on every resume, so the states reflect changes made on the screens this one
        // opens.
        WatchControlService.getInstance(myApp).getWatchControlStatus(focusWatch.getEid(),new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                // A response with no PL object leaves both switch views unchanged.
                JSONObject dataPL =(JSONObject) response.get("PL");
                if (dataPL != null){
                    String control_status = (String) dataPL.get("control_status");
                    String wear_status = (String) dataPL.get("wear_status");
                    setControlStatus(control_status);
                    setWearStatus(wear_status);
                }
            }
        });
    }

    private void initData() {
        // Battery is read from the cached watch data, not from the server, and is shown before the
        // network check, so it appears even offline.
        setPower(focusWatch.getBattery());
        if (myApp.getNetService() == null) {
            return;
        }
        WatchControlService.getInstance(myApp).getWatchAppList(focusWatch.getEid(),new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                // The list is parsed only when the response code is 1; other codes leave
                // appBeanList as it was.
                if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                    //使用Gson解析数据
                    JSONObject getPL = (JSONObject) response.get("PL");
                    appArray = (JSONArray) getPL.get("List");
                    appBeanList = new Gson().fromJson(appArray.toJSONString(), new TypeToken<List<AppBean>>() {
                    }.getType());
                    // After a removal, i is stepped back so the element that shifted into slot i
                    // is also checked. Example: defs [0,0,1] become [0,1], then [1].
                    for (int i = 0; i< appBeanList.size(); i++){
                        if (appBeanList.get(i).getDef() == 0){
                            appBeanList.remove(i);
                            i--;
                        }
                    }

                }
            }
        });
    }

    private void initListener() {
        mBtnBack.setOnClickListener(this);
        cv_time_limit.setOnClickListener(this);
        cv_app_limit.setOnClickListener(this);
        cv_app_whitelist.setOnClickListener(this);
    }

    private void initViews() {
        mBtnBack = findViewById(R.id.backButton);
        tv_control_set = findViewById(R.id.tv_control_set);
        iv_control_status = findViewById(R.id.iv_control_status);

        tv_wear_set = findViewById(R.id.tv_wear_set);
        iv_wear_status = findViewById(R.id.iv_wear_status);

        progressbar = findViewById(R.id.progressbar);
        tv_power_now = findViewById(R.id.tv_power_now);
        cv_time_limit = findViewById(R.id.cv_time_limit);
        cv_app_limit = findViewById(R.id.cv_app_limit);
        cv_app_whitelist = findViewById(R.id.cv_app_whitelist);
        // The app-limit entry is hidden, so its click branch runs only if something makes it
        // visible again.
        cv_app_limit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnBack){
            finish();
        }else if (view == cv_time_limit){
            // Opened for a result with request code 1.
            startActivityForResult(new Intent(this, TimerLockActivity.class),1);
        }else if (view == cv_app_limit){
            Intent intent = new Intent(WatchControlMainActivity.this,AppLimitActivity.class);
            startActivity(intent);
        }else if (view == cv_app_whitelist){
            Intent intent = new Intent(WatchControlMainActivity.this,AppWhiteListActivity.class);
            intent.putExtra("appArray", (Serializable) appBeanList);
            startActivity(intent);
        }
    }

    private void setControlStatus(String controlStatus){
        if (controlStatus == null) {
            controlStatus = "0";
        }
        if (controlStatus.equals("")) {
            controlStatus = "0";
        }
        // Null or empty becomes "0". Any value ending in '0' counts as off (grey text): "1" shows
        // the orange on-style, but "10" shows off.
        if (controlStatus.endsWith("0")) {
            tv_control_set.setTextColor(Color.parseColor("#999999"));
            tv_control_set.setText(2131889552);
            iv_control_status.setImageResource(2131232104);
        } else {
            tv_control_set.setTextColor(Color.parseColor("#FF8846"));
            tv_control_set.setText(2131888658);
            iv_control_status.setImageResource(2131232105);
        }
    }

    private void setWearStatus(String wearStatus){
        if (wearStatus == null) {
            wearStatus = "0";
        }
        if (wearStatus.equals("")) {
            wearStatus = "0";
        }
        // Same rule as the control status: null or empty is treated as "0", and a value ending in
        // '0' shows the grey off-style.
        if (wearStatus.endsWith("0")) {
            tv_wear_set.setTextColor(Color.parseColor("#999999"));
            tv_wear_set.setText(2131891834);
            iv_wear_status.setImageResource(2131235372);
        } else {
            tv_wear_set.setTextColor(Color.parseColor("#FF8846"));
            tv_wear_set.setText(2131888669);
            iv_wear_status.setImageResource(2131235373);
        }
    }
    private void setPower(int power){
        // The value is used as both label and progress, e.g. 85 gives "85%" and progress 85.
        tv_power_now.setText(power+"%");
        progressbar.setProgress(power);
    }
}
