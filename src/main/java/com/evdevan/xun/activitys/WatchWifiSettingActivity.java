/*
 * Shows and toggles the keep_wifi_connect setting for one watch. onCreate picks the watch from the
 * "eid" extra, or the focus watch if that fails. It fills the status texts from the watch config's
 * Wi-Fi setting type, then checks Wi-Fi authorisation through PersonalAuth. Only after that check
 * does it query the cloud value and draw the toggle icon. A tap sends the opposite value with
 * sendCloudMapSetAutoSn, and doCallBack caches each reply in myApp under the watch eid plus
 * "keep_wifi_connect", then redraws the icon from that cache. That cached string is the state the
 * click handler, the icon and the callback share.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.PersonalAuth;

import net.minidev.json.JSONObject;

/**
 * Implements CloudCallback so both the set request and the query request report back to doCallBack
 * on this activity.
 */
public class WatchWifiSettingActivity extends NormalActivity implements CloudCallback {
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton keepConnectButton;
    private WatchData watch;
    private NetService netService;
    private TextView wifiStatusText;
    private TextView wifiDetailText;
    /**
     * Read from the current watch config in initData. Type 1 makes the keep-connect default "1",
     * and every other type makes it "0", in both the click handler and updateKeepWifiIcon.
     */
    private int settingType;

    private void initData(){
        titleText.setText(getText(R.string.string_wifi_setting_title));
        // Starts as off. The real state is drawn only once authorisation passes and
        // updateKeepWifiIcon runs.
        keepConnectButton.setImageResource(R.drawable.watch_off_off);

        // Type 0 and any unlisted value show the same texts. Type 2 reuses the location status
        // line with its own details text.
        settingType = myApp.getCurWatchConfigData().getValue_wifi_setting_type();
        switch (settingType) {
            case 1: {
                wifiStatusText.setText(R.string.string_wifi_setting_location_status1);
                wifiDetailText.setText(R.string.string_wifi_setting_details1);
                break;
            }
            case 2: {
                wifiStatusText.setText(R.string.string_wifi_setting_location_status);
                wifiDetailText.setText(R.string.string_wifi_setting_details2);
                break;
            }
            case 3: {
                wifiStatusText.setText(R.string.string_wifi_setting_wifi_status);
                wifiDetailText.setText(R.string.string_wifi_setting_details3);
                break;
            }
            case 0: {
                wifiStatusText.setText(R.string.string_wifi_setting_location_status);
                wifiDetailText.setText(R.string.string_wifi_setting_details);
                break;
            }
            default: {
                wifiStatusText.setText(R.string.string_wifi_setting_location_status);
                wifiDetailText.setText(R.string.string_wifi_setting_details);
            }
        }
    }

    private void initListener(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        keepConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Uses the same default as updateKeepWifiIcon, so on a type-1 watch with nothing
               // cached a tap sends "0". A cached value other than "0" or "1" sends nothing. The
               // cache is not touched here; doCallBack writes it when the set reply comes back
               // with rc 1.
               String curValue = myApp.getStringValue(watch.getEid()+"keep_wifi_connect", settingType == 1 ? "1" : "0");
                if("0".equals(curValue)){
                    pushKeepWifiSetting(watch.getEid(), "keep_wifi_connect", "1");
                }else if("1".equals(curValue)){
                    pushKeepWifiSetting(watch.getEid(), "keep_wifi_connect", "0");
                }

            }
        });

    }

    private void initView(){
        backButton = (ImageButton)findViewById(R.id.backbtn);
        titleText = (TextView) findViewById(R.id.title_label);
        keepConnectButton = (ImageButton) findViewById(R.id.btn_keep_connect);
        wifiStatusText = (TextView) findViewById(R.id.wifi_state);
        wifiDetailText = (TextView) findViewById(R.id.wifi_situation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);

        // If the extra is missing or matches no watch, the focus watch is used instead. Everything
        // below dereferences watch, so one of these two lookups must find it.
        String eid = this.getIntent().getStringExtra("eid");
        watch = myApp.getCurUser().queryWatchDataByEid(eid);
        if( watch == null)
            watch = myApp.getCurUser().getFocusWatch();

        // initView must run before initData and initListener, since both use the views it looks
        // up.
        netService =myApp.getNetService();
        initView();
        initData();
        initListener();
        // The authorisation result is fetched from the cloud first. The listener then decides from
        // the stored result via isWifiAuthorised, not from errorCode.
        PersonalAuth.getAuthResultFromCloud(watch.getEid(), "wifi", myApp, new PersonalAuth.AuthResultListener() {

            @Override
            public void onResult(int errorCode, String msg) {
                if (!PersonalAuth.isWifiAuthorised(myApp, watch.getEid())) {
                    // Only an admin is offered the request dialog. Result 1 means authorisation
                    // was granted and the setting is loaded; any other result only shows the
                    // cancel toast.
                    if (myApp.isMeAdmin(watch)) {
                        PersonalAuth.showAuthorisedRequestDialog(WatchWifiSettingActivity.this, myApp, myApp.getCurUser().getEid(), watch.getEid(), "wifi", new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int result) {
                                if (result == 1) {
                                    queryKeepWifiSetting();
                                    updateKeepWifiIcon();
                                } else {
                                    ToastUtil3.showToast(WatchWifiSettingActivity.this, WatchWifiSettingActivity.this.getString(R.string.string_personal_auth_cancel));
                                }
                            }
                        });
                    } else {
                        // A non-admin sees a notice dialog and the setting is never queried, so
                        // the icon stays at the off image set in initData.
                        PersonalAuth.showWifiAuthorisedNotAdminDialog(WatchWifiSettingActivity.this, myApp, false);
                    }
                } else {
                    queryKeepWifiSetting();
                    updateKeepWifiIcon();
                }
            }
        });
    }



    /**
     * datai is the map key and datav its value, sent under the watch's family id. The reply goes
     * to doCallBack, which reads the value back from this request's PL.
     */
    private void pushKeepWifiSetting(String devId,String datai,String datav){
        String fid = watch.getFamilyId();
        netService.sendCloudMapSetAutoSn(devId, fid, datai, datav, this);
    }

    /**
     * Asks the cloud for keep_wifi_connect on this watch. The answer lands in doCallBack, which
     * reads the key from the reply PL and caches it. Without a net service nothing is sent and the
     * icon keeps its cached or default state.
     */
    private void queryKeepWifiSetting() {
        if ( netService != null) {
            String[] keys = new String[]{"keep_wifi_connect"};
            netService.queryNonEmptyKeys(watch.getEid(), keys, this);
        }
    }

    /**
     * Draws the toggle from the cached value, with the same default rule as the click handler. A
     * cached value that matches neither branch leaves the current image unchanged.
     */
    private void updateKeepWifiIcon(){
        String defVal = "0";
        if(settingType == 1){
            defVal = "1";
        }
        String keepWifiConnect = myApp.getStringValue(watch.getEid() + "keep_wifi_connect",defVal);

        if("0".endsWith(keepWifiConnect)){
            keepConnectButton.setImageResource(R.drawable.watch_off_off);
        }else if("1".endsWith(keepWifiConnect)){
            keepConnectButton.setImageResource(R.drawable.watch_off_on);
        }
    }

    @Override
    public void doCallBack(JSONObject sendbt, JSONObject callbt) {
        // Dispatches on the reply CID. Any CID other than the two cases below is ignored.
        int CId =(Integer) callbt.get("CID");
        switch (CId){
            case 60032: {
                int rc = CloudBridgeUtil.getCloudMsgRC(callbt);
                // On success the value comes from the sent payload, because the set reply is not
                // read for it. For example, sending "1" and getting rc 1 caches "1" and shows the
                // on icon.
                if (rc == 1) {
                    JSONObject sendPl = (JSONObject) sendbt.get("PL");
                    String wifiSet = (String) sendPl.get("keep_wifi_connect");
                    if (wifiSet != null) {
                        myApp.setValue(watch.getEid() + "keep_wifi_connect", wifiSet);
                    }
                    updateKeepWifiIcon();
                }else if (rc == -200) {
                    ToastUtil3.showToastWithDuration(this, getString(R.string.string_personal_auth_no_such_device), Toast.LENGTH_SHORT);
                } else if (rc == -201 || rc == -202) {
                    ToastUtil3.showToastWithDuration(this, getString(R.string.string_authorised_remind), Toast.LENGTH_SHORT);
                } else if (rc == -12) {
                    ToastUtil3.showToastWithDuration(this, getString(R.string.string_send_failed), Toast.LENGTH_SHORT);
                }
                break;
            }
            case 60052: {
                int rc = CloudBridgeUtil.getCloudMsgRC(callbt);
                if (rc == 1) {
                    JSONObject PL = (JSONObject) callbt.get("PL");
                    String wifiSet = (String) PL.get("keep_wifi_connect");
                    // A missing or empty value keeps the old cache, so the redraw falls back to
                    // the cached or default value.
                    if (wifiSet != null && !("".equals(wifiSet))) {
                        myApp.setValue(watch.getEid() + "keep_wifi_connect", wifiSet);
                    }
                    updateKeepWifiIcon();
                }
                break;
            }
        }

    }


}
