/*
 * Shows and opens a watch's power-saving rows (track, health, 3D location and sleep) and keeps
 * their state labels in step with cached values and cloud replies. onCreate picks the watch from
 * the "watch_id" extra or the focus watch, sends cloud queries, binds the views and then fills the
 * track and sleep rows from the app's key-value cache. Clicks start sub-screens with request codes
 * 666, 777 and 888, and onActivityResult uses the same codes to refresh only the matching row.
 * Location state arrives through doCallBack as a 60052 reply. Track state arrives through an inner
 * callback that writes the cache and then redraws the track row.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.AppConfig3;
import com.evdevan.xun.R;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.settings.SettingMainActivity;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.MiCustomSettingView;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PowerSaveSetActivity extends NormalActivity implements View.OnClickListener, CloudCallback {

    private TextView titleView;
    private View backButton;
    private WatchData watch;
    /**
     * Copy of the cached "track_monitor_onoff" value; only "1" shows the track row as open.
     */
    private String trackMonitorState = "0";
    private NetService netService;
    private MiCustomSettingView trackSetting;
    private MiCustomSettingView healthSetting;
    private MiCustomSettingView locationSetting;
    private MiCustomSettingView sleepSetting;
    /**
     * Starts true and stays true when a reply has an empty or missing "3d_location", so the
     * location row defaults to open.
     */
    boolean locationEnabled = true;


    /**
     * Needs initView to have run first, because it uses the bound views; onClick tells the rows
     * apart by view id.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        trackSetting.setOnClickListener(this);
        healthSetting.setOnClickListener(this);
        locationSetting.setOnClickListener(this);
        sleepSetting.setOnClickListener(this);
    }


    private void initView() {
        titleView = findViewById(R.id.main_title_textview);
        backButton = findViewById(R.id.main_title_back_button);
        titleView.setText(getText(R.string.addM_power_save));

        trackSetting = findViewById(R.id.power_save_set_safe_track_setting);
        healthSetting = findViewById(R.id.power_save_set_health_setting);
        locationSetting = findViewById(R.id.power_save_set_location_setting);
        sleepSetting = findViewById(R.id.power_save_set_sleep_setting);


    }

    /**
     * Lets the anonymous track callback in requestTrackSettings refresh this activity's track row.
     */
    static void refreshTrackState(PowerSaveSetActivity activity) {
        activity.updateTrackState();
    }

    private void updateTrackState() {
        // The cache key is the watch eid followed by "track_monitor_onoff"; a missing entry reads
        // as "0" and so shows closed, as does any value other than "1".
        trackMonitorState = myApp.getStringValue(watch.getEid() + "track_monitor_onoff", "0");
        if (trackMonitorState.equals("1")) {
            trackSetting.setState(getString(R.string.settings_limited_time_open));
        } else {
            trackSetting.setState(getString(R.string.settings_view_close_state));
        }
    }

    /**
     * Asks the cloud for the "3d_location" key of the shown watch, with this activity as the
     * callback. Nothing is sent without a net service or a ready websocket, and then the row keeps
     * its current state.
     */
    private void requestLocation() {
        MyMsgData orderMsg = new MyMsgData();
        orderMsg.setCallback(this);

        JSONArray array = new JSONArray();
        array.add("3d_location");

        JSONObject data = new JSONObject();
        data.put("EID", watch.getEid());
        data.put("Keys", array);
        orderMsg.setReqMsg(getMyApp().obtainCloudMsgContent(60051, data));

        if (getMyApp().getNetService() != null && getMyApp().getNetService().isWebsocketReady()) {
            getMyApp().getNetService().sendMessage2(orderMsg);
        }
    }
    /**
     * Passes no callback, so this activity never sees the reply; nothing is sent when netService
     * is null.
     */
    private void requestWatchStatus(){
        String e_id = watch.getEid();
        String[] keys = new String[] { "battery_level", "watch_status" };
        if(netService!=null)
            netService.queryCloudKeys(e_id,keys);
    }
    private void updateSleepState() {
        // When sleep time is on, the row shows only the first cached entry, e.g. start "22":"00"
        // and end "07":"00" give "22:00-07:00". An empty or "[]" cache shows the generic open
        // text.
        boolean isOpen = myApp.isOpenSleepTime(watch.getEid());
        if (isOpen) {
            String json = myApp.getStringValue(watch.getEid() + AppConfig3.SLEEP_TIME_LIST, "");
            if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
                JSONArray array = (JSONArray) JSONValue.parse(json);
                SleepTime sleepTime = new SleepTime();
                SleepTime.toBeSleepTimeBean(sleepTime, (JSONObject) array.get(0));
                String state = sleepTime.starthour + ":" + sleepTime.startmin + "-" + sleepTime.endhour + ":" + sleepTime.endmin;
                sleepSetting.setState(state);
            } else {
                sleepSetting.setState(getString(R.string.settings_limited_time_open));
            }
        } else {
            sleepSetting.setState(getString(R.string.settings_view_close_state));
        }
    }


    @Override
    public void doCallBack(JSONObject req, JSONObject res) {

        // Only 60052 replies are handled here; they answer the 60051 request built in
        // requestLocation.
        int msgCode = CloudBridgeUtil.getCloudMsgCID(res);
        int msgResult = CloudBridgeUtil.getCloudMsgRC(res);

        if(msgCode == 60052){
            if(msgResult == 1){
                JSONObject objPL = CloudBridgeUtil.getCloudMsgPL(res);
                // A null or empty payload leaves locationEnabled as it was, and the row below is
                // still redrawn from it.
                if (objPL != null && !objPL.isEmpty()) {
                    String location = (String) objPL.get("3d_location");
                    if (!TextUtils.isEmpty(location)) {
                        // "1" means enabled and any other number disabled; non-numeric text makes
                        // parseInt throw NumberFormatException.
                        if (Integer.parseInt(location) == 1) {
                            locationEnabled = true;
                        } else {
                            locationEnabled = false;
                        }
                    } else {
                        locationEnabled = true;
                    }
                }


            }

            // Runs whatever the result code, so a failed reply redraws the row with the previous
            // locationEnabled.
            if (locationEnabled) {
                locationSetting.setState(getString(R.string.settings_limited_time_open));
            } else {
                locationSetting.setState(getString(R.string.settings_view_close_state));
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes match those used in onClick. resultCode is not checked, so the row refreshes even
        // when the sub-screen was cancelled.
        switch (requestCode) {
            case 666:
                updateTrackState();
                break;
            case 777:
                requestLocation();
                break;
            case 888:
                updateSleepState();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_title_back_button:
                finish();
                break;
            case R.id.power_save_set_safe_track_setting:

                String track_watch_type = myApp.getCurWatchConfigData().getTrace_watch_type();
                // Trace type "0" opens operation-mode selection with the cached
                // operation_mode_value (default 3), "2" and "3" open history settings, and any
                // other type does nothing.
                switch (track_watch_type) {
                    case "0":

                        Intent intent_operation = new Intent(this, OperationSelectActivity.class);
                        int cur_op = myApp.getIntValue(watch.getEid() + "operation_mode_value", 3);
                        intent_operation.putExtra("cur_op", cur_op);
                        intent_operation.putExtra("changeTitle", true);
                        startActivityForResult(intent_operation, 666);
                        break;
                    case "2":
                    case "3":

                        Intent intent2 = new Intent(this, HistorySettingActivity.class);
                        startActivityForResult(intent2, 666);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.power_save_set_health_setting:
                startActivity(new Intent(this, SettingMainActivity.class));
                break;
            case R.id.power_save_set_location_setting:
                // Types "2" and "3" open one location screen and the rest open the V0 screen; both
                // come back through code 777.
                if (myApp.getCurWatchConfigData().getTrace_watch_type().equals("2")||myApp.getCurWatchConfigData().getTrace_watch_type().equals("3")){
                    startActivityForResult(new Intent(this, ThreeDimensionalLocationActivity.class), 777);

                }else{
                    startActivityForResult(new Intent(this, ThreeDimensionalLocationV0Activity.class), 777);

                }
                break;
            case R.id.power_save_set_sleep_setting:
                // Logs stat event 90 before the sleep screen opens.
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 90);
                startActivityForResult(new Intent(this, SleepTimeActivity.class), 888);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_save_set);
        String eid = getIntent().getStringExtra("watch_id");

        if (eid != null) {
            watch = myApp.getCurUser().queryWatchDataByEid(eid);
        } else {
            watch = myApp.getCurUser().getFocusWatch();
        }
        // Finishes before any view or query touches the null watch.
        if (watch == null) {
            finish();
            return;
        }
        netService = myApp.getNetService();

        requestWatchStatus();

        // The reply to this query refreshes trackSetting through its callback; initView binds that
        // view on the next line.
        loadTrackSettings();
        initView();
        initListener();
        requestLocation();
        updateTrackState();
        updateSleepState();

        // Each row's visibility comes from the current watch config, and it is set after the rows
        // have been filled.
        if (myApp.getCurWatchConfigData().isSwitch_trace_type()) {
            trackSetting.setVisibility(View.VISIBLE);
        } else {
            trackSetting.setVisibility(View.GONE);
        }
        if (myApp.getCurWatchConfigData().getSwitch_3d_location()) {
            locationSetting.setVisibility(View.VISIBLE);
        } else {
            locationSetting.setVisibility(View.GONE);
        }
        if (myApp.getCurWatchConfigData().getSwitch_health_v2()) {
            // The health row needs the health v2 switch on and the device-specific heart-rate
            // switch off; otherwise it is hidden.
            if (!myApp.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn())
                    .getSwitch_health_v2_heartrate()){
                healthSetting.setVisibility(View.VISIBLE);
            }else{
                healthSetting.setVisibility(View.GONE);
            }
        } else {
            healthSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a 60051 query for the given keys, but only when the net service exists and its
     * websocket is ready. The reply goes to the inner callback built below.
     */
    public void requestTrackSettings(String watchEid, String[] keys, CloudCallback callback) {
        MyMsgData orderMsg = new MyMsgData();
        CloudCallback cb = new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject res) {
                int rcode = CloudBridgeUtil.getCloudMsgRC(res);
                if (rcode == 1) {
                    // The inner check repeats the outer one; when RC is 1, only the nested branch
                    // runs.
                    JSONObject req_PL = (JSONObject) req.get("PL");
                    JSONObject res_PL = (JSONObject) res.get("PL");

                    if (1 == rcode) {
                        if (req_PL != null && res_PL != null && myApp.getNetService() != null) {
                            // The eid comes from the request payload, so cached values are keyed
                            // to the watch that was asked about.
                            String eid = (String) req_PL.get("EID");

                            LogUtil.e("HistoryTrace mapget:"+eid+":"+res_PL);

                            String tmOnOff = (String) res_PL.get("track_monitor_onoff");
                            // Only track_monitor_onoff redraws the row; the model value is just
                            // cached.
                            if (tmOnOff != null) {
                                myApp.setValue(eid + "track_monitor_onoff", tmOnOff);
                                  refreshTrackState(PowerSaveSetActivity.this);
                            }

                            String tmModel = (String) res_PL.get("track_monitor_onoff_model");
                            if (tmModel != null) {
                                myApp.setValue(eid + "track_monitor_onoff_model", tmModel);
                            }

                        }
                    } else {
                        LogUtil.e("mapmget error rc = " + rcode);
                    }
                }

            }
        };
        orderMsg.setCallback(cb);
        JSONArray array = new JSONArray();
        for (int i = 0; i < keys.length; i++) {
            array.add(keys[i]);
        }

        JSONObject plain = new JSONObject();
        plain.put("EID", watchEid);
        plain.put("Keys", array);
        orderMsg.setReqMsg( myApp.obtainCloudMsgContent(60051,plain));
        if( myApp.getNetService() != null &&  myApp.getNetService().isWebsocketReady()){
            myApp.getNetService().sendMessage2(orderMsg);
        }
    }




    //query cloud keys
    public void loadTrackSettings() {
        // Queries the on/off flag and its model for the shown watch; the replies land in the cache
        // under eid-prefixed keys.
        String e_id = watch.getEid();
        String[] keys = new String[]{"track_monitor_onoff","track_monitor_onoff_model"};
        requestTrackSettings(e_id, keys, PowerSaveSetActivity.this);
    }

}
