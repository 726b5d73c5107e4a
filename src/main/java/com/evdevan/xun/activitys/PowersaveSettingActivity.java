/*
 * Manages the focus watch's intelligent power-saving settings: offline mode, the power-saving
 * switch, sleep power-off, operation mode and app usage. Each state is cached in the app's
 * key-value store under the watch eid plus a name, and refreshSettingViews redraws all rows from
 * that cache on resume and after replies. onCreate runs initData, initView and initListener, then
 * queries four cloud keys; the 60052 reply updates the cache and views. Changes go out through
 * sendWatchSetting, and their 60032 replies confirm the new value before the cache and icons
 * change.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.MiCustomSettingViewRadian;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PowersaveSettingActivity extends NormalActivity implements CloudCallback {

    private View backButton;
    private MiCustomSettingViewRadian offlineModeSetting;
    /**
     * Current offline mode, 0 to 2, default 1; selectedOfflineMode holds the dialog's pending
     * choice until confirmed.
     */
    private int offlineMode = 1;
    private int selectedOfflineMode;
    private WatchData watch;
    private BralalorApp bralalorApp;
    private RelativeLayout powerSaveContainer;
    private ImageButton powerSaveSwitch;
    private MiCustomSettingViewRadian sleepPowerOffSetting;
    /**
     * Rebuilt by loadSleepTime on each refresh, and also set from a SleepList reply.
     */
    SleepTime sleepTime;
    private MiCustomSettingViewRadian appUsageSetting;
    private NetService netService;
    private MiCustomSettingViewRadian operationModeSetting;


    /**
     * Uses the first cached sleep entry if there is one; otherwise it builds a default ending at
     * 07:00 with type "1".
     */
    private void loadSleepTime(){
        String json = myApp.getStringValue(watch.getEid() + AppConfig3.SLEEP_TIME_LIST, "");
        if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
            JSONArray array = (JSONArray) JSONValue.parse(json);
            sleepTime = new SleepTime();
            SleepTime.toBeSleepTimeBean(sleepTime, (JSONObject) array.get(0));

        }
        else {
            // Start hour "00" for 102 or 105 devices, "22" for 302, 303, 303_A02 or a 501 that is
            // not a 505, and "21" otherwise. For example, a 302 gets 22:00-07:00.
            String sh = "00";
            if (!watch.isDevice102() && !watch.isDevice105()) {
                if (watch.isDevice302() || (watch.isDevice501()&&!watch.isDevice505()) || watch.isDevice303() || watch.isDevice303_A02()) {
                    sh = "22";
                } else {
                    sh = "21";
                }
            }
            String switch_onoff = "0";
            // The default is on if either sleep power-off config switch is on.
            if(myApp.getCurWatchConfigData().getSwitch_sleep_power_off_force() || myApp.getCurWatchConfigData().getSwitch_sleep_power_off()){
                switch_onoff = "1";
            }

            sleepTime = new SleepTime(sh, "00", "07", "00", "1",switch_onoff,TimeUtil.getTimeStampLocal());
        }
    }
    /**
     * Writes one key for the focus watch, with its family id and this activity as callback, so the
     * reply arrives as 60032 in doCallBack. Nothing is sent when netService is null.
     */
    private void sendWatchSetting(String key,String value) {
        String eid = myApp.getCurUser().getFocusWatch().getEid();
        String family = myApp.getCurUser().getFocusWatch().getFamilyId();
        if(netService!=null)
            netService.sendCloudMapSetAutoSn(eid, family, key, value, this);
    }

    private void showOfflineModeDialog() {
        // Reset on each open, so confirming without a pick sends nothing.
        selectedOfflineMode = offlineMode;
        ArrayList<String> items = new ArrayList<>();
        items.add(getText(R.string.offlinemode_hint_1).toString());
        items.add(getText(R.string.offlinemode_hint_2).toString());
        items.add(getText(R.string.offlinemode_hint_3).toString());
        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(
                PowersaveSettingActivity.this,
                getText(R.string.offlinemode_hint_please).toString(),
                getString(R.string.offlinemode_hint_select),
                items,
                new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // Dialog positions run one above the mode, matching the preselect
                        // offlineMode + 1: position 1 gives mode 0 and position 3 gives mode 2.
                        selectedOfflineMode = position - 1;
                    }
                }, offlineMode + 1, new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String tag) {

                    }
                }, getText(R.string.sury_ming_special_offer_immediately_grab).toString(), new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String tag) {
                        if (myApp.isInDelayedTime("offline_mode")){//防止连点
                            ToastUtil3.showToast(PowersaveSettingActivity.this,getString(R.string.toast_do_later));
                        } else {
                            // The delay is marked before the send, so later taps inside the window
                            // only show the toast.
                            myApp.putDelayedTime("offline_mode");
                            // The value is sent as the JSON text {"mode":"n"} under "offlinemode",
                            // and only when it differs from the current mode.
                            if (selectedOfflineMode != offlineMode) {
                                JSONObject obj = new JSONObject();
                                obj.put("mode", Integer.toString(selectedOfflineMode));
                                sendWatchSetting("offlinemode", obj.toJSONString());
                            }
                        }
                    }
                }, getText(R.string.qm_report_cancel).toString(), true).show();
    }
    private void refreshSettingViews(){
        // Default 1 when nothing is cached; values outside 0 to 2 show the unknown label.
        offlineMode = myApp.getIntValue(watch.getEid() + "offlinemode", 1);
        switch (offlineMode) {
            case 0:
                offlineModeSetting.setState(getString(R.string.offlinemode_hint_1));
                break;
            case 1:
                offlineModeSetting.setState(getString(2131889742));
                break;
            case 2:
                offlineModeSetting.setState(getString(R.string.settings_view_close_state));
                break;
            default:
                offlineModeSetting.setState(getString(R.string.text_unknow));
                break;
        }

        // Any cached value other than "0" shows the switch as on; a missing entry shows it off.
        String powerSavingState = myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid()+"intelligent_powersaving","0");
        if(powerSavingState.equals("0")) {
            powerSaveSwitch.setImageResource(R.drawable.btn_off);
        }else {
            powerSaveSwitch.setImageResource(R.drawable.btn_on);
        }

        loadSleepTime();
        // With sleep power-off on, a forced config always shows the type 1 label. Otherwise type
        // "1" or "0" picks a label, and an empty or other type leaves the row's text as it was.
        if(null!=sleepTime && sleepTime.onoff.equals("1")){
            if(myApp.getCurWatchConfigData().getSwitch_sleep_power_off_force()){
                sleepPowerOffSetting.setState(getString(R.string.sleep_power_off_type_1));
            }else {
                if(!TextUtils.isEmpty(sleepTime.type)){
                    if(sleepTime.type.equals("1")){
                        sleepPowerOffSetting.setState(getString(R.string.sleep_power_off_type_1));
                    }else if(sleepTime.type.equals("0")){
                        sleepPowerOffSetting.setState(getString(R.string.settings_sleep_time_timed_shutdown));
                    }
                }
            }
        }else {
            sleepPowerOffSetting.setState(getString(R.string.settings_view_close_state));
        }

        // 1 or 4 show session mode, 2 standby, 5 study and 7 sport; anything else, including the
        // default 3, shows custom.
        int operationMode = myApp.getIntValue(watch.getEid() + "operation_mode_value", 3);
        if (operationMode == 1 || operationMode == 4) {
            operationModeSetting.setState(getString(R.string.activities_about_session_mode));
        } else if (operationMode == 2) {
            operationModeSetting.setState(getString(R.string.activities_about_standby_mode));
        } else if (operationMode == 5) {
            operationModeSetting.setState(getString(R.string.workout_study_mode));
        } else if (operationMode == 7) {
            operationModeSetting.setState(getString(R.string.movemode_sport));
        }else {
            operationModeSetting.setState(getString(R.string.activities_about_customize_mode));
        }
    }

    private void initData() {
        // watch is the focus watch at creation; netService may be null, which makes the senders
        // skip.
        watch = ((BralalorApp) getApplication()).getCurUser().getFocusWatch();
        netService = myApp.getNetService();
        // This flag is set to true each time the screen opens.
        myApp.setValue("alipay_intelligent_power_saving",true);
    }

    private void initListener() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        offlineModeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOfflineModeDialog();
            }
        });


        powerSaveSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap sends the opposite of the cached state. Here a missing cache defaults to
                // "0", as in refreshSettingViews, so the first tap sends "1". The icon only changes
                // once the 60032 reply confirms the write with RC 1.
                String powerSavingState = myApp.getStringValue(watch.getEid()+"intelligent_powersaving","0");
                if(powerSavingState.equals("0")) {
                    sendWatchSetting("pwr_saving","1");

                }else {
                    sendWatchSetting("pwr_saving","0");

                }
            }
        });

        sleepPowerOffSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a result code; onResume redraws from the cache when the user
                // returns.
                startActivity(new Intent(PowersaveSettingActivity.this,SleepTimeActivity.class));
            }
        });

        operationModeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PowersaveSettingActivity.this, OperationSelectActivity.class);
                int cur_op  =myApp.getIntValue(watch.getEid()+ "operation_mode_value",3);
                intent.putExtra("cur_op",cur_op);
                startActivity(intent);
            }
        });

        appUsageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PowersaveSettingActivity.this, AppDurationActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initView() {

        backButton = findViewById(R.id.main_title_back_button);

        offlineModeSetting = findViewById(R.id.offline_mode_setting);
        // Offline mode row follows the watch config switch.
        if(myApp.getCurWatchConfigData().getSwitch_offline_mode()){
            offlineModeSetting.setVisibility(View.VISIBLE);
        }else{
            offlineModeSetting.setVisibility(View.GONE);
        }
        sleepPowerOffSetting = findViewById(R.id.sleep_power_off_setting);
        // Hidden here for every device, although refreshSettingViews still sets its state.
        sleepPowerOffSetting.setVisibility(View.GONE);
        powerSaveContainer = findViewById(R.id.relative_powersave_container);
        powerSaveSwitch = findViewById(R.id.powersave_setting_radiobutton);

        // The power-saving switch container depends on the device-type config, not the current
        // watch config.
        if(myApp.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn())
                .getSwitch_intelligent_powersave()){
            powerSaveContainer.setVisibility(View.VISIBLE);
        }else{
            powerSaveContainer.setVisibility(View.GONE);
        }
        operationModeSetting = findViewById(R.id.operation_setting);
        appUsageSetting = findViewById(R.id.setting_app_useage);

        // The app usage row needs the device app-usage switch on and the app-manager time-interval
        // switch off. It reads bralalorApp, which onCreate sets before initView.
        if (myApp.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_app_usage() && !bralalorApp.getCurWatchConfigData().getSwitch_app_manager_time_interval()){
            appUsageSetting.setVisibility(View.VISIBLE);
        }else{
            appUsageSetting.setVisibility(View.GONE);
        }

    }

    private void requestSettings() {
        // Queries the four keys for this watch; the reply is handled as 60052 in doCallBack.
        String[] keys = new String[] { "offlinemode", "pwr_saving","SleepList", "operation_mode_value"};
        if(netService!=null)
            netService.queryNonEmptyKeys(watch.getEid(),keys,this);
    }

    @Override
    public void doCallBack(JSONObject req,JSONObject res) {

        // The CID is cast straight to Integer; 60052 answers the query and 60032 answers a setting
        // write.
        int msgCode = (Integer) res.get("CID");
        switch (msgCode) {
            case 60052:
                int rcode = CloudBridgeUtil.getCloudMsgRC(res);
                if (rcode == 1) {

                    JSONObject res_PL = (JSONObject) res.get("PL");
                    // The value is JSON text with a string "mode"; for example, {"mode":"2"} gives
                    // offlineMode 2, which is cached and redrawn.
                    if (res_PL.containsKey("offlinemode")){
                        String jsonString = (String) res_PL.get("offlinemode");
                        if (jsonString != null && jsonString.length() > 0) {
                            JSONObject obj = (JSONObject) JSONValue.parse(jsonString);
                            offlineMode = Integer.parseInt((String) obj.get("mode"));
                            myApp.setValue(watch.getEid() + "offlinemode", offlineMode);
                            refreshSettingViews();
                        }
                    }
                    // pwr_saving is cached here and the views are redrawn so the switch icon
                    // shows it.
                    if(res_PL.containsKey("pwr_saving")){
                        String powerSavingState = (String) res_PL.get("pwr_saving");
                        if(powerSavingState!=null&&powerSavingState.length()>0) {
                            myApp.setValue(watch.getEid() + "intelligent_powersaving", powerSavingState);
                            refreshSettingViews();
                        }
                    }

                    if (res_PL.containsKey("operation_mode_value")) {
                        String sleepObject = (String) res_PL.get("operation_mode_value");
                        if (sleepObject != null && sleepObject.length() > 0) {//state存在
                            // An empty value leaves the cache unchanged, so the label below uses
                            // the old value or 3.
                            myApp.setValue(watch.getEid() + "operation_mode_value", Integer.parseInt(sleepObject));
                        }
                        int operationMode = myApp.getIntValue(watch.getEid() + "operation_mode_value", 3);
                        // The mapping matches refreshSettingViews, and a SleepList in the same
                        // reply is still processed.
                        if (operationMode == 1 || operationMode == 4) {
                            operationModeSetting.setState(getString(R.string.activities_about_session_mode));
                        } else if (operationMode == 2) {
                            operationModeSetting.setState(getString(R.string.activities_about_standby_mode));
                        } else if (operationMode == 5) {
                            operationModeSetting.setState(getString(R.string.workout_study_mode));
                        } else if (operationMode == 7) {
                            operationModeSetting.setState(getString(R.string.movemode_sport));
                        }else {
                            operationModeSetting.setState(getString(R.string.activities_about_customize_mode));
                        }
                    }
                    if(res_PL.containsKey("SleepList")){
                        String str = (String) res_PL.get("SleepList");

                        // SleepList holds one JSON object; it is wrapped in a one-element array
                        // before caching so loadSleepTime can read it as element 0.
                        if (str != null && str.length() > 0 && !str.equals("[]")) {
                            JSONObject json_sleeplist = (JSONObject) JSONValue.parse(str);
                            sleepTime = new SleepTime();
                            SleepTime.toBeSleepTimeBean(sleepTime, json_sleeplist);
                            refreshSettingViews();
                            JSONArray arryaybufffor = new JSONArray();
                            arryaybufffor.add(json_sleeplist);
                            myApp.setValue(watch.getEid() + AppConfig3.SLEEP_TIME_LIST,arryaybufffor.toJSONString());
                        }
                    }

                } else {
                    // Any RC other than 1 shows a generic error toast and changes nothing.
                    String toastText = getString(R.string.err_msg);
                    ToastUtil3.showToastDuration(PowersaveSettingActivity.this, toastText, 0);
                }

                break;

            case 60032:
                int resultCode = CloudBridgeUtil.getCloudMsgRC(res);
                if (resultCode > 0) {//发送OK
                    // The confirmed value is read from the request payload; a pwr_saving write
                    // carries no offlinemode, so this block skips it.
                    JSONObject reqObj = (JSONObject) req.get("PL");

                    String jsonString = (String) reqObj.get("offlinemode");
                    if (jsonString != null && jsonString.length() > 0) {
                        JSONObject obj = (JSONObject) JSONValue.parse(jsonString);
                        offlineMode = Integer.parseInt((String) obj.get("mode"));
                        myApp.setValue(watch.getEid() + "offlinemode", offlineMode);
                        refreshSettingViews();
                    }
                } else{
                    // Only -200, -201, -202 and -12 show a toast; any other failure code is
                    // silent.
                    if(resultCode == -200){
                        ToastUtil3.showToastDuration(PowersaveSettingActivity.this, getString(R.string.input_watch_mobile_tip_msend_failed), 0);
                    }else if(resultCode == -201 || resultCode == -202){
                        ToastUtil3.showToastDuration(PowersaveSettingActivity.this, getString(R.string.err_msg), 0);
                    } else if(resultCode == -12){
                        ToastUtil3.showToastDuration(PowersaveSettingActivity.this, getString(R.string.chat_errmsg_3), 0);
                    }
                }
            // Runs after either branch above; with RC 1 and a pwr_saving request it caches the
            // value and sets the icon, "0" for off and "1" for on, while other values leave the
            // icon as it was.
            if (resultCode == 1) {//发送OK
                JSONObject reqObj1 = (JSONObject) req.get("PL");
                String powerSavingState = (String) reqObj1.get("pwr_saving");
                if(powerSavingState!=null) {
                    myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "intelligent_powersaving", powerSavingState);
                    if(powerSavingState.equals("0")) {
                        powerSaveSwitch.setImageResource(R.drawable.btn_off);
                    }else if(powerSavingState.equals("1")){
                        powerSaveSwitch.setImageResource(R.drawable.btn_on);
                    }
                }
            }

                break;
            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powersave_setting);
        // bralalorApp must be set before initView reads it. initData must run before initView,
        // which needs watch.
        bralalorApp = (BralalorApp) getApplication();
        //init title
        TextView titleView = findViewById(R.id.main_title_textview);
        titleView.setText(getText(R.string.settings_intelligent_powersave));

        initData();
        initView();
        initListener();
        // Sent after the views exist, since the replies redraw them.
        requestSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cache on each resume, including returns from the sleep, operation and
        // app-usage screens.
        refreshSettingViews();
    }
}
