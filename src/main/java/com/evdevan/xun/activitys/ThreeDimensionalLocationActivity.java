/*
 * Shows a settings screen with one toggle for the focused watch's "3d_location" switch. The last
 * confirmed value lives in the field enabled and is cached in app storage under the watch EID plus
 * "3d_location". onCreate seeds enabled from that cache before initViews so the toggle opens at
 * the last known value, then onResume sends a query whose reply overwrites enabled, the toggle and
 * the cache. A user tap goes through applyToggle to sendSwitchCommand, and the set reply either
 * keeps the new value or rolls the toggle back to enabled.
 */
package com.evdevan.xun.activitys;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ThreeDimensionalLocationActivity extends NormalActivity implements CloudCallback {
    ToggleButton toggle;
    TextView statusText;
    ImageView icon;
    /**
     * Last value confirmed by a reply or loaded from cache; while a set request is pending the
     * toggle can differ from it, and doCallBack compares the two.
     */
    boolean enabled = false;

    private void initViews() {
        ((TextView)findViewById(R.id.tv_title_description)).setText(getString(R.string.three_dimens_loc_setting));
        ((ImageButton)findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toggle = (ToggleButton)findViewById(R.id.tb_three_dimens_loc_setting);
        toggle.setChecked(enabled);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls made by code also fire this listener, but the button is not
                // pressed then, so only a user touch sends a command and resets from doCallBack
                // cannot loop back into a request.
                if(buttonView.isPressed()) {
                    if(isChecked) {
                        applyToggle(ThreeDimensionalLocationActivity.this,1);
                    } else {
                        applyToggle(ThreeDimensionalLocationActivity.this,0);
                    }
                }
            }
        });
        icon = (ImageView)findViewById(R.id.three_dimens_loc_icon);
        statusText = (TextView)findViewById(R.id.three_dimens_loc_switch_status_txt);
        //设置部分文字颜色
        TextView msgText=(TextView)findViewById(R.id.three_dimension_location_detail_setting_txt);
        String all_msg = getString(R.string.three_dimens_loc_msg);
        String target_msg = getString(R.string.three_dimens_loc_msg_target);
        // Colors and bolds the target substring; with start 5 and a target of length 4, the spans
        // cover indexes 5 up to 9, end exclusive.
        int start = all_msg.indexOf(target_msg);
        int end = start + target_msg.length();
        SpannableString msg = new SpannableString(all_msg);
        msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgText.setText(msg);
    }

    /**
     * Maps the checked state to 1 or 0 and sends it straight away, with no local change to enabled
     * until the reply arrives.
     */
    static void applyToggle(ThreeDimensionalLocationActivity act, int i) {
        act.sendSwitchCommand(i);
    }

    private void queryState() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONArray keys = new JSONArray();
        keys.add("3d_location");
        JSONObject j = new JSONObject();
        j.put("EID", getMyApp().getCurUser().getFocusWatch().getEid());
        j.put("Keys", keys);
        // Asks for the single key "3d_location" for this EID; when the service is null or
        // disconnected nothing is sent and the toggle keeps its cached value.
        myMsgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, j));
        if (getMyApp().getNetService() != null&&getMyApp().getNetService().isConnected()) {
            getMyApp().getNetService().sendMsg(myMsgData);
        }
    }

    /**
     * The value goes out as the string "1" or "0" with the watch family id and EID; unlike
     * queryState this only checks that the service is non-null.
     */
    private void sendSwitchCommand(int target) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject j = new JSONObject();
        int msgID = TimeUtil.generateMsgSN();
        j.put("3d_location", String.valueOf(target));
        j.put("TGID", myApp.getCurUser().getFocusWatch().getFamilyId());
        j.put("TEID", myApp.getCurUser().getFocusWatch().getEid());
        j.put("settype", "true");
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, msgID, myApp.getToken(), j));

        if(myApp.getNetService()!=null)
            myApp.getNetService().sendMsg(myMsgData);
    }

    @Override
    public void doCallBack(JSONObject reqObj, JSONObject respObj) {
        int cid = CloudBridgeUtil.getCloudMsgCID(respObj);
        int rc = CloudBridgeUtil.getCloudMsgRC(respObj);
        String valueRec = "0";
        switch (cid) {
            case 60032:
                if (rc == 1) {
                    LogUtil.e("loc_3d_toggle CID_MAPSET_RESP success.");
                    // Derives the new value from the old one and the toggle: only off-before with
                    // checked-now gives 1; every other case, such as enabled true with the toggle
                    // unchecked, gives 0.
                    if(enabled==false&&toggle.isChecked()) {
                        enabled = true;
                        valueRec = "1";
                    } else {
                        enabled = false;
                        valueRec = "0";
                    }
                    myApp.setValue(getMyApp().getCurUser().getFocusWatch().getEid() + "3d_location", valueRec);
                } else {
                    // Rolls the toggle back to the confirmed value; the listener ignores this
                    // because the button is not pressed.
                    toggle.setChecked(enabled);
                    ToastUtil3.showToast(ThreeDimensionalLocationActivity.this, getString(R.string.msg_send_failed));
                }
                break;

            case 60052:
                if (rc == 1) {
                    // Views the payload as a string map through a raw cast; an empty or null
                    // payload returns without touching the toggle or cache.
                    Map<String, String> resp = (Map<String, String>) (Map) CloudBridgeUtil.getCloudMsgPL(respObj);
                    if (resp == null||resp.isEmpty())
                        return;
                    // Missing, empty or non-numeric values count as 0, and only exactly 1 turns
                    // the switch on, so "2" reads as off.
                    int switch_stat = 0;
                    String status_value = resp.get("3d_location");
                    if (!TextUtils.isEmpty(status_value)) {
                        try {
                            switch_stat = Integer.parseInt(status_value);
                        } catch (NumberFormatException e) {
                            switch_stat = 0;
                        }
                    }
                    if(switch_stat==1) {
                        valueRec = "1";
                    } else {
                        valueRec = "0";
                    }
                    enabled = (switch_stat==1)?true:false;
                    toggle.setChecked(enabled);
                    myApp.setValue(getMyApp().getCurUser().getFocusWatch().getEid() + "3d_location", valueRec);
                } else {
                    LogUtil.e("loc_3d_toggle CID_MAPGET_RESP failed.");
                    // A failed query puts the toggle back to the confirmed value.
                    toggle.setChecked(enabled);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_three_dimensional_location);
        // The EID and "3d_location" are joined with no separator, matching the key written in
        // doCallBack.
        String key = getMyApp().getCurUser().getFocusWatch().getEid()+"3d_location";
        String sotredSwitch = myApp.getStringValue(key, "");
        if(!TextUtils.isEmpty(sotredSwitch)) {
            enabled = (Integer.parseInt(sotredSwitch)==1)?true:false;
        } else {
            enabled = false;
        }

        initViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Querying on each resume refreshes the switch whenever the screen comes back to the
        // front.
        queryState();
    }
}
