/*
 * Screen for a watch's fatigue-monitoring settings. It requests the stored setting from the cloud
 * (message 60051) and copies it into the fields monitorOn, mode and alertLimit. Each user action
 * on the two toggles or the two mode icons sends the whole setting back through
 * uploadFatigueSetting (message 60031), with the current fields plus one changed value. The fields
 * change only on a success reply, and refreshView then redraws every widget from them. A request
 * is sent only when the net service exists and its cloud bridge is ready.
 */
package com.evdevan.xun.healthV3.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.NetworkErrorView;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 疲劳度应用开关界面
 */
public class FatigueSettingActivity extends NormalAppCompatActivity {

    private BralalorApp app;
    /**
     * 1 when measuring is on, 0 otherwise; compared by refreshView and by both mode-icon handlers.
     */
    private int monitorOn;//测量开关
    /**
     * Any value other than 0 is drawn and uploaded as the hf choice.
     */
    private int mode;//0：com 模型，1：hf 模型
    /**
     * 1 shows alertSwitch checked; uploaded as the "alert_limit" value.
     */
    private int alertLimit;//过劳开关
    /**
     * Id of the focused watch, sent as EID when reading and as TEID when writing.
     */
    private String eid;

    private ToggleButton monitorSwitch,alertSwitch;
    /**
     * Made visible by refreshView only while monitoring is off.
     */
    private FrameLayout comPanel, hfPanel;
    private ImageView comIcon, hfIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.background_theme));
        app=(BralalorApp)getApplication();
        // Read once, so later requests from this screen target the watch that was focused at
        // creation.
        eid = app.getCurUser().getFocusWatch().getEid();

        // The views must exist before the request, because its callback calls refreshView on them.
        initView();
        requestFatigueSetting(eid);
    }

    private void requestFatigueSetting(String eid) {
        MyMsgData mmd = new MyMsgData();
        mmd.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject requestObj, JSONObject callbackObj) {
                // A result code of 1 means success; every other code only shows the network error
                // toast here.
                int MsgRC = CloudBridgeUtil.getCloudMsgRC(callbackObj);

                if (MsgRC == 1) {
                    JSONObject objPL = CloudBridgeUtil.getCloudMsgPL(callbackObj);
                    // The map value is itself a JSON string, so it is parsed a second time below.
                    String objList = (String) objPL.get("fatigue_monitor_list");
                    if (!TextUtils.isEmpty(objList)) {
                        JSONObject result = (JSONObject) JSONValue.parse(objList);
                        if (result != null) {
                            String onoff = (String) result.get("fatigue_monitor_onoff");
                            String comonoff = (String) result.get("fatigue_monitor_com_onoff");
                            String hfonoff = (String) result.get("fatigue_monitor_hf_onoff");
                            Object limitValue = result.get("alert_limit");
                            // Calling toString before Integer.valueOf accepts both a JSON number
                            // and a numeric string, e.g. 1 or "1" both give 1.
                            Integer alertLimit = limitValue != null ? Integer.valueOf(limitValue.toString()) : null;
                            // A missing key leaves the field at its previous value, which is 0 on
                            // first load.
                            if (onoff != null) {
                                monitorOn = onoff.equals("1") ? 1 : 0;
                            }
                            // Mode changes only when exactly one of the two flags is "1": com "1"
                            // with hf "0" gives 0, com "0" with hf "1" gives 1, and both "1"
                            // leaves mode unchanged.
                            if (comonoff != null && hfonoff != null) {
                                if (comonoff.equals("1") && hfonoff.equals("0")) {
                                    mode = 0;
                                } else if (comonoff.equals("0") && hfonoff.equals("1")) {
                                    mode = 1;
                                }
                            }
                            if (alertLimit != null) {
                                // The local alertLimit hides the field, so the field is reached
                                // through the outer instance.
                                FatigueSettingActivity.this.alertLimit = alertLimit;
                            }
                        }
                        // Runs even when parsing gave null, drawing whatever the fields currently
                        // hold.
                        refreshView();
                    } else {
                        LogUtil.e("mapGetFatigueSetting fatigue_monitor_list empty");
                    }
                } else {
                    //网络错误
                    ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.network_error));
                }

            }
        });

        JSONArray gschKeys = new JSONArray();

        // The request asks for just this one map key.
        gschKeys.add("fatigue_monitor_list");
        JSONObject objPD = new JSONObject();
        objPD.put("EID", eid);
        objPD.put("Keys", gschKeys);

        mmd.setReqMsg(getMyApp().obtainCloudMsgContent(60051, objPD));

        // If the service is missing or the bridge is not ready, nothing is sent and the screen
        // keeps its default state.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudBridgeReady()) {
            getMyApp().getNetService().sendNetMsg(mmd);
        }
    }

    /**
     * Writes the complete setting, not just the changed part: mode 0 sets com "1" and hf "0", and
     * any other mode sets com "0" and hf "1".
     */
    private void uploadFatigueSetting(String eid, String onOff, int mode, int alertLimit) {
        MyMsgData mmd = new MyMsgData();
        mmd.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqCmd, JSONObject callbackObj) {
                int MsgRC = CloudBridgeUtil.getCloudMsgRC(callbackObj);
                if (MsgRC == 1) {
                    ToastUtil3.showToast(FatigueSettingActivity.this,getString(R.string.common_success));
                    // The fields take the sent values only after success; on failure they keep
                    // their old values, so the refreshView below reverts the widgets.
                    monitorOn = onOff.equals("1") ? 1 : 0;
                    FatigueSettingActivity.this.mode = mode;
                    FatigueSettingActivity.this.alertLimit = alertLimit;
                } else if (MsgRC == -201) {
                    //网络错误
                    ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.network_error));
                } else {
                    // Any code other than 1 or -201 is reported as a generic failure.
                    ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.common_operation_failed));
                }
                // Runs for every reply so the switches and icons always match the fields.
                refreshView();
            }
        });


        JSONObject msgContent = new JSONObject();
        msgContent.put("TEID", eid);
        msgContent.put("TGID", getMyApp().getCurUser().getFocusWatch().getFamilyId());
        msgContent.put("settype", "true");

        JSONObject obj = new JSONObject();
        obj.put("fatigue_monitor_onoff", onOff);
        if (mode == 0) {
            obj.put("fatigue_monitor_com_onoff", "1");
            obj.put("fatigue_monitor_hf_onoff", "0");
        } else {
            obj.put("fatigue_monitor_com_onoff", "0");
            obj.put("fatigue_monitor_hf_onoff", "1");
        }
        // Stored as a number, which the read path accepts as well as a string.
        obj.put("alert_limit", alertLimit);

        // The inner object is serialized to a string, matching the second parse in
        // requestFatigueSetting.
        msgContent.put("fatigue_monitor_list", obj.toJSONString());
        // Uses a fresh serial number and the app token for message 60031.
        mmd.setReqMsg(CloudBridgeUtil.CloudMapSetContent(
                60031,
                TimeUtil.generateMsgSN(), getMyApp().getToken(),
                msgContent));

        if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudBridgeReady()) {
            getMyApp().getNetService().sendNetMsg(mmd);
        }
    }


    private void initView(){
        NetworkErrorView networkErrorView = (NetworkErrorView)findViewById(R.id.network_error_view);
        // The error banner is decided once at creation and is not updated later.
        if(getMyApp().getNetService() != null && getMyApp().getNetService().isNetworkConnected()){
            networkErrorView.setVisibility(View.GONE);
        }else{
            networkErrorView.setBackgroundColor(getResources().getColor(R.color.background_theme));
            networkErrorView.setVisibility(View.VISIBLE);
        }
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatigueSettingActivity.this.finish();
            }
        });

        monitorSwitch = (ToggleButton) findViewById(R.id.switch1);
        monitorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out programmatic setChecked calls, such as those from
                // refreshView, so only real taps upload.
                if (buttonView.isPressed()) {
                    if(!ToolUtils.isNetworkAvailable(FatigueSettingActivity.this)) {
                        ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.network_error));
                        // Undoes the tap; this call is not a press, so the listener ignores it.
                        monitorSwitch.setChecked(!isChecked);
                        return;
                    }
                    String onoff = isChecked ? "1" : "0";
                    // Mode and alert setting are resent unchanged.
                    uploadFatigueSetting(eid, onoff, mode, alertLimit);
                }
            }
        });

        comIcon = (ImageView) findViewById(R.id.com_mode);
        hfIcon = (ImageView) findViewById(R.id.hf_mode);
        comIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ToolUtils.isNetworkAvailable(FatigueSettingActivity.this)) {
                    ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.network_error));
                    return;
                }
                // Mode icons do nothing while monitoring is off.
                if(monitorOn ==0){
                    return;
                }
                // Only a switch away from the current mode uploads. The icons change at once, and
                // a failed reply restores them through refreshView.
                if (mode == 1) {
                    comIcon.setImageResource(R.drawable.icon_checked);
                    hfIcon.setImageResource(R.drawable.icon_uncheck);
                    uploadFatigueSetting(eid, monitorOn == 1 ? "1" : "0", 0, alertLimit);
                }
            }
        });

        hfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ToolUtils.isNetworkAvailable(FatigueSettingActivity.this)) {
                    ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.network_error));
                    return;
                }
                // Same guard as the com icon: the mode is locked while monitoring is off.
                if(monitorOn ==0){
                    return;
                }
                // Tapping the already selected hf icon sends nothing.
                if (mode == 0) {
                    comIcon.setImageResource(R.drawable.icon_uncheck);
                    hfIcon.setImageResource(R.drawable.icon_checked);
                    uploadFatigueSetting(eid, monitorOn == 1 ? "1" : "0", 1, alertLimit);
                }
            }
        });

        alertSwitch = (ToggleButton) findViewById(R.id.switch2);
        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if(!ToolUtils.isNetworkAvailable(FatigueSettingActivity.this)) {
                        ToastUtil3.showToast(FatigueSettingActivity.this, getString(R.string.network_error));
                        // Reverts the tap when offline, as the monitor switch does.
                        alertSwitch.setChecked(!isChecked);
                        return;
                    }
                    // A checked switch uploads 1 and an unchecked one uploads 0 as alert_limit.
                    int limit = isChecked ? 1 : 0;
                    // Monitor state and mode are resent unchanged from the fields.
                    uploadFatigueSetting(eid, monitorOn == 1 ? "1" : "0", mode, limit);
                }
            }
        });
        // Only refreshView shows or hides the two panels.
        comPanel = (FrameLayout) findViewById(R.id.com_panel);

        hfPanel = (FrameLayout) findViewById(R.id.hf_panel);

    }



    /**
     * Redraws every widget from the three fields. For example, monitorOn 0 and mode 1 check the hf
     * icon, show both panels and disable the alert switch.
     */
    private void refreshView() {
        // These setChecked calls are not presses, so they never trigger an upload.
        monitorSwitch.setChecked(monitorOn == 1);
        alertSwitch.setChecked(alertLimit == 1);

        if (mode == 0) {
            comIcon.setImageResource(R.drawable.icon_checked);
            hfIcon.setImageResource(R.drawable.icon_uncheck);
        } else {
            comIcon.setImageResource(R.drawable.icon_uncheck);
            hfIcon.setImageResource(R.drawable.icon_checked);
        }

        // The alert switch is usable only while monitoring is on.
        if (monitorOn==0) {
            comPanel.setVisibility(View.VISIBLE);
            hfPanel.setVisibility(View.VISIBLE);
            alertSwitch.setEnabled(false);
        } else {
            comPanel.setVisibility(View.GONE);
            hfPanel.setVisibility(View.GONE);
            alertSwitch.setEnabled(true);
        }
    }

}
