/*
 * Shows one on/off switch for the focused watch's emergency alarm and keeps its state in three
 * places: the isOn field, a per-watch value in app storage, and the device setting on the server.
 * onCreate binds the views, draws the switch from the stored value, then asks the net service for
 * the device value. A tap flips isOn and sends the new value. doCallBack redraws the switch and
 * rewrites storage only when the reply's RC is 1.
 */
package com.evdevan.xun.WatchManage.activitys;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;

import net.minidev.json.JSONObject;

/**
 * 紧急警报设置
 **/
public class WatchEmergencyAlarmActivity extends NormalActivity implements CloudCallback {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_set_onoff)
    ImageView mSetOnOffIv;

    WatchData focusWatch;
    BralalorApp app;

    /**
     * Between a tap and its reply this holds the requested value, not a confirmed one.
     */
    boolean isOn = true;

    /**
     * Runs after ButterKnife.bind because it writes to the bound views, and before the request
     * because the request and doCallBack use app and focusWatch.
     */
    private void bindData() {

        app = getMyApp();
        focusWatch = app.getCurUser().getFocusWatch();
        mTvTitle.setText(R.string.watch_setting_emergency_alarm);
        isOn = isEmergencyAlarmOn();
        refreshSwitch();
    }

    private boolean isEmergencyAlarmOn() {
        // The key is the watch eid followed by a fixed suffix, so each watch keeps its own value;
        // for eid "E1" it is "E1watch_emergency_alarm". "1" is passed as the fallback.
        String str = app.getStringValue(focusWatch.getEid() + "watch_emergency_alarm", "1");
        return CommonUtil.setFunctionStateByStrAndDefOpen(str);
    }

    private void requestEmergencyAlarmState() {
        if (app.getNetService() != null) {
            app.getNetService().requestDeviceSetting(focusWatch.getEid(), "emergency_alarm", this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_emergency_alarm);
        ButterKnife.bind(WatchEmergencyAlarmActivity.this);
        bindData();

        requestEmergencyAlarmState();
    }

    private void refreshSwitch() {
        if (isOn) {
            mSetOnOffIv.setBackgroundResource(R.drawable.switch_on);
        } else {
            mSetOnOffIv.setBackgroundResource(R.drawable.switch_off);
        }
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        // Only two CID values are handled; any other reply changes nothing.
        int cid = (int) response.get("CID");
        net.minidev.json.JSONObject pl = (net.minidev.json.JSONObject) response.get("PL");
        switch (cid) {
            case 60022:
                // The server value replaces isOn and is saved, so the next open draws it before
                // the request returns.
                if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                    String str = (String) pl.get("emergency_alarm");
                    isOn = CommonUtil.setFunctionStateByStrAndDefOpen(str);
                    refreshSwitch();
                    app.setValue(focusWatch.getEid() + "watch_emergency_alarm", CommonUtil.setFunctionStateByBool(isOn));
                }
                break;
            case 60032:
                // On RC 1 the value the tap put in isOn is drawn and saved; otherwise isOn is
                // reread from storage, and the drawable, which the tap never changed, stays as it
                // was.
                if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                    refreshSwitch();
                    app.setValue(focusWatch.getEid() + "watch_emergency_alarm", CommonUtil.setFunctionStateByBool(isOn));
                } else {
                    isOn = isEmergencyAlarmOn();
                }
                break;
        }
    }


    @OnClick(R.id.iv_set_onoff)
    public void onClickSetOnoff() {

        // The drawable is not touched here; it follows the reply in doCallBack.
        String string;
        if (isOn) {
            isOn = false;
            string = "0";
        } else {
            isOn = true;
            string = "1";
        }
        if (app.getNetService() != null) {
            app.getNetService().setDeviceSetting(focusWatch.getEid(), focusWatch.getFamilyId(), "emergency_alarm", string, this);
        } else {
            // With no net service nothing is sent, so the tap is undone from storage.
            isOn = isEmergencyAlarmOn();
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickToBack() {
        finish();
    }
}
