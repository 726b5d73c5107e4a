package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.CloudCallback;

import net.minidev.json.JSONObject;

/**
 * Super power saving of the focus watch: one switch. The setting goes to the watch as the map value
 * "super_power_saving" ("1" on, "0" off); once the cloud accepts it, the per-watch flag
 * (eid + "super_power_saving", 1 on) that the status prompts read is saved. A refused or failed
 * request turns the switch back.
 */
public class SuperPowerSavingActivity extends NormalActivity implements CloudCallback {

    private WatchData watch;
    private Switch powerSwitch;
    private boolean requested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        watch = myApp.getCurUser().getFocusWatch();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText(R.string.super_power_saving_title);
        root.addView(title);
        powerSwitch = new Switch(this);
        powerSwitch.setId(R.id.super_power_saving_switch);
        powerSwitch.setText(R.string.super_power_saving_title);
        powerSwitch.setChecked(isOn());
        powerSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (checked != isOn()) {
                send(checked);
            }
        });
        root.addView(powerSwitch);
        setContentView(root);
    }

    private boolean isOn() {
        return myApp.getIntValue(watch.getEid() + "super_power_saving", 0) == 1;
    }

    private void send(boolean on) {
        if (requested) {
            return;
        }
        if (myApp.getNetService() == null) {
            ToastUtil3.showToast(this, getString(R.string.msg_send_failed));
            powerSwitch.setChecked(isOn());
            return;
        }
        requested = true;
        myApp.getNetService().setMapValue(watch.getEid(), watch.getFamilyId(), "super_power_saving", on ? "1" : "0", this);
    }

    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        requested = false;
        if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
            JSONObject pl = CloudBridgeUtil.getCloudMsgPL(reqMsg);
            boolean on = pl != null && "1".equals(String.valueOf(pl.get("super_power_saving")));
            myApp.setValue(watch.getEid() + "super_power_saving", on ? 1 : 0);
        } else {
            ToastUtil3.showToast(this, getString(R.string.msg_send_failed));
        }
        runOnUiThread(() -> powerSwitch.setChecked(isOn()));
    }
}
