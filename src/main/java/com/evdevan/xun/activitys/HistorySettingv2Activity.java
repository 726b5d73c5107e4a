/*
 * Shows and edits the track-monitor switch for the current user's focused watch. onCreate reads
 * the cached value, which is keyed by the watch EID, draws the toggle, and then asks the cloud for
 * both track keys. doCallBack stores that reply and redraws the toggle. Turning the switch on
 * needs confirmation in a bottom dialog, while turning it off applies at once but only locally.
 * Back, from either the title button or the key, sends a save, and the activity finishes once the
 * save reply arrives.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog;
import com.welderex.wear.MsgCallBack;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalSpanDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class HistorySettingv2Activity extends NormalActivity implements MsgCallBack, View.OnClickListener{
    /**
     * Set in onCreate; its EID prefixes every cached key this screen reads or writes.
     */
    private WatchData watchData;
    private AppCompatImageButton trackToggleButton;
    /**
     * Holds the edited, unsaved value; it reaches the cache only when the save reply has rc 1.
     */
    private String trackMonitorOnOff = "0";
    /**
     * Never reassigned here, so every save sends "2" as the model.
     */
    private String trackMonitorModel = "2";

    private LoadingDialog loadingDialog;

    /**
     * Only the exact string "1" counts as on; any other value, including a stale or unexpected
     * cloud value, draws the off icon.
     */
    private void updateToggleIcon() {
        if(trackMonitorOnOff.equals("1")) {
            trackToggleButton.setBackgroundResource(2131234250);
        }else {
            trackToggleButton.setBackgroundResource(2131234249);
        }
    }

    private void initView() {
        AppCompatTextView tv_title = (AppCompatTextView)findViewById(R.id.top_title);
        tv_title.setText(2131824931);
        ImageButton backButton = (ImageButton) findViewById(R.id.top_btn_back);
        backButton.setOnClickListener(this);
        trackToggleButton = (AppCompatImageButton)findViewById(R.id.history_track_toggle);
        trackToggleButton.setOnClickListener(this);
        // Relies on onCreate having already read trackMonitorOnOff, so the icon shows the cached
        // state before the cloud reply.
        updateToggleIcon();
        // The listener is empty, so no dialog event changes state.
        loadingDialog = new LoadingDialog(this, 2131886715, new LoadingDialog.Listener(){
            @Override
            public void onDialogEvent() {

            }
        });
        loadingDialog.setup();
    }

    @Override
    public void onClick(View v) {
        if(v == trackToggleButton) {
            // Switching off needs no confirmation, unlike switching on.
            if(trackMonitorOnOff.equals("1")) {
                trackMonitorOnOff = "0";
                updateToggleIcon();
            }else {
                String titleText = getString(2131822590);
                String content = getString(2131822591);
                String warnText = getString(2131822592);
                // warnText must occur inside content; the bold span then covers exactly that
                // substring, e.g. start 12 and length 6 bold characters 12 to 17.
                int startPos = content.indexOf(warnText);
                int endPos = startPos + warnText.length();
                SpannableString ss = new SpannableString(content);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ss.setSpan(span,startPos,endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The left button leaves the value off and only redraws the icon.
                DialogClickListener leftListener = new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateToggleIcon();
                    }
                };
                DialogClickListener rightListener = new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the right dialog button switches tracking on.
                        trackMonitorOnOff = "1";
                        updateToggleIcon();
                    }
                };

                Dialog dialog = new BottomNormalSpanDialog(
                        HistorySettingv2Activity.this,
                        titleText,
                        ss,
                        getText(2131821287).toString(),
                        leftListener,
                        getString(2131821560),
                        rightListener, Gravity.CENTER);
                dialog.setCancelable(true);
                // Back dismisses the dialog but an outside touch does not; neither changes the
                // value.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }else if(v.getId() == R.id.top_btn_back) {
            // Back does not finish here; the activity finishes when the save reply arrives or no service can send it.
            saveTrackMonitorSetting();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493050);
        watchData = myApp.getCurUser().getFocusWatch();
        // Defaults to "0" when nothing is cached for this watch, so the toggle starts off.
        trackMonitorOnOff = myApp.getStringValue(watchData.getEid() + "track_monitor_onoff","0");
        initView();
        loadTrackSettings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            saveTrackMonitorSetting();
            // Consuming the key keeps the activity open until the save reply or the no-service
            // branch finishes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doCallBack(JSONObject obj, JSONObject rspObj) {
        // rspObj must carry an Integer CID, or the cast throws; each case re-reads what it needs.
        int curCMD = (Integer) rspObj.get("CID");
        JSONObject rspPL = (JSONObject) rspObj.get("PL");
        JSONObject reqPL = null;
        switch (curCMD){
            case 60032: {
                int rc = CloudBridgeUtil.getCloudMsgRC(rspObj);
                // On rc 1 the local value and model are written to the cache. On any other rc the
                // cache keeps its old value, but both paths dismiss the dialog and finish with
                // result 666.
                if(rc == 1) {
                    LogUtil.e("HistoryTrace CID_MAPSET_RESP::" + rspObj);
                    myApp.setValue(watchData.getEid() + "track_monitor_onoff", trackMonitorOnOff);
                    myApp.setValue(watchData.getEid() + "track_monitor_onoff_model", trackMonitorModel);
                    ToastUtil3.show(this, getString(2131821906));
                }else {
                    ToastUtil3.show(this, getString(2131821905));
                }
                loadingDialog.dismiss();
                setResult(666,new Intent(this,HistoryTraceBaiduActivity.class));
                finish();
                break;
            }
            case 60052:{
                int rc = CloudBridgeUtil.getCloudMsgRC(rspObj);
                reqPL = (JSONObject) obj.get("PL");
                rspPL = (JSONObject) rspObj.get("PL");
                if(1 == rc) {
                    // A live net service is also required, so a reply that arrives after the
                    // service is gone changes nothing.
                    if (reqPL != null && rspPL != null && myApp.getNetService() != null) {
                        String srcEID = (String) reqPL.get("EID");
                        LogUtil.e("HistoryTrace mapget:" + srcEID + ":" + rspPL);
                        String keyObj = (String) rspPL.get("track_monitor_onoff");
                        // Values are cached under the EID from the request. The toggle is then
                        // re-read for the focused watch, so a reply with track_monitor_onoff "1"
                        // turns the icon on.
                        if (keyObj != null) myApp.setValue(srcEID + "track_monitor_onoff", keyObj);
                        keyObj = (String) rspPL.get("track_monitor_onoff_model");
                        if (keyObj != null) myApp.setValue(srcEID + "track_monitor_onoff_model", keyObj);
                        trackMonitorOnOff = myApp.getStringValue(watchData.getEid() + "track_monitor_onoff", "0");
                        updateToggleIcon();
                    }
                }else {
                    LogUtil.e("mapmget error rc = "+rc);
                }
                break;
            }
            case 60022:{
                // The rc is read and discarded; this reply changes no state.
                CloudBridgeUtil.getCloudMsgRC(rspObj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keys go into the array in the given order. The message is sent only when the service exists
     * and is connected; otherwise nothing is sent and the cached value stays on screen.
     */
    public void queryTrackKeys(String EID, String[] keys, MsgCallBack callback){
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(callback);
        JSONArray keysObjArray = new JSONArray();
        for(int i=0;i<keys.length;i++){
            keysObjArray.add(keys[i]);
        }
        JSONObject obj = new JSONObject();
        obj.put("EID", EID);
        obj.put("Keys", keysObjArray);
        JSONObject jsonObj = myApp.obtainCloudMsgContent(60051, obj);
        myMsgData.setReqMsg(jsonObj);
        if((myApp.getNetService() != null) && (myApp.getNetService().isConnected()))
            myApp.getNetService().sendMsg(myMsgData);
    }

    public void loadTrackSettings() {
        String[] sm = {"track_monitor_onoff","track_monitor_onoff_model"};
        queryTrackKeys(watchData.getEid(), sm,this);
    }

    private void saveTrackMonitorSetting() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject obj = new JSONObject();
        // The GMT timestamp is narrowed by intValue, so only its low 32 bits become the sequence
        // number.
        int seq_num = (int) (Long.valueOf(TimeUtil.getTimeStampGMT()).intValue());
        obj.put("track_monitor_onoff",trackMonitorOnOff);
        obj.put("track_monitor_onoff_model",trackMonitorModel);
        // The group and EID are read fresh from the focused watch, not from the cached watchData.
        obj.put("TGID",getMyApp().getCurUser().getFocusWatch().getFamilyId());
        obj.put("TEID",getMyApp().getCurUser().getFocusWatch().getEid());
        JSONObject reqObj = CloudBridgeUtil.CloudMapSetContent(60031, seq_num, getMyApp().getToken(), obj);
        myMsgData.setReqMsg(reqObj);
        // A second back press while waiting does not re-show the dialog, but it still sends
        // another save.
        if(!loadingDialog.isShowing()) {
            loadingDialog.setMessage(1, getString(2131824178));
            loadingDialog.show();
        }
        // Without a service no reply can arrive, so the activity closes at once.
        if(getMyApp().getNetService()!=null) {
            getMyApp().getNetService().sendMsg(myMsgData);
        }else {
            loadingDialog.dismiss();
            finish();
        }
    }
}
