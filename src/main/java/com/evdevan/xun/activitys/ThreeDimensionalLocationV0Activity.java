/*
 * Shows the same "3d_location" toggle as ThreeDimensionalLocationActivity, with the same
 * query-on-resume, set-on-tap and rollback-on-failure flow through doCallBack. This screen never
 * reads the cached value, so enabled starts false on each create and is only set from replies,
 * though replies are still written to the cache under the EID plus "3d_location". After a
 * successful switch-on it opens a tip dialog whose text depends on the current watch config's
 * trace watch type, where "2" and "3" get a bolded message and other types a retry message. A
 * failed query is only logged here, and a failed set shows a different toast string.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalSpanDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ThreeDimensionalLocationV0Activity extends NormalActivity implements CloudCallback {
    ToggleButton toggle;
    TextView statusText;
    ImageView icon;
    /**
     * Starts false each time the screen is created; the first real value comes from the reply to
     * queryState.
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
                // Only user touches send a command; programmatic setChecked calls in doCallBack
                // also reach here but the button is not pressed then.
                if(buttonView.isPressed()) {
                    if(isChecked) {
                        applyToggle(ThreeDimensionalLocationV0Activity.this,1);
                    } else {
                        applyToggle(ThreeDimensionalLocationV0Activity.this,0);
                    }
                }
            }
        });
        icon = (ImageView)findViewById(R.id.three_dimens_loc_icon);
        statusText = (TextView)findViewById(R.id.three_dimens_loc_switch_status_txt);
        // Watch types "2" and "3" get a bolded status message built the same way as in
        // showTipDialog; in both branches the status text ends up GONE.
        if(myApp.getCurWatchConfigData().getTrace_watch_type().equals("2")
                || myApp.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            String all_msg = getString(R.string.three_dimension_location_Xpro_NXpro_dis_msg);
            String target_msg = getString(R.string.three_dimension_location_dis_target_msg);
            int start = all_msg.indexOf(target_msg);
            int end = start + target_msg.length();
            SpannableString msg = new SpannableString(all_msg);
            msg.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusText.setText(msg);
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
        }

    }

    /**
     * Maps checked to 1 and unchecked to 0 and sends at once; enabled changes only when the reply
     * arrives.
     */
    static void applyToggle(ThreeDimensionalLocationV0Activity act, int i) {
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
        // Requests just the "3d_location" key for the focused watch; nothing is sent unless the
        // service exists and is connected.
        myMsgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, j));
        if (getMyApp().getNetService() != null&&getMyApp().getNetService().isConnected()) {
            getMyApp().getNetService().sendMsg(myMsgData);
        }
    }

    private void sendSwitchCommand(int target) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject j = new JSONObject();
        int msgID = TimeUtil.generateMsgSN();
        // Sent as the string "1" or "0" along with the watch family id and EID, needing only a
        // non-null service.
        j.put("3d_location", String.valueOf(target));
        j.put("TGID", myApp.getCurUser().getFocusWatch().getFamilyId());
        j.put("TEID", myApp.getCurUser().getFocusWatch().getEid());
        j.put("settype", "true");
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, msgID, myApp.getToken(), j));

        if(myApp.getNetService()!=null)
            myApp.getNetService().sendMsg(myMsgData);
    }
    private void showTipDialog() {
        SpannableString msgSpan;
        // Same watch-type test as initViews; "2" and "3" get the message with the target substring
        // in bold, any other type gets the plain retry text.
        if(myApp.getCurWatchConfigData().getTrace_watch_type().equals("2")
                || myApp.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            String all_msg = getString(R.string.three_dimension_location_Xpro_NXpro_dis_msg);
            String target_msg = getString(R.string.three_dimension_location_dis_target_msg);
            int start = all_msg.indexOf(target_msg);
            int end = start + target_msg.length();
            msgSpan = new SpannableString(all_msg);
            msgSpan.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msgSpan = new SpannableString(getString(R.string.three_dimension_location_retry_msg));
        }
        // The confirm button passes a null listener and the cancel listener has an empty body, so
        // neither button runs any code of this activity.
        Dialog dialog = new BottomNormalSpanDialog(this, getString(R.string.three_dimens_loc_setting)
                , msgSpan, getText(R.string.i_known).toString(),null,
                getString(R.string.dialog_cancel), new DialogClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, Gravity.CENTER);
        // The back key can close the dialog, but touches outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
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
                    // Value is 1 only when the switch was off and the toggle is now checked; the
                    // tip dialog appears only on that switch-on path, and every other case stores
                    // 0.
                    if(enabled==false&&toggle.isChecked()) {
                        enabled = true;
                        showTipDialog();
                        valueRec = "1";
                    } else {
                        enabled = false;
                        valueRec = "0";
                    }
                    myApp.setValue(getMyApp().getCurUser().getFocusWatch().getEid() + "3d_location", valueRec);
                } else {
                    // Puts the toggle back to the confirmed value before showing the failure
                    // toast.
                    toggle.setChecked(enabled);
                    ToastUtil3.showToast(ThreeDimensionalLocationV0Activity.this, getString(R.string.best_three_transmit_failed_msg));
                }
                break;

            case 60052:
                if (rc == 1) {
                    // Empty or null payloads return early and leave enabled, the toggle and the
                    // cache as they were.
                    Map<String, String> resp = (Map<String, String>) (Map) CloudBridgeUtil.getCloudMsgPL(respObj);
                    if (resp == null||resp.isEmpty())
                        return;
                    // A missing, empty or unparsable value counts as 0; only exactly 1 means on.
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
                    // On a failed query the toggle is left as it is, which at first open is
                    // unchecked.
                    LogUtil.e("loc_3d_toggle CID_MAPGET_RESP failed.");
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No cache read happens before initViews, so the toggle opens unchecked until the query
        // reply sets it.
        setContentView(R.layout.activity_three_dimensional_location);
        initViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-queries the switch, so the screen reflects the server value after
        // returning.
        queryState();
    }
}
