/*
 * Screen for turning emotion monitoring and its alert on or off for the user's focused watch.
 * onCreate records the watch's eid, wires the two toggles and asks the cloud for the stored
 * setting, whose reply sets both toggles. A user tap sends both switch values together; the fields
 * emotionOn and alertOn change only when the server accepts, and any other reply puts the toggles
 * back to those fields. The alert toggle is enabled, and an overlay hidden, only while emotion
 * monitoring is on.
 */
package com.evdevan.xun.healthV3.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.NetworkErrorView;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class EmotionSettingActivity extends NormalAppCompatActivity {

    /**
     * Last state confirmed by the server, 0 or 1; toggles fall back to these after a failed or
     * refused save.
     */
    int emotionOn = 0,alertOn = 0;
    ToggleButton emotionToggle, alertToggle;
    private FrameLayout overlay;
    String watchEid;


    /**
     * The network error banner is shown or hidden once here from the state at creation.
     */
    private void initView(){

        NetworkErrorView networkErrorView = findViewById(R.id.ll_net_error);
        NetService ns = getMyApp().getNetService();
        if (ns != null && getMyApp().getNetService().checkNetworkConnected()){
            networkErrorView.setVisibility(View.GONE);
        }else{
            networkErrorView.setBackgroundColor(getResources().getColor(R.color.color_primary));
            networkErrorView.setVisibility(View.VISIBLE);
        }

        ImageView imBack = findViewById(R.id.img_back);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmotionSettingActivity.this.finish();
            }
        });

        overlay = findViewById(R.id.v_cover);

        emotionToggle = findViewById(R.id.toggle_emotion);
        emotionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The labelled block lets the no-network case break out before the save call.
                to:
                if (buttonView.isPressed()){
                    if (!ToolUtils.isNetworkAvailable(EmotionSettingActivity.this)){
                        ToastUtil3.show(EmotionSettingActivity.this, EmotionSettingActivity.this.getString(R.string.WeatherNoNetTip));
                        emotionToggle.setChecked(!isChecked);
                        break to;
                    }

                    // The current confirmed alertOn is sent with the new emotion value because
                    // both switches are saved in one request.
                    saveMonitorSettings(isChecked ? 1 : 0, alertOn, watchEid);
                }
            }
        });

        alertToggle = findViewById(R.id.toggle_warning);
        alertToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                to:
                if (buttonView.isPressed()){
                    if (!ToolUtils.isNetworkAvailable(EmotionSettingActivity.this)){
                        ToastUtil3.show(EmotionSettingActivity.this, EmotionSettingActivity.this.getString(R.string.WeatherNoNetTip));
                        alertToggle.setChecked(!isChecked);
                        break to;
                    }

                    // Likewise the confirmed emotionOn is sent with the new alert value.
                    saveMonitorSettings(emotionOn, isChecked ? 1 : 0, watchEid);
                }
            }
        });

        // Before the stored setting arrives emotionOn is 0, so the alert toggle starts disabled.
        alertToggle.setEnabled(emotionOn == 1);
    }

    /**
     * Requests the stored emotion_monitor_list key for the given eid with message type 60051 and
     * applies it in the callback.
     */
    private void loadSettings(String eid){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc == 1){
                   JSONObject data = CloudBridgeUtil.getCloudMsgPL(respMsg);
                    // the setting is stored as a JSON string
                    String value = (String) data.get("emotion_monitor_list");
                    if (!TextUtils.isEmpty(value)){
                        JSONObject realValue = (JSONObject) JSONValue.parse(value);
                        if (realValue != null){
                            // Only the string "1" counts as on; a missing key or any other value
                            // leaves the switch off.
                            String emotionValue = (String) realValue.get("emotion_monitor_onoff");
                            emotionOn = emotionValue != null && emotionValue.equals("1") ? 1 : 0;

                            String warnValue = (String) realValue.get("alert_monitor_onoff");
                            alertOn = warnValue != null && warnValue.equals("1") ? 1 : 0;

                            emotionToggle.setChecked(emotionOn == 1);
                            alertToggle.setChecked(alertOn == 1);
                            alertToggle.setEnabled(emotionOn == 1);
                        }
                    }else{
                        LogUtil.e("mapget data err.rc = "+rc);
                    }
                    // Runs whenever rc is 1, even with an empty stored value, so the overlay then
                    // shows with emotion off.
                    overlay.setVisibility(emotionOn == 1? View.GONE:View.VISIBLE);
                }else{
                    ToastUtil3.show(EmotionSettingActivity.this, EmotionSettingActivity.this.getString(R.string.WeatherNoNetTip));
                }
            }
        });

        JSONArray additionData = new JSONArray();
        additionData.add("emotion_monitor_list");

        JSONObject contentData = new JSONObject();
        contentData.put("EID", eid);
        contentData.put("Keys", additionData);

        msgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, contentData));
        // If the websocket is not ready nothing is sent and the callback never runs, leaving both
        // toggles at their off defaults.
        if (getMyApp().getNetService() != null &&
                getMyApp().getNetService().isWebsocketReady()) {
            getMyApp().getNetService().sendMessage2(msgData);
        }

    }

    /**
     * Sends the full setting; the fields are updated only after a reply with rc 1, and the toggles
     * are reset to the old fields otherwise.
     */
    private void saveMonitorSettings(int emotionOnParam, int alertOnParam, String watchEid){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc == 1){
                    ToastUtil3.show(EmotionSettingActivity.this, getString(R.string.emo_set_ok));

                    emotionOn = emotionOnParam;
                    alertOn = alertOnParam;

                }else if(rc == -201){
                    ToastUtil3.show(EmotionSettingActivity.this, EmotionSettingActivity.this.getString(R.string.WeatherNoNetTip));
                    // Code -201 gets the no-network toast; like any other failure it returns both
                    // toggles to the last confirmed state.
                    emotionToggle.setChecked(emotionOn == 1);
                    alertToggle.setChecked(alertOn == 1);
                }else{
                    ToastUtil3.show(EmotionSettingActivity.this, getString(R.string.setting_faild));
                    emotionToggle.setChecked(emotionOn == 1);
                    alertToggle.setChecked(alertOn == 1);
                }

                // Runs after every reply, so overlay and alert toggle always follow the confirmed
                // emotionOn rather than the toggle as tapped.
                overlay.setVisibility(emotionOn == 1 ? View.GONE : View.VISIBLE);
                alertToggle.setEnabled(emotionOn == 1);
            }
        });


        JSONObject reqData = new JSONObject();
        reqData.put("TEID", watchEid);
        // The group id comes from the focused watch's family, the same watch whose eid is the
        // target.
        reqData.put("TGID", getMyApp().getCurUser().getFocusWatch().getFamilyId());
        reqData.put("settype", "true");

        JSONObject value = new JSONObject();
        value.put("emotion_monitor_onoff", emotionOnParam+"");
        value.put("alert_monitor_onoff", alertOnParam+"");
        // Stored as a JSON string with "0"/"1" values, the same form loadSettings parses back.
        reqData.put("emotion_monitor_list", value.toJSONString());

        msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), getMyApp().getToken(),
                reqData));
        if (getMyApp().getNetService() != null &&
                getMyApp().getNetService().isWebsocketReady()) {
            getMyApp().getNetService().sendMessage2(msgData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_setting);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.color_primary));

        // watchEid is set before initView because the toggle listeners read it, and loadSettings
        // uses it for the request.
        watchEid = getMyApp().getCurUser().getFocusWatch().getEid();

        initView();
        loadSettings(watchEid);
    }



}
