/*
 * Controls firmware upgrade settings for the focus watch with two switches: automatic upgrade and
 * Wi-Fi-only download. Both switches start from values cached in app storage under the watch eid
 * plus the setting key. Toggling one sends the change through the net service with this activity
 * as the callback, and the server values are queried once when the screen opens. doCallBack writes
 * accepted or fetched values back into the cache and then redraws from the cache, so the cache is
 * what the switches show. The Wi-Fi card is visible only while auto upgrade is on and the watch
 * config allows Wi-Fi downloads.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.brarovia.ui_component.basic.XunSwitchButton;
import com.brarovia.ui_component.cardview.XunNormalCardView;

import net.minidev.json.JSONObject;

public class DeviceUpgradeSettingActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    private View backView;
    private XunNormalCardView autoUpgradeCard;
    private XunNormalCardView wifiOnlyCard;
    private WatchData watchData;
    private BralalorApp app;
    /**
     * The pending auto-upgrade state, 1 for on and 0 for off, taken from the switch when it is
     * toggled. saveAutoUpgrade commits this value rather than one read from a reply.
     */
    private int autoUpgradeValue = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_upgrade_setting);
        app = (BralalorApp) getApplication();
        watchData = app.getCurUser().getFocusWatch();
        if(watchData == null){
            finish();
            return;
        }

        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.settting_upgrade_device));

        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        autoUpgradeCard = findViewById(R.id.cardview_auto_upgrade);
        // A cached value takes priority; the watch's own autoUpdate is the fallback when nothing
        // is cached for this eid.
        int autoUpgradeSaved = app.getIntValue(watchData.getEid() + "watch_auto_upgrade", watchData.getAutoUpdate());
        autoUpgradeCard.setSwitchCheckedNoEvent(autoUpgradeSaved == 1);
        // The initial states above are set with setSwitchCheckedNoEvent, so these listeners don't
        // fire and opening the screen sends nothing.
        autoUpgradeCard.setOnSwitchCheckedChangeListener((button2, isChecked) -> onAutoUpgradeChanged(button2, isChecked));

        wifiOnlyCard = findViewById(R.id.cardview_wifi_only);
        int wifiOnlySaved = app.getIntValue(watchData.getEid() + "fota_wifi_only", 0);
        wifiOnlyCard.setSwitchCheckedNoEvent(wifiOnlySaved == 1);
        wifiOnlyCard.setOnSwitchCheckedChangeListener(new XunSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XunSwitchButton button, boolean isChecked) {
                sendSetting("fota_wifi_only", isChecked?"1":"0");
            }
        });

        querySettings(watchData.getEid());

        refreshAutoUpgradeUi();
        refreshWifiOnlySwitch();
    }

    private void refreshWifiOnlySwitch() {
        int wifiOnlySaved = app.getIntValue(watchData.getEid() + "fota_wifi_only", 0);
        wifiOnlyCard.setSwitchCheckedNoEvent(wifiOnlySaved == 1);
    }

    private void onAutoUpgradeChanged(XunSwitchButton button, boolean isChecked) {
        autoUpgradeValue = isChecked?1:0;
        sendSetting("watch_auto_upgrade", Integer.toString(isChecked?1:0));
    }

    private void sendSetting(String key, String value) {
        String eid = watchData.getEid();
        String familyId = watchData.getFamilyId();
        // Without a net service the change is dropped. No callback arrives to redraw from the
        // cache, so the switch stays where the user put it.
        if (app.getNetService() != null) {
            app.getNetService().setSettingValue(eid, familyId, key, value, this);
        }
    }

    private void querySettings(String eid){
        String[] fields = new String[]{"watch_auto_upgrade", "fota_wifi_only"};
        if (app.getNetService() != null) {
            app.getNetService().querySettingValues(eid, fields, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    private void saveAutoUpgrade(){
        watchData.setAutoUpdate(autoUpgradeValue);
        app.setValue(watchData.getEid() + "watch_auto_upgrade", autoUpgradeValue);
    }

    /**
     * Also copies the cached value into watchData, so later getAutoUpdate calls agree with the
     * switch. For example, auto upgrade on with switch_wifi_download_device_software false still
     * hides the Wi-Fi card. The hint text is rebuilt from the config each time.
     */
    private void refreshAutoUpgradeUi(){
        int autoUpgradeSaved = app.getIntValue(watchData.getEid() + "watch_auto_upgrade", watchData.getAutoUpdate());
        watchData.setAutoUpdate(autoUpgradeSaved);
        if(autoUpgradeSaved == 1) {
            autoUpgradeCard.setSwitchCheckedNoEvent(true);
            if(app.getCurWatchConfigData().getSwitch_wifi_download_device_software()){
                wifiOnlyCard.setVisibility(View.VISIBLE);
            }else{
                wifiOnlyCard.setVisibility(View.GONE);
            }
        }else{
            autoUpgradeCard.setSwitchCheckedNoEvent(false);
            wifiOnlyCard.setVisibility(View.GONE);
        }
        autoUpgradeCard.setHintText(app.getCurWatchConfigData().contentAutoUpdateDesc(this, watchData));
    }

    @Override
    public void doCallBack(JSONObject cloudMsg, JSONObject item) {
        int rc = CloudBridgeUtil.getCloudMsgRC(item);
        int cid = CloudBridgeUtil.getCloudMsgCID(item);

        // For this cid, the keys are read from cloudMsg's PL, not from item. A watch_auto_upgrade
        // key there commits the pending autoUpgradeValue to watchData and the cache.
        if (cid == 60032) {
            if (rc > 0) {
                JSONObject pl = (JSONObject) cloudMsg.get("PL");
                if(pl.get("watch_auto_upgrade")!=null){
                    saveAutoUpgrade();
                    refreshAutoUpgradeUi();
                }
                String wifiOnly = (String) pl.get("fota_wifi_only");
                if (wifiOnly != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric string such
                    // as "". The 60052 branch below skips empty strings before parsing.
                    app.setValue(watchData.getEid() + "fota_wifi_only", Integer.parseInt(wifiOnly));
                    refreshWifiOnlySwitch();
                }
            } else if (rc == -200) {
                ToastUtil3.showToastWithDuration(DeviceUpgradeSettingActivity.this, DeviceUpgradeSettingActivity.this.getString(R.string.err_family_permission_deny), Toast.LENGTH_SHORT);
            } else if (rc == -201 || rc == -202) {
                ToastUtil3.showToastWithDuration(DeviceUpgradeSettingActivity.this, DeviceUpgradeSettingActivity.this.getString(R.string.err_network_close_tip), Toast.LENGTH_SHORT);
            } else if (rc == -12) {
                ToastUtil3.showToastWithDuration(DeviceUpgradeSettingActivity.this, DeviceUpgradeSettingActivity.this.getString(R.string.toast_file_format_invalid_tip), Toast.LENGTH_SHORT);
            }
            // After any failed rc, with or without a toast, both switches are redrawn from the
            // cache. This flips a toggled switch back to its last stored state.
            if (rc <= 0) {
                refreshAutoUpgradeUi();
                refreshWifiOnlySwitch();
            }
        } else if (cid == 60052) {
            // Here the values come from item's PL, and the cache, watchData, autoUpgradeValue and
            // the switches all follow them. Keys that are absent or empty are skipped.
            if (rc > 0) {
                JSONObject pl = (JSONObject) item.get("PL");

                String aotoUpdateStr = (String) pl.get("watch_auto_upgrade");
                if (aotoUpdateStr != null && !aotoUpdateStr.equals("")) {
                    watchData.setAutoUpdate(Integer.parseInt(aotoUpdateStr));
                    app.setValue(watchData.getEid() + "watch_auto_upgrade", watchData.getAutoUpdate());
                    autoUpgradeValue = watchData.getAutoUpdate();
                    refreshAutoUpgradeUi();
                }

                String wifiOnly = (String) pl.get("fota_wifi_only");
                if (wifiOnly != null && !wifiOnly.equals("")) {
                    app.setValue(watchData.getEid() + "fota_wifi_only", Integer.parseInt(wifiOnly));
                    refreshWifiOnlySwitch();
                }
            }
        }

    }
}
