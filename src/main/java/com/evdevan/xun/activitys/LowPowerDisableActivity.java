/*
 * Shows and changes a watch's "lowpower_disable" cloud setting through a single toggle. onCreate
 * resolves the watch from the "watch_eid" intent extra, picks a subtitle from the device config,
 * then sends a query whose reply, handled in doCallBack, sets the toggle's checked state. User
 * taps on the toggle send a set request, and doCallBack turns its result into a toast. Both
 * requests are sent only when the app's net service exists and is connected; otherwise nothing is
 * sent and the toggle keeps its layout default.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class LowPowerDisableActivity extends NormalActivity implements CloudCallback {
    WatchData watchData;
    String eid="";
    private WaitingDialog waitingDialog;
    private ToggleButton toggleButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.low_power_disable_activity);
        eid = getIntent().getStringExtra("watch_eid");
        // watchData is looked up by the extra's eid and is dereferenced without a null check below
        // and in doCallBack.
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);
        ImageView ivBack = findViewById(R.id.title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LowPowerDisableActivity.this.finish();
            }
        });
        TextView tvTitle = findViewById(R.id.title_layout_text);
        tvTitle.setText(getString(R.string.low_power_disable));
        TextView tvSubTitle = findViewById(R.id.title_layout_text_sub);
        // Subtitle choice by the config's tips value: 0 gives sub_title1, 1 gives sub_title2, and
        // any other value clears the subtitle. The config is fetched again for the second
        // comparison with the same arguments.
        if (myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getLow_power_disable_tips() == 0) {
            tvSubTitle.setText(getString(R.string.relation_entry_sub_title1));
        }else if (myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getLow_power_disable_tips() == 1) {
            tvSubTitle.setText(getString(R.string.relation_entry_sub_title2));
        }else {
            tvSubTitle.setText("");
        }

        toggleButton = findViewById(R.id.toggle_btn);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // setChecked called from doCallBack also fires this listener; the isPressed check
                // limits set requests to real user taps, so loading the stored state does not
                // write it back. Checked sends 1, unchecked sends 0.
                if (compoundButton.isPressed()) {
                    if (b) {
                        setLowPowerDisable(1);
                    } else {
                        setLowPowerDisable(0);
                    }
                }
            }
        });
        waitingDialog = new WaitingDialog(this, R.style.waitdialog);
        queryLowPowerDisable();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a map-get request for the single key "lowpower_disable" of this watch; the key is
     * read back in doCallBack's 60052 branch. There is no retry when the service is down.
     */
    private void queryLowPowerDisable(){
        MyMsgData tmpData = new MyMsgData();
        tmpData.setCallback(this);
        JSONArray keys = new JSONArray();
        keys.add("lowpower_disable");
        JSONObject map = new JSONObject();
        map.put("EID", eid);
        map.put("Keys",keys);
        tmpData.setReqMsg( getMyApp().obtainCloudMsgContent(60051, map));
        if(getMyApp().getNetService()!=null && getMyApp().getNetService().isConnected()) {
            getMyApp().getNetService().sendMessage(tmpData);
        }
    }

    /**
     * The value goes out as the string "1" or "0", addressed by the watch eid and its family id,
     * with a fresh message serial number and the app token.
     */
    private void setLowPowerDisable(int switch_state) {
        MyMsgData mMsgData = new MyMsgData();
        mMsgData.setCallback(this);
        JSONObject p = new JSONObject();
        p.put("TEID",eid);
        p.put("TGID", watchData.getFamilyId());
        p.put("settype","true");
        p.put("lowpower_disable",String.valueOf(switch_state));
        mMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), getMyApp().getToken(), p));
        if(getMyApp().getNetService()!=null  && getMyApp().getNetService().isConnected() )
            getMyApp().getNetService().sendMessage(mMsgData);
    }

    @Override
    public void doCallBack(JSONObject requestObj, JSONObject response) {
        // Each reply is dispatched on its CID; CIDs other than the two handled here are ignored.
        int cid = (int) response.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        switch (cid) {
            case 60032:
                if (rc == 1) {
                    // If the watch is marked offline (state 1), success returns early with neither
                    // a toast nor a log line.
                    Integer off_line_state = myApp.getmWatchOfflineState().get(watchData.getEid());
                    if( off_line_state !=null &&  1== off_line_state.intValue() )
                    {
                        return ;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil3.showToast(LowPowerDisableActivity.this,  getResources().getString(R.string.time_set_toast_text) );
                        }
                    });
                    LogUtil.e("LowPowerDisableActivity set Success.");
                } else if (rc == -160) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String toastStr = PromptUtils.getOfflinePrompt4(myApp,eid,watchData.getNickname());
                            ToastUtil3.showToast(LowPowerDisableActivity.this, toastStr);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil3.showToast(LowPowerDisableActivity.this,  getResources().getString(R.string.time_set_error_text) );
                        }
                    });
                }
                break;
            case 60052:
                LogUtil.e("LowPowerDisableActivity mapGet callback : " + response.toJSONString());
                if (rc == 1) {
                    // The payload's value "1" checks the toggle and any other string unchecks it;
                    // an absent or empty payload leaves it unchanged. Changes are posted through
                    // runOnUiThread so the widget is touched on the main thread.
                    JSONObject pl = (JSONObject) response.get("PL");
                    if (pl != null && !pl.isEmpty() ) {
                        String status = (String) pl.get("lowpower_disable");
                        if (status.equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toggleButton.setChecked(true);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toggleButton.setChecked(false);
                                }
                            });

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
