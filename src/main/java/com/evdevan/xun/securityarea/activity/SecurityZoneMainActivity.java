package com.evdevan.xun.securityarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.google.gson.Gson;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

/*
 * 安全区域设置页: the common areas, danger areas and safe areas of the focused
 * watch, with the switches of the watch's "efence_onoff_list" (entries circle, level, danger,
 * safe, extra; the last digit of each is its value).
 */
public class SecurityZoneMainActivity extends NormalActivity implements View.OnClickListener {
    private static final String ONOFF_KEY = "efence_onoff_list";
    private static final int INDEX_CIRCLE = 0;
    private static final int INDEX_DANGER = 2;
    private static final int INDEX_SAFE = 3;

    private BralalorApp app;
    private WatchData watch;
    private ImageButton backButton;
    private View commonRow;
    private View dangerRow;
    private View safeRow;
    private Switch commonSwitch;
    private Switch dangerSwitch;
    private Switch safeSwitch;
    private String[] onoffList = {"0", "0", "0", "0", "0"};
    private boolean updatingSwitches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_zone_main);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.mainColor));
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        // Once this page has been reached, the entry goes to the map instead of the welcome page.
        app.setValue(watch.getEid() + "is_first_time_to_security", false);

        backButton = findViewById(R.id.button_back);
        commonRow = findViewById(R.id.security_zone_main_common);
        dangerRow = findViewById(R.id.security_zone_main_danger);
        safeRow = findViewById(R.id.security_zone_main_safe);
        commonSwitch = findViewById(R.id.security_zone_main_common_switch);
        dangerSwitch = findViewById(R.id.security_zone_main_danger_switch);
        safeSwitch = findViewById(R.id.security_zone_main_safe_switch);
        backButton.setOnClickListener(this);
        commonRow.setOnClickListener(this);
        dangerRow.setOnClickListener(this);
        safeRow.setOnClickListener(this);
        bindSwitch(commonSwitch, INDEX_CIRCLE);
        bindSwitch(dangerSwitch, INDEX_DANGER);
        bindSwitch(safeSwitch, INDEX_SAFE);

        // A list was stored before unless the welcome page found none; then the switches start off.
        if (getIntent().getBooleanExtra("hasSet", true)) {
            loadOnOffList();
        } else {
            showSwitches();
        }
    }

    private void bindSwitch(Switch sw, final int index) {
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updatingSwitches) return;
                String item = onoffList[index];
                onoffList[index] = item.substring(0, item.length() - 1) + (isChecked ? "1" : "0");
                saveOnOffList();
            }
        });
    }

    private void loadOnOffList() {
        app.getNetService().getMapValue(watch.getEid(), ONOFF_KEY, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                JSONObject pl = (JSONObject) respMsg.get("PL");
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1 && pl != null && pl.get(ONOFF_KEY) != null) {
                    String[] list = new Gson().fromJson((String) pl.get(ONOFF_KEY), String[].class);
                    if (list != null && list.length >= onoffList.length) {
                        onoffList = list;
                    }
                }
                showSwitches();
            }
        });
    }

    private void saveOnOffList() {
        app.getNetService().setMapValue(watch.getEid(), watch.getFamilyId(), ONOFF_KEY, new Gson().toJson(onoffList), null);
    }

    private void showSwitches() {
        updatingSwitches = true;
        commonSwitch.setChecked(isOn(INDEX_CIRCLE));
        dangerSwitch.setChecked(isOn(INDEX_DANGER));
        safeSwitch.setChecked(isOn(INDEX_SAFE));
        updatingSwitches = false;
    }

    private boolean isOn(int index) {
        String item = onoffList[index];
        return item.length() > 0 && item.charAt(item.length() - 1) == '1';
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == commonRow) {
            startActivity(new Intent(this, SecurityZoneActivity.class));
        } else if (view == dangerRow) {
            startActivity(new Intent(this, DangerAreaActivity.class).putExtra("type", "danger"));
        } else if (view == safeRow) {
            startActivity(new Intent(this, DangerAreaActivity.class).putExtra("type", "safe"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadOnOffList();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the map page, which reloads the fences with the new switches.
        startActivity(new Intent(this, SecurityMapMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
