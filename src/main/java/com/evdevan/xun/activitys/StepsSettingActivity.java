/*
 * Shows and changes the step-counting settings of the user's focused watch: a step switch, a
 * step-notification switch and a daily step target. Saved values are read from the app's key-value
 * store under the watch id plus a setting key. Each change is sent to the cloud by sendSetting,
 * and the message serial number is recorded in pendingRequests. The reply reaches doCallBack,
 * which finds the setting key by serial number and, on success, updates the view and saves the
 * value. initView must run before loadSwitchStates, and watchId must be set before it, because
 * both read the views and the key prefix.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class StepsSettingActivity extends NormalActivity
        implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {

    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout deviceDetailLayout;
    private RelativeLayout targetLayout;
    private RelativeLayout deviceFeatureLayout;
    private ImageView stepsSwitch;
    private ImageView notificationSwitch;
    private TextView targetText;

    private LoadingDialog2 progressDialog;
    /**
     * Mirrors the on/off image of each switch; clicks send the opposite value, and doCallBack
     * flips these only after the cloud accepts.
     */
    private boolean stepsEnabled = false;
    private boolean notificationEnabled = false;
    /**
     * Target picked in the target screen; zero means none was picked, and doCallBack then stores
     * 8000.
     */
    private int targetSteps = 0;
    private String watchId;
    // message SN -> setting key awaiting a response
    private HashMap<String, String> pendingRequests = new HashMap<>();

    /**
     * Binds the views and sets this activity as the click handler. The extra feature row is shown
     * only when the focused watch is a 102 or 105 device.
     */
    private void initView() {
        targetText = (TextView) findViewById(R.id.steps_target_text);
        titleView = (TextView) findViewById(R.id.top_title_title);
        titleView.setText(getString(R.string.steps_setting));
        backButton = (ImageView) findViewById(R.id.top_title_back);
        backButton.setOnClickListener(this);

        deviceDetailLayout = (RelativeLayout) findViewById(R.id.device_detail_layout);
        deviceDetailLayout.setOnClickListener(this);

        targetLayout = (RelativeLayout) findViewById(R.id.steps_target_layout);
        targetLayout.setOnClickListener(this);

        stepsSwitch = (ImageView) findViewById(R.id.steps_switch);
        stepsSwitch.setOnClickListener(this);

        deviceFeatureLayout = (RelativeLayout) findViewById(R.id.device_feature_layout);
        if (myApp.getCurUser().getFocusWatch().isDevice102()
                || myApp.getCurUser().getFocusWatch().isDevice105()) {
            deviceFeatureLayout.setVisibility(View.VISIBLE);
        } else {
            deviceFeatureLayout.setVisibility(View.GONE);
        }

        notificationSwitch = (ImageView) findViewById(R.id.steps_notification_switch);
        notificationSwitch.setOnClickListener(this);
    }

    /**
     * Device 102 defaults the step switch to off when nothing is stored, other devices default it
     * to on. A stored value other than "0" or "1" leaves the field and image as they were.
     */
    private void loadSwitchStates() {
        String stepsValue = null;
        if (myApp.getCurUser().getFocusWatch().isDevice102()) {
            stepsValue = myApp.getStringValue(watchId + "setps_setting", "0");
        } else {
            stepsValue = myApp.getStringValue(watchId + "setps_setting", "1");
        }

        if (stepsValue == null || stepsValue.equals("0")) {
            stepsEnabled = false;
            stepsSwitch.setImageResource(R.drawable.switch_off);
        } else if (stepsValue.equals("1")) {
            stepsEnabled = true;
            stepsSwitch.setImageResource(R.drawable.switch_on);
        }

        String notifyValue = myApp.getStringValue(watchId + "setps_notification", "1");
        if (notifyValue == null || notifyValue.equals("0")) {
            notificationEnabled = false;
            notificationSwitch.setImageResource(R.drawable.switch_off);
        } else if (notifyValue.equals("1")) {
            notificationEnabled = true;
            notificationSwitch.setImageResource(R.drawable.switch_on);
        }

        refreshTargetText();
    }

    /**
     * Reads the target under the focus watch's eid. Missing or "0" shows the tip text; otherwise,
     * for example "10000", it shows "10000" followed by the unit string.
     */
    private void refreshTargetText() {
        String targetValue = myApp
                .getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "steps_target_level", "0");
        if (targetValue == null || targetValue.equals("0")) {
            targetText.setText(getString(R.string.steps_target_tip));
        } else {
            String displayText = targetValue + getString(R.string.steps_target_unit);
            targetText.setText(displayText);
        }
        targetText.invalidate();
    }

    /**
     * Builds a request with message id 60031 carrying the key with the value as a decimal string,
     * plus the watch, family and SMS fields. The SMS text has the form "<SN,userEid,E501>".
     */
    private void sendSetting(int value, String key) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);

        JSONObject json = new JSONObject();
        json.put(key, Integer.toString(value));
        json.put("TEID", watchId);
        json.put("settype", "true");
        json.put("TGID", myApp.getCurUser().getFocusWatch().getFamilyId());

        int SN = TimeUtil.generateMsgSN();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<" + SN + "," + getMyApp().getCurUser().getEid() + "," + "E501>");
        json.put("SMS", buffer.toString());

        msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(
                60031, SN, myApp.getToken(), json));

        // Recorded before sending so the reply with the same SN can be matched to its key in
        // doCallBack.
        pendingRequests.put(String.valueOf(SN), key);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMessage(msgData);
        }
    }

    /**
     * Prefixes the key with the focused watch's eid, the same form used when reading, so a saved
     * value is picked up on the next load.
     */
    private void saveSetting(String key, String value) {
        myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + key, value);
    }

    /**
     * Only replies with id 60032 are handled. The dialog is closed whatever the result. A positive
     * result code means success: each switch is flipped from its current state rather than set
     * from the reply, which holds as long as no other toggle changed it while waiting. Codes -200,
     * -201/-202 and -12 show a message; other codes change nothing.
     */
    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        int cid = (int) response.get("CID");
        int resultCode = CloudBridgeUtil.getCloudMsgRC(response);

        if (cid == 60032) {
            int sn = (int) response.get("SN");
            String sendKey = pendingRequests.get(String.valueOf(sn));

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (resultCode > 0) {
                switch (sendKey) {
                case "setps_setting":
                    if (!stepsEnabled) {
                        stepsEnabled = true;
                        stepsSwitch.setImageResource(R.drawable.switch_on);
                        saveSetting("setps_setting", "1");
                    } else {
                        stepsEnabled = false;
                        stepsSwitch.setImageResource(R.drawable.switch_off);
                        saveSetting("setps_setting", "0");
                    }
                    break;

                case "setps_notification":
                    if (!notificationEnabled) {
                        notificationEnabled = true;
                        notificationSwitch.setImageResource(R.drawable.switch_on);
                        saveSetting("setps_notification", "1");
                    } else {
                        notificationEnabled = false;
                        notificationSwitch.setImageResource(R.drawable.switch_off);
                        saveSetting("setps_notification", "0");
                    }
                    break;

                case "steps_target_level":
                    if (targetSteps == 0) {
                        targetSteps = 8000;
                    }
                    saveSetting("steps_target_level", String.valueOf(targetSteps));
                    // On success the target is shown with the format string, while
                    // refreshTargetText uses value plus unit; onResume later shows the latter
                    // form.
                    String s = getString(R.string.steps_target_format, String.valueOf(targetSteps));
                    targetText.setText(s);
                    targetText.invalidate();
                    break;
                }

            } else if (resultCode == -200) {
                ToastUtil3.showToastWithDuration(StepsSettingActivity.this,
                        getString(R.string.main_not_allow_set_function), Toast.LENGTH_SHORT);
            } else if (resultCode == -201 || resultCode == -202) {
                ToastUtil3.showToastWithDuration(StepsSettingActivity.this,
                        getString(R.string.main_set_role_error_msg), Toast.LENGTH_SHORT);
            } else if (resultCode == -12) {
                String offlineToastMsg = getString(R.string.opposite_offline);
                ToastUtil3.showToastWithDuration(StepsSettingActivity.this, offlineToastMsg, Toast.LENGTH_SHORT);
            }

            // Removed after handling so the pending map holds only unanswered requests.
            pendingRequests.remove(String.valueOf(sn));
        }
    }

    /**
     * Only result code 1 from the target screen is handled, and only then is super called. For
     * example, picking 10000 sets targetSteps to 10000 and sends it; a missing extra falls back to
     * 8000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(requestCode + ":" + resultCode + ":" + data);
        if (resultCode == 1) {
            super.onActivityResult(requestCode, resultCode, data);
            targetSteps = data.getIntExtra("targetsteps", 8000);
            // The dialog is created in onCreate after initView, so the null check covers a click
            // or result before that point.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setTouchOutsideCancelable(false);
                progressDialog.updateState(1, getResources().getString(R.string.settings));
                progressDialog.show();
            }
            sendSetting(targetSteps, "steps_target_level");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_title_back:
            finish();
            break;

        case R.id.device_detail_layout:
            Intent intent = new Intent(StepsSettingActivity.this, DeviceDetailActivity.class);
            intent.putExtra("isSteps", "1");
            startActivity(intent);
            break;

        // Passes the stored target (8000 if none) to the picker, which answers through
        // onActivityResult with request code 1.
        case R.id.steps_target_layout:
            String targetLevel = myApp
                    .getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "steps_target_level", "8000");
            Intent targetIntent = new Intent(StepsSettingActivity.this, StepsTargetActivity.class);
            targetIntent.putExtra("steps_target_level", targetLevel);
            startActivityForResult(targetIntent, 1);
            break;

        case R.id.steps_switch:
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setTouchOutsideCancelable(false);
                progressDialog.updateState(1, getResources().getString(R.string.settings));
                progressDialog.show();
            }
            // Sends the wanted new state: 1 when currently off, 0 when on. The image changes only
            // when the reply arrives.
            if (!stepsEnabled) {
                sendSetting(1, "setps_setting");
            } else {
                sendSetting(0, "setps_setting");
            }
            break;

        case R.id.steps_notification_switch:
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setTouchOutsideCancelable(false);
                progressDialog.updateState(1, getResources().getString(R.string.settings));
                progressDialog.show();
            }
            if (!notificationEnabled) {
                sendSetting(1, "setps_notification");
            } else {
                // Turning notifications off shows a notice before the request is sent; turning
                // them on shows nothing.
                ToastUtil3.showToast(StepsSettingActivity.this, getResources().getString(R.string.steps_notification_close1));
                sendSetting(0, "setps_notification");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.steps_setting);

        initView();
        progressDialog = new LoadingDialog2(this, R.style.Dialog2, this);
        // Set after initView but before loadSwitchStates, which builds its keys from this id.
        watchId = myApp.getCurUser().getFocusWatch().getEid();
        loadSwitchStates();
    }

    /**
     * Rereads the target each time the screen returns, so a value saved while away is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshTargetText();
    }

    /**
     * The loading dialog's confirm action has no effect on this screen.
     */
    @Override
    public void confirmClick() {
        // No operation implemented
    }
}
