/*
 * Screen that reads and changes a watch's blood-pressure monitoring setting: an on/off switch and
 * an alert limit of 0 (off), 60, 70, 80 or 90. onCreate resolves the watch id, wires the views,
 * then queryPressureSetting loads the stored entry into monitorEnabled and alertLimit and
 * refreshes the switch, label and limit row. The switch sends its new state at once. The limit
 * selector only records a pick, and its confirm callback sends it. sendPressureSetting updates the
 * fields only on reply code 1 and otherwise puts the views back to the last confirmed values. The
 * limit row opens only with network and monitoring on.
 */
package com.evdevan.xun.healthV3.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.NetworkErrorView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PressureSettingActivity extends NormalAppCompatActivity {

    String eid;
    /**
     * Monitoring switch; programmatic setChecked calls in the callbacks are ignored by its
     * listener because they are not presses.
     */
    ToggleButton pressureSwitch;
    FrameLayout limitContainer;
    /**
     * Last confirmed monitoring state, 1 for on and 0 for off, changed only by a query reply or a
     * successful send.
     */
    int monitorEnabled = 0;
    /**
     * Last confirmed alert limit in the units shown by the selector; 0 means off.
     */
    int alertLimit = 0;
    TextView limitView;
    /**
     * Limit as text between opening the selector and confirming it; null only until the
     * preselection below fills it, and parsed to int on confirm.
     */
    private String selectedValue;

    // Activity入口：加载布局、设置状态栏颜色、初始化视图，最后拉取血压设置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_v2);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.main_bg));
        // Read before initView, although the listeners use it only on later clicks.
        eid = getMyApp().getCurUser().getFocusWatch().getEid();

        initView();

        // Runs last because its callback writes into the views found by initView.
        queryPressureSetting(eid);
    }

    // 初始化：网络检测、返回键、血压开关切换、警戒线选择
    private void initView() {
        NetworkErrorView nwStatus = findViewById(R.id.nwstatus);
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isNetworkConnected()) {
            nwStatus.setVisibility(View.GONE);
        } else {
            nwStatus.setBackgroundColor(getResources().getColor(R.color.main_bg));
            nwStatus.setVisibility(View.VISIBLE);
        }
        ImageView btn = (ImageView) findViewById(R.id.headback);
        //标题返回监听
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        limitContainer = findViewById(R.id.ll_setting_limit);
        pressureSwitch = (ToggleButton) findViewById(R.id.switch_pressure);

        // Reply callbacks call setChecked, which fires this listener too; the isPressed check
        // stops those calls from sending.
        pressureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 仅处理用户手动切换
                if (buttonView.isPressed()) {
                    // 判断是否有网络
                    if(!ToolUtils.isNetworkAvailable(PressureSettingActivity.this)){
                        ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.Request_timeout));
                        // With no network the switch is flipped back and no request is made.
                        pressureSwitch.setChecked(!isChecked);
                    }else {
                        // Sends the new switch state with the current confirmed limit.
                        sendPressureSetting(isChecked ? 1 : 0, alertLimit, eid);
                    }
                }
            }
        });

        LinearLayout limitLayout = findViewById(R.id.ll_limit);
        // The label is not filled here; it keeps its layout text until a query or send reply sets
        // it.
        limitView = (TextView) findViewById(R.id.tv_pressure_limit);
        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否有网络
                if(!ToolUtils.isNetworkAvailable(PressureSettingActivity.this)){
                    ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.Request_timeout));
                    return;
                }
                // With monitoring confirmed off, taps on the limit row are ignored.
                if(monitorEnabled==0){
                    return;
                }
                showPressureSelector();
            }
        });
    }

    // 显示血压警戒线选择器（关闭 / 60 / 70 / 80 / 90）
    private void showPressureSelector() {
        // Cleared on each opening; the preselection below sets it again before the dialog shows.
        selectedValue = null;
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.close));
        // 60 and 70 use the mmHg string while 80 and 90 use mmHg1, so the item callback and the
        // preselection must build the same texts to match.
        items.add("60 " + getString(R.string.mmHg));
        items.add("70 " + getString(R.string.mmHg));
        items.add("80 " + getString(R.string.mmHg1));
        items.add("90 " + getString(R.string.mmHg1));

        BottomSelectorDialog<String> dialog = new BottomSelectorDialog<>(
                this,
                getString(R.string.health_setting_blood_pressure),
                BottomSelectorDialog.TYPE.TYPE_SEL,
                R.layout.bottom_selector_notitle_item,
                true,
                false
        );

        // Item taps only record the value; nothing is sent until the confirm callback runs.
        dialog.setItemCallback(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String item) {
                // Text that matches none of the five options leaves selectedValue as it was.
                if (item.equals(getString(R.string.close))) {
                    selectedValue = "0";
                } else if (item.equals("60 " + getString(R.string.mmHg))) {
                    selectedValue = "60";
                } else if (item.equals("70 " + getString(R.string.mmHg))) {
                    selectedValue = "70";
                } else if (item.equals("80 " + getString(R.string.mmHg1))) {
                    selectedValue = "80";
                } else if (item.equals("90 " + getString(R.string.mmHg1))) {
                    selectedValue = "90";
                }
                return null;
            }
        });

        // Since the preselection already set selectedValue, confirming without a tap resends the
        // current limit with the current switch state.
        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendPressureSetting(monitorEnabled, Integer.parseInt(selectedValue), eid);
                return null;
            }
        });

        dialog.setData(items);

        // 根据当前 alertLimit 值选中对应项
        if (alertLimit == 0) {
            dialog.setSelected(0);
            selectedValue = "0";
        } else if(alertLimit==60||alertLimit==70) {
            String targetText = String.valueOf(alertLimit) + " " + getString(R.string.mmHg);
            int selectedIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(targetText)) {
                    selectedIndex = i;
                }
            }
            dialog.setSelected(selectedIndex);
            // Holds the confirmed limit so a confirm with no new pick sends it unchanged.
            selectedValue = String.valueOf(alertLimit);
        }else{
            String targetText = String.valueOf(alertLimit) + " " + getString(R.string.mmHg1);
            // If no item matches, for example a stored 75, index 0 stays selected while
            // selectedValue still holds "75".
            int selectedIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(targetText)) {
                    selectedIndex = i;
                }
            }
            dialog.setSelected(selectedIndex);
            selectedValue = String.valueOf(alertLimit);
        }

        dialog.show();
    }

    // 将警戒线数值转为展示文字
    private String formatLimit(int limit) {
        // 0 shows the close text; any other limit shows as the bare number without a unit, e.g. 80
        // gives "80".
        if (limit == 0) {
            return getString(R.string.close);
        } else {
            return String.valueOf(limit);
        }
    }

    // 从服务器拉取血压监测设置（开关状态与报警阈值）
    private void queryPressureSetting(String eid) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject dat) {
                int rc = CloudBridgeUtil.getCloudMsgRC(dat);
                if (rc == 1) {
                    // The setting comes back as a JSON string under pressure_monitor_list and is
                    // parsed again below.
                    final String pressureArr = (String) CloudBridgeUtil.getCloudMsgPL(dat).get("pressure_monitor_list");
                    if (!TextUtils.isEmpty(pressureArr)){
                        JSONObject sosItem = (JSONObject) JSONValue.parse(pressureArr);
                        if (sosItem != null) {
                            String temp = (String) sosItem.get("pressure_monitor_onoff");
                            // Any switch text other than "1" counts as off.
                            monitorEnabled = temp.equals("1") ? 1 : 0;
                            if(sosItem.containsKey("alert_limit")) {
                                // A missing alert_limit keeps the previous alertLimit.
                                alertLimit = (int) sosItem.get("alert_limit");
                            }
                            pressureSwitch.setChecked(monitorEnabled==1?true:false);
                            limitView.setText(formatLimit(alertLimit));
                        }

                    }else {
                        // An empty entry is only logged; fields and views keep their current
                        // values.
                        LogUtil.e("mapget data err.rc = "+rc);
                    }
                    // Runs for any reply with code 1, so the limit row follows monitorEnabled even
                    // when the entry was empty.
                    limitContainer.setVisibility(monitorEnabled == 1 ? View.VISIBLE : View.GONE);
                }else {
                    // Any reply code other than 1 shows the timeout message and leaves the fields
                    // unchanged.
                    ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.Request_timeout));
                }
            }
        });

        JSONArray sos_settings = new JSONArray();
        sos_settings.add("pressure_monitor_list");

        JSONObject inner = new JSONObject();
        inner.put("EID",eid);
        inner.put("Keys", sos_settings);

        msgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, inner));
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudConnected()) {
            // Without a cloud link the query is skipped silently, so the switch stays off and the
            // label keeps its layout text.
            getMyApp().getNetService().sendNetMsg(msgData);
        }

    }

    // 向服务器发送血压设置（开关状态和报警阈值），成功后本地更新并刷新UI
    private void sendPressureSetting(int monitor_onoff, int alert_limit, String eid_) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject dat) {
                int rc = CloudBridgeUtil.getCloudMsgRC(dat);

                // On success the fields take the sent values; for example, sending (1, 70) sets
                // monitorEnabled to 1 and the label to "70".
                if (rc == 1) {// 设置成功
                    ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.setSuccess));
                    monitorEnabled = monitor_onoff;
                    alertLimit = alert_limit;
                    limitView.setText(formatLimit(alertLimit));
                } else if (rc == -201) {
                    ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.Request_timeout));
                    pressureSwitch.setChecked(monitorEnabled == 1 ? true : false);
                    limitView.setText(formatLimit(alertLimit));
                } else {
                    ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.setFail));
                    pressureSwitch.setChecked(monitorEnabled == 1 ? true : false);
                    limitView.setText(formatLimit(alertLimit));
                }
                // Runs after every reply, so the limit row is shown only while the confirmed state
                // is on.
                limitContainer.setVisibility(monitorEnabled == 1 ? View.VISIBLE : View.GONE);
            }
        });

        JSONObject data = new JSONObject();
        data.put("TEID",eid_);
        data.put("TGID",getMyApp().getCurUser().getFocusWatch().getFamilyId());
        data.put("settype","true");

        // The entry is sent as a JSON string holding the switch as text "1" or "0" and the limit
        // as a number, the shape queryPressureSetting parses.
        JSONObject pressureList = new JSONObject();
        pressureList.put("pressure_monitor_onoff",String.valueOf(monitor_onoff));
        pressureList.put("alert_limit",alert_limit);
        data.put("pressure_monitor_list",pressureList.toJSONString());
        // Wrapped into a set request with a fresh serial number and the app token.
        msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), getMyApp().getToken(),data));
        // Nothing is sent while the cloud link is down, so the switch and label return to the last
        // confirmed values.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudConnected()) {
            getMyApp().getNetService().sendNetMsg(msgData);
        } else {
            ToastUtil3.showToast(PressureSettingActivity.this,getString(R.string.Request_timeout));
            pressureSwitch.setChecked(monitorEnabled == 1 ? true : false);
            limitView.setText(formatLimit(alertLimit));
        }
    }
}
