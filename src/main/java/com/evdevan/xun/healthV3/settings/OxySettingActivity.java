/*
 * Screen that reads and changes a watch's blood-oxygen monitoring setting: an on/off switch and an
 * alert limit of 0 (off), 90 or 95. onCreate builds the views, then queryOxygenSetting asks the
 * cloud for the stored entry, and its callback fills monitorEnabled and alertLimit and refreshes
 * the switch, the label and the limit row. Changes from the switch or the limit selector go
 * through sendOxygenSetting. It copies the sent values into the fields only when the reply code is
 * 1, and otherwise puts the views back to the last confirmed values. The limit row and the info
 * icon do nothing while monitoring is off or the device has no network.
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
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.NetworkErrorView;

import java.util.ArrayList;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class OxySettingActivity extends NormalAppCompatActivity {

    /**
     * Monitoring switch; its listener acts only on user presses, so the callbacks can set it
     * without sending again.
     */
    ToggleButton oxygenSwitch;
    /**
     * Last confirmed monitoring state, 1 for on and 0 for off; only a query reply or a successful
     * send changes it, and the rollback and the limit row visibility read it.
     */
    int monitorEnabled = 0;
    FrameLayout limitContainer;
    TextView limitView;
    /**
     * Last confirmed alert limit, where 0 means off; formatLimit shows any value other than 0 or
     * 95 as 90%.
     */
    int alertLimit = 0;
    /**
     * Focused watch id, assigned in onCreate after initView; the listeners read it only when
     * clicked, so it is set by then.
     */
    String eid;
    /**
     * Limit picked in the selector and not yet accepted; alertLimit changes only after the server
     * accepts it.
     */
    private int pendingLimit;

    // Activity入口：加载布局、设置状态栏颜色、初始化视图，最后拉取血氧设置
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_sos);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.main_bg));
        initView();
        eid = getMyApp().getCurUser().getFocusWatch().getEid();
        // The query runs after initView because its callback writes into oxygenSwitch, limitView
        // and limitContainer.
        queryOxygenSetting(eid);
    }

    // 向服务器发送血氧设置（开关状态和报警阈值），成功后本地更新并刷新UI
    private void sendOxygenSetting(int monitor_onoff, int alert_limit, String eid_) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject dat) {
                int rc = CloudBridgeUtil.getCloudMsgRC(dat);

                // Only on success do the fields take the sent values; for example, sending (1, 95)
                // sets monitorEnabled to 1 and the label to 95%.
                if (rc == 1) {// 设置成功
                    ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.setSuccess));
                    monitorEnabled = monitor_onoff;
                    alertLimit = alert_limit;
                    limitView.setText(formatLimit(alertLimit));
                } else if (rc == -201) {
                    ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.Request_timeout));
                    oxygenSwitch.setChecked(monitorEnabled == 1 ? true : false);
                    limitView.setText(formatLimit(alertLimit));
                } else {
                    ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.setFail));
                    oxygenSwitch.setChecked(monitorEnabled == 1 ? true : false);
                    limitView.setText(formatLimit(alertLimit));
                }
                // Runs for every reply, so the limit row is shown only while the confirmed state
                // is on, even after a failure.
                limitContainer.setVisibility(monitorEnabled == 1 ? View.VISIBLE : View.GONE);
            }


        });

        JSONObject data = new JSONObject();
        data.put("TEID",eid_);
        data.put("TGID",getMyApp().getCurUser().getFocusWatch().getFamilyId());
        data.put("settype","true");

        // The entry is nested as a JSON string rather than an object. The switch state is the text
        // "1" or "0" and the limit is a number, the same shape queryOxygenSetting parses back.
        JSONObject oxygenList = new JSONObject();
        oxygenList.put("oxygen_monitor_onoff",String.valueOf(monitor_onoff));
        oxygenList.put("alert_limit",alert_limit);
        data.put("oxygen_monitor_list",oxygenList.toJSONString());
        // Wrapped into a set request with a fresh serial number and the app token.
        msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), getMyApp().getToken(),data));
        // Nothing is sent while the cloud link is down, so the switch and label return to the last
        // confirmed values.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudConnected()) {
            getMyApp().getNetService().sendNetMsg(msgData);
        } else {
            ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.Request_timeout));
            oxygenSwitch.setChecked(monitorEnabled == 1 ? true : false);
            limitView.setText(formatLimit(alertLimit));
        }
    }

    // 显示血氧饱和度说明弹窗
    private void showOxygenInfoDialog() {
        MiCustomDialog customDialog = new MiCustomDialog.Builder(this)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle("血氧饱和度")
                .setOnlyBotton(true)
                .setTvIsCenter(false)
                .setTvContent(getString(R.string.oxymeterTip1)+getString(R.string.oxymeterTip2))
                .setShowBottom(false)
                .create();
        customDialog.show();
    }

    // 显示警戒线选择器（关闭 / 90% / 95%）
    private void showLimitSelector() {
        // Starts from the confirmed limit, so opening the dialog leaves nothing new pending.
        pendingLimit = alertLimit;
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.close));
        items.add("90%");
        items.add("95%");

        // The check callback passes the chosen text to onLimitSelected.
        BottomSelectorDialog<String> bottomSelectorDialog = new BottomSelectorDialog<String>(this, getString(2131888444), BottomSelectorDialog.TYPE.TYPE_SEL).setCheckCallback(item->{return onLimitSelected(item);});
        bottomSelectorDialog.setData(items);

        // 根据当前 alertLimit 值选中对应项
        if(pendingLimit ==0){
            bottomSelectorDialog.setSelected(0);
            alertLimit = 0;
        }else {
            if (alertLimit == 90) {
                bottomSelectorDialog.setSelected(1);
            } else {
                bottomSelectorDialog.setSelected(2);
            }
            pendingLimit = alertLimit;
        }
        bottomSelectorDialog.show();
    }

    // 初始化：网络检测、返回键、血氧开关切换、警戒线更换、说明弹窗触发
    private void initView() {
        NetworkErrorView nwStatus = findViewById(R.id.nwstatus);
        // The network banner is set once here and is not refreshed later in this class.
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
        oxygenSwitch = (ToggleButton) findViewById(R.id.switch_pressure);
        // setChecked calls from the reply callbacks also fire this listener; the isPressed check
        // keeps them from sending another request.
        oxygenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 仅处理用户手动切换
                if (buttonView.isPressed()) {
                    // 判断是否有网络
                    if(!ToolUtils.isNetworkAvailable(OxySettingActivity.this)){
                        ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.Request_timeout));
                        // Without network the switch flips back to its prior position and nothing
                        // is sent.
                        oxygenSwitch.setChecked(!isChecked);
                    }else {
                        // Sends the new switch state together with the unchanged confirmed limit.
                        sendOxygenSetting(isChecked ? 1 : 0, alertLimit, eid);
                    }
                }
            }
        });


        LinearLayout limitLayout = findViewById(R.id.ll_limit);
        limitView = (TextView) findViewById(2131368617);
        // Before the query reply arrives, alertLimit is 0, so the label shows the close text.
        limitView.setText(formatLimit(alertLimit));
        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否有网络
                if(!ToolUtils.isNetworkAvailable(OxySettingActivity.this)){
                    ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.Request_timeout));
                    return;
                }
                // The selector opens only while monitoring is confirmed on.
                if(monitorEnabled==0){
                    return;
                }
                showLimitSelector();
            }
        });

        ImageView detailButton = (ImageView) findViewById(R.id.iv_info);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否有网络
                if(!ToolUtils.isNetworkAvailable(OxySettingActivity.this)){
                    ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.Request_timeout));
                    return;
                }
                // Like the limit row, the info dialog is shown only with network and monitoring
                // on.
                if(monitorEnabled==0){
                    return;
                }
                showOxygenInfoDialog();
            }
        });
    }

    // 将警戒线数值转为展示文字
    private String formatLimit(int limit) {
        // 0 gives the close text and 95 gives "95%"; every other value, e.g. 90 or an unexpected
        // 80, shows as "90%".
        if (limit == 0) {
            return getString(R.string.close);
        }if(limit == 95) {
            return "95%";
        }else{
            // 非0且非95，默认90%
            return "90%";
        }
    }

    /**
     * Turns the chosen text into 0, 95 or 90, with any other text counted as 90, and sends it with
     * the current switch state; it returns null to meet the Unit return type.
     */
    private Unit onLimitSelected(String item) {
        if(item.equals(getString(R.string.close))){
            pendingLimit = 0;
        }else if(item.equals("95%")){
            pendingLimit = 95;
        }else{
            pendingLimit = 90;
        }
        sendOxygenSetting(monitorEnabled,pendingLimit,eid);
        return null;
    }

    // 从服务器拉取血氧监测设置（开关状态与报警阈值）
    private void queryOxygenSetting(String eid){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject dat) {
                int rc = CloudBridgeUtil.getCloudMsgRC(dat);
                if (rc == 1) {
                    // The payload holds the setting as a JSON string under oxygen_monitor_list,
                    // which is parsed again below.
                    final String pressureArr = (String) CloudBridgeUtil.getCloudMsgPL(dat).get("oxygen_monitor_list");
                    if (!TextUtils.isEmpty(pressureArr)){
                        JSONObject sosItem = (JSONObject) JSONValue.parse(pressureArr);
                        if (sosItem != null) {
                            String temp = (String) sosItem.get("oxygen_monitor_onoff");
                            // Any switch text other than "1" counts as off.
                            monitorEnabled = temp.equals("1") ? 1 : 0;
                            // A missing alert_limit leaves the previous alertLimit in place.
                            if(sosItem.containsKey("alert_limit")) {
                                alertLimit = (int) sosItem.get("alert_limit");
                            }
                            oxygenSwitch.setChecked(monitorEnabled==1?true:false);
                            limitView.setText(formatLimit(alertLimit));
                        }

                    }else {
                        // An empty entry is only logged, and the fields keep their current values.
                        LogUtil.e("mapget data err.rc = "+rc);
                    }
                    // Runs for any reply with code 1, including an empty entry, so the limit row
                    // follows monitorEnabled.
                    limitContainer.setVisibility(monitorEnabled == 1 ? View.VISIBLE : View.GONE);
                }else {
                    ToastUtil3.showToast(OxySettingActivity.this,getString(R.string.Request_timeout));
                }
            }
        });

        JSONArray sos_settings = new JSONArray();
        sos_settings.add("oxygen_monitor_list");

        JSONObject inner = new JSONObject();
        inner.put("EID",eid);
        inner.put("Keys", sos_settings);

        msgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, inner));
        // Without a cloud link the query is skipped with no message, so the screen stays at its
        // defaults.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isCloudConnected()) {
            getMyApp().getNetService().sendNetMsg(msgData);
        }

    }
}
