/*
 * Settings screen for the focused watch. It shows the last stored battery level and time, three
 * switches for power-off, find-watch and vibrate, and links to the security zone and alarm clock
 * screens. A switch click only sends a cloud request through sendSetting and shows a loading
 * layer. The local state changes later in onResponse, and only when the reply carries RC 1.
 * shutdownOn and disabled move together: on a powered-off watch the other switches are greyed out
 * and their clicks show an error toast. The vibrate state is persisted in the app's int value
 * "volumevibrate".
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import net.minidev.json.JSONObject;

/**
 * 其它设置页
 */
public class OthersSettingActivity extends NormalActivity implements View.OnClickListener,
        ResponseListener {
    private WatchInfo watch;
    private ProgressBar batteryBar;
    /**
     * Read from stored app values in onCreate, falling back to defaultBatteryLevel (20); it is
     * shown with a % sign and set as the progress bar value.
     */
    private int batteryLevel;
    /**
     * A digit string whose characters 4 to 11 are read in pairs as month, day, hour and minute in
     * initViews.
     */
    private String batteryTimestamp;
    private TextView batteryLevelText;
    private TextView shutdownText;
    private TextView findWatchText;
    private TextView vibratorText;
    private View loadingLayer;
    /** 关机按钮 */
    private ImageButton shutdownSwitch;
    /** 找手表按钮 */
    private ImageButton findWatchSwitch;
    /** 静音振动按钮 */
    private ImageButton vibratorSwitch;
    /** 返回按钮 */
    private ImageButton backButton;
    /** 安全区域按钮 */
    private View securityAdd;
    /** 闹钟 */
    private View alarmClock;
    /** 关机键状态 */
    private boolean shutdownOn = true;
    /** 静音状态 */
    private boolean vibrateOn = false;
    /**
     * True while the watch is powered off, which blocks the find-watch and vibrate switches; it is
     * set opposite to shutdownOn in onCreate and toggleShutdown.
     */
    private boolean disabled = false;
    private int defaultBatteryLevel = 20;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getFocusWatch must return a watch, because isPowerOff is called on it without a check.
        watch = getMyApp().getCurUser().getFocusWatch();
        batteryLevel = myApp.getIntValue("battery_level", defaultBatteryLevel);
        batteryTimestamp = myApp.getStringValue("battery_timestamp", "20150809030455666");
        // Any nonzero stored value means vibrate is on.
        vibrateOn = (myApp.getIntValue("volumevibrate", 0) != 0);
        shutdownOn = !watch.isPowerOff();
        disabled = watch.isPowerOff();

        setContentView(R.layout.activity_others);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.device_others_detail);

        initViews();
    }
    private void initViews() {
        backButton = (ImageButton)findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        batteryBar = (ProgressBar)findViewById(R.id.battery_level);
        batteryLevelText = (TextView)findViewById(R.id.tv_battery_level);
        // Builds text of the form "MM<month>DD<day> HH:mm  N%" from fixed positions in the
        // timestamp. A stored value shorter than 12 characters makes substring throw.
        String text = batteryTimestamp.substring(4, 6) +
                getText(R.string.month) +
                batteryTimestamp.substring(6, 8) +
                getText(R.string.day) +
                " " +
                batteryTimestamp.substring(8, 10) +
                ":" +
                batteryTimestamp.substring(10, 12) +
                "  " +
                Integer.toString(batteryLevel) +
                "%";
        batteryLevelText.setText(text);
        batteryBar.setProgress(batteryLevel);
        
        shutdownText = (TextView)findViewById(R.id.iv_shutdown_textview);
        shutdownSwitch = (ImageButton)findViewById(R.id.iv_shutdown_switch);
        shutdownSwitch.setOnClickListener(OthersSettingActivity.this);
        // Each refresh call comes after its label lookup because the off and disabled states grey
        // the label text.
        refreshShutdownSwitch();

        findWatchText = (TextView)findViewById(R.id.iv_findwatch_textview);
        findWatchSwitch = (ImageButton)findViewById(R.id.iv_find_watch_switch);
        findWatchSwitch.setOnClickListener(OthersSettingActivity.this);
        refreshFindWatchSwitch();

        vibratorText = (TextView)findViewById(R.id.iv_vibrator_textview);
        vibratorSwitch = (ImageButton)findViewById(R.id.iv_watch_vibrator_switch);
        vibratorSwitch.setOnClickListener(OthersSettingActivity.this);
        refreshVibratorSwitch();

        securityAdd = findViewById(R.id.iv_security_add);
        securityAdd.setOnClickListener(OthersSettingActivity.this);
        alarmClock = findViewById(R.id.alarm_clock_linear);
        alarmClock.setOnClickListener(OthersSettingActivity.this);
        loadingLayer = findViewById(R.id.layer_waiting);
    }

    @Override protected void onResume() {
        super.onResume();

    }

    @Override protected void onPause() {
        super.onPause();

    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A running watch sends sub_action 154 with 0, and shutdownOn flips only after a successful
     * reply. A watch that is already off gets the set_error4 toast and no request.
     */
    private void onShutdownSwitch() {
        if(shutdownOn) {
            // 向手表端发送关机请求
            sendSetting("sub_action",
                    154,
                    0);
        } else {    // 手表已经关机
            ToastUtil.show(OthersSettingActivity.this, getString(R.string.set_error4), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends sub_action 158 with 1 when enabled; a successful reply changes no state here.
     */
    private void onFindWatchSwitch() {
        if (disabled) {
            ToastUtil.show(OthersSettingActivity.this, getString(R.string.set_error4), Toast.LENGTH_SHORT);
        } else
            sendSetting("sub_action",
                    158,
                    1);
    }

    /**
     * 开关静音/振动
     */
    private void onVibratorSwitch() {
        if(disabled) {
            ToastUtil.show(OthersSettingActivity.this, getString(R.string.set_error4), Toast.LENGTH_SHORT);
        } else {
            // Sends the opposite of the current state, for example 1 when vibrateOn is false;
            // toggleVibrate applies it after a successful reply.
            sendSetting("sub_action",
                    159,
                    vibrateOn ? 0 : 1);
        }
    }

    private void refreshShutdownSwitch() {
        if(shutdownOn) {
            shutdownSwitch.setBackgroundResource(R.drawable.switch_on);
        } else {
            shutdownSwitch.setBackgroundResource(R.drawable.switch_off);
            shutdownText.setTextColor(getResources().getColor(R.color.txt_grey));
        }
    }
    /**
     * Flips shutdownOn, keeps disabled as its opposite and redraws all three switches, since
     * find-watch and vibrate depend on disabled.
     */
    private void toggleShutdown() {
        shutdownOn = !shutdownOn;
        disabled = !shutdownOn;
        refreshShutdownSwitch();
        refreshFindWatchSwitch();
        refreshVibratorSwitch();
    }

    /**
     * disabled takes priority over vibrateOn, so a powered-off watch shows the switch off whatever
     * the stored state is.
     */
    private void refreshVibratorSwitch() {
        if (disabled) {
            vibratorSwitch.setBackgroundResource(R.drawable.switch_off);
            vibratorText.setTextColor(getResources().getColor(R.color.txt_grey));
        } else if(vibrateOn)
            vibratorSwitch.setBackgroundResource(R.drawable.switch_on);
        else
            vibratorSwitch.setBackgroundResource(R.drawable.switch_off);
    }
    private void toggleVibrate() {
        vibrateOn = !vibrateOn;
        refreshVibratorSwitch();
        // Persists the new state so that onCreate reads it the next time the screen opens.
        myApp.setIntValue("volumevibrate", vibrateOn ? 1 : 0);
    }

    /**
     * Find-watch has no stored state; its switch shows on unless the watch is disabled.
     */
    private void refreshFindWatchSwitch() {
        if (disabled) {
            findWatchSwitch.setBackgroundResource(R.drawable.switch_off);
            findWatchText.setTextColor(getResources().getColor(R.color.txt_grey));
        } else
        findWatchSwitch.setBackgroundResource(R.drawable.switch_on);
    }

    /**
     * Compares the clicked view by identity with each stored view; clicks on any other view do
     * nothing.
     */
    @Override public void onClick(View v) {
        if (backButton == v)
            finish();
        else if (shutdownSwitch == v)
            onShutdownSwitch();
        else if (securityAdd == v){
            Intent intent = new Intent(this, SecurityZoneActivity.class);
            startActivity(intent);
        }
        else if (findWatchSwitch == v)
            onFindWatchSwitch();
        else if (vibratorSwitch == v)
            onVibratorSwitch();
        else if(alarmClock == v) {
            Intent intent = new Intent(this, AlarmClockActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 向手表端发送设置信息
     * @param k 云端约定的字段名
     * @param sa 子命令值
     * @param onoff 开/关值
     */
    private void sendSetting(String k, int sa, int onoff) {
        // The payload maps k to sa and "Key" to onoff as a string, for example sub_action 159 with
        // Key "1", and goes to the single focused watch as CID 30011. If the net service is null,
        // nothing is sent and no loading layer or message is shown.
        CloudRequest request = new CloudRequest();
        request.setCallback(this);

        JSONObject pl = new JSONObject();
        pl.put(k, sa);
        pl.put("Key", ((Integer)onoff).toString());
        String[] watches = new String[1];
        watches[0] = watch.getWatchId();
        request.setRequestMsg(MessageUtil2.obtainCloudMsg(30011,
                 Long.valueOf(TimeUtil.getSerialNumber()).intValue(),
                myApp.getToken(), null,
               watches, pl));
        if(myApp.getNetService() != null) {
            loadingLayer.setVisibility(View.VISIBLE);
            myApp.getNetService().sendNetMsg(request);
        }
    }

    @Override public void onResponse(JSONObject request, JSONObject response) {
        // The loading layer is hidden for any reply. Only CID 30012 is handled further, and CID
        // must be present as an Integer.
        loadingLayer.setVisibility(View.INVISIBLE);

        int cid = (Integer)response.get("CID");
        switch (cid) {
        case 30012:
            // 拿到云端返回的具体数据包
            JSONObject pl = (JSONObject) response.get("PL");
            // Without PL, the message-level RC picks the toast: -12 gives set_error3, and -200 to
            // -202 give the network check alert. Any other code is only logged.
            if (pl == null) {
                int rc = MessageUtil2.getMsgRc(response);
                switch (rc) {
                case -12:
                    ToastUtil.show(OthersSettingActivity.this,
                                   getString(R.string.set_error3), Toast.LENGTH_SHORT);
                    break;
                case -200:
                case -201:
                case -202:
                    ToastUtil.show(OthersSettingActivity.this,
                            getString(R.string.net_check_alert), Toast.LENGTH_SHORT);
                    break;
                default:
                    LogUtil.e("error rc = " + rc);
                    break;
                }
            } else {
                // With PL, RC 1 applies the change named by sub_action: 154 toggles shutdown, 159
                // toggles vibrate, and 155 to 158 change nothing. A negative RC shows set_error,
                // while 0 or a value above 1 shows nothing.
                int rc = (Integer) pl.get("RC");
                if (rc == 1) {
                    int subAction = (Integer) pl.get("sub_action");
                    if (154 == subAction) {
                        toggleShutdown();
                    } else if (155 == subAction) {

                    } else if (156 == subAction) {
                    } else if (157 == subAction) {
                    } else if (158 == subAction) {
                    } else if (159 == subAction) {
                        toggleVibrate();
                    }
                } else if (rc < 0) {
                    ToastUtil.show(OthersSettingActivity.this,
                            getString(R.string.set_error), Toast.LENGTH_SHORT);
                }
            }

            break;
        }
    }
}
