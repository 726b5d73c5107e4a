/*
 * Lets the user turn history-track recording on or off for the focus watch and choose between two
 * track modes, then sends the choice to the cloud when the screen is left. onCreate loads the
 * values stored under the watch eid into trackOnOff and trackModel. Clicks and confirmation
 * dialogs change only these fields, and refreshViews redraws the screen from them. Back, from the
 * button or the key, calls saveSettings. If nothing changed, it sets result 666 and finishes.
 * Otherwise it sends a CID 60031 request and shows a loading dialog. doCallBack stores the values
 * on success and dismisses the dialog, whose listener sets the result and finishes.
 */
package com.evdevan.xun.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.Objects;

import kotlin.Unit;

import net.minidev.json.JSONObject;

public class HistorySettingActivity extends NormalActivity implements CloudCallback,View.OnClickListener {

    private WatchData focusWatch;
    private NetService netService;
    private AppCompatTextView option1TitleText;
    private AppCompatTextView option1SubtitleText;
    private AppCompatTextView option2TitleText;
    private AppCompatTextView option2SubtitleText;
    private ConstraintLayout option1Layout;
    private ConstraintLayout option2Layout;
    private ImageView option1Check;
    private ImageView option2Check;
    private View helpRow;
    private AppCompatImageButton switchButton;

    private LoadingDialog5 loadingDialog;
    private TextView hintText;
    /**
     * Mode is "1" or "2", and on/off is "0" or "1"; these defaults match the defaults used when
     * reading the stored values.
     */
    private String trackModel="1";
    private String trackOnOff ="0";

    /**
     * These four setters return Unit so they can be passed as method references to
     * BottomSelectorDialog callbacks. Each changes one field and redraws the screen.
     */
    private Unit setTrackModelOne(){
        trackModel="1";
        refreshViews();
        return null;
    }
    private Unit setTrackModelTwo(){
        trackModel="2";
        refreshViews();
        return null;
    }
    private Unit setTrackOnOffOn(){
        trackOnOff ="1";
        refreshViews();
        return null;
    }
    private Unit setTrackOnOffOff(){
        trackOnOff ="0";
        refreshViews();
        return null;
    }
    /**
     * Makes every non-overlapping occurrence of keyword bold and black. Searching resumes after
     * each match, so "a-b-a" with "a" marks [0,1) and [4,5), and "aaa" with "aa" marks only [0,2).
     */
    public static SpannableString highlightKeyword(String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        int start = 0;
        int end;

        while ((end = text.indexOf(keyword, start)) != -1) {
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
            spannableString.setSpan(styleSpan, end, end + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, end, end + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + keyword.length();
        }

        return spannableString;
    }
    /**
     * Uses the same keys and defaults as loadSettings, so values that were never stored compare
     * equal to the defaults and count as unchanged.
     */
    private boolean hasSettingsChanged(){
        String srcTrackModelSet=myApp.getStringValue(focusWatch.getEid()+"track_monitor_onoff_model","1");
        String srcTrackSet=myApp.getStringValue(focusWatch.getEid()+"track_monitor_onoff","0");
        return !srcTrackModelSet.equals(trackModel)||!srcTrackSet.equals(trackOnOff);
    }
    private void saveSettings(){
        // With no change, nothing is sent and the screen closes with the same result code the
        // dismiss listener uses.
        if (!hasSettingsChanged()) {
            setResult(666, new Intent(HistorySettingActivity.this, HistoryTraceBaiduActivity.class));
            finish();
            return;
        }
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject sendjson=new JSONObject();
        int sn=TimeUtil.generateMsgSN();
        sendjson.put("track_monitor_onoff",trackOnOff);
        sendjson.put("track_monitor_onoff_model",trackModel);
        // TGID and TEID are read again from the current user's focus watch, not from the cached
        // focusWatch field.
        sendjson.put("TGID",getMyApp().getCurUser().getFocusWatch().getFamilyId());
        sendjson.put("TEID",getMyApp().getCurUser().getFocusWatch().getEid());

        // CID 60031 is wrapped together with the message serial number and the session token; the
        // reply arrives in doCallBack as CID 60032.
        JSONObject sendContent= CloudBridgeUtil.CloudMapSetContent(60031,sn,getMyApp().getToken(),sendjson);
        myMsgData.setReqMsg(sendContent);
        // The dialog is shown only if it is not already showing, since its dismissal is what ends
        // the activity.
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendMessage2(myMsgData);
        }
    }
    private void showOnOffDialog() {
        // The hint text is shown with the hint1 phrase highlighted inside it.
        SpannableString ss = highlightKeyword(getString(R.string.history_location_onoff_hint),
                getString(R.string.history_location_onoff_hint1));

        BottomSelectorDialog<Integer> dialog = new BottomSelectorDialog<>(
                this,
                getString(R.string.history_location_onoff_hint0),
                BottomSelectorDialog.TYPE.TYPE_NOR,
                0,
                true,
                false,
                ss
        );
        // Confirming turns tracking on, and cancelling explicitly sets it off.
        dialog.setConfirmCallback(this::setTrackOnOffOn);
        dialog.setCancelCallback(this::setTrackOnOffOff);
        dialog.show();
    }
    /**
     * Needs focusWatch, so loadSettings must run first.
     */
    private void initView(){
        loadingDialog=new LoadingDialog5(HistorySettingActivity.this,getString(R.string.confirming),true);
        // Any dismissal of the loading dialog closes the screen with result 666, whether the cloud
        // reply succeeded or failed.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent=new Intent(HistorySettingActivity.this, HistoryTraceBaiduActivity.class);
                setResult(666,intent);
                finish();

            }
        });
        AppCompatTextView title=(AppCompatTextView)findViewById(R.id.title);
        ImageButton btn_back=(ImageButton)findViewById(R.id.leftmenu);
        btn_back.setOnClickListener(this);
        helpRow=findViewById(R.id.help_row);
        helpRow.setOnClickListener(this);
        switchButton=(AppCompatImageButton)findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(this);
        option1Layout=(ConstraintLayout)findViewById(R.id.option_1_layout);
        option1Layout.setOnClickListener(this);
        option2Layout=(ConstraintLayout)findViewById(R.id.option_2_layout);
        option2Layout.setOnClickListener(this);
        option2Check=findViewById(R.id.option_2_check);
        option1Check=findViewById(R.id.option_1_check);
        option1TitleText=(AppCompatTextView)findViewById(R.id.option_1_title);
        option1SubtitleText=(AppCompatTextView)findViewById(R.id.option_1_subtitle);
        option2TitleText=(AppCompatTextView)findViewById(R.id.option_2_title);
        option2SubtitleText=(AppCompatTextView)findViewById(R.id.option_2_subtitle);
        hintText=findViewById(R.id.hint_text);
        title.setText(R.string.history_trace_title);
        // For trace watch type "3" both mode options are hidden, and the switch toggles without a
        // confirmation dialog.
        if (myApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(), focusWatch.getMachSn()).getTrace_watch_type().equals("3")) {
            option1Layout.setVisibility(View.GONE);
            option2Layout.setVisibility(View.GONE);
            hintText.setText(R.string.history_trace_service_hint_modify);

        } else {
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            hintText.setText(R.string.history_trace_service_hint);
        }
        refreshViews();
    }
    private void refreshViews() {
        // The help row is visible only while tracking is off.
        if (trackOnOff.equals("1")){
            switchButton.setBackgroundResource(R.drawable.history_switch_on);
            helpRow.setVisibility(View.GONE);
        } else {
            switchButton.setBackgroundResource(R.drawable.history_switch_off);
            helpRow.setVisibility(View.VISIBLE);
        }
        // Any mode other than "2" is drawn as option 1 selected.
        if (!trackModel.equals("2")){
            option1Check.setVisibility(View.VISIBLE);
            option1TitleText.setTextColor(getResources().getColor(R.color.sign_blue));
            option1SubtitleText.setTextColor(getResources().getColor(R.color.sign_blue));
            option1Layout.setBackgroundColor(getResources().getColor(R.color.setting_voice_ai_gray));

            option2Check.setVisibility(View.GONE);
            option2TitleText.setTextColor(getResources().getColor(R.color.norlatix_global_title));
            option2SubtitleText.setTextColor(getResources().getColor(R.color.font_color_subtitle));
            option2Layout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            option1Check.setVisibility(View.GONE);
            option1TitleText.setTextColor(getResources().getColor(R.color.norlatix_global_title));
            option1SubtitleText.setTextColor(getResources().getColor(R.color.font_color_subtitle));
            option1Layout.setBackgroundColor(getResources().getColor(R.color.white));

            option2Check.setVisibility(View.VISIBLE);
            option2TitleText.setTextColor(getResources().getColor(R.color.sign_blue));
            option2SubtitleText.setTextColor(getResources().getColor(R.color.sign_blue));
            option2Layout.setBackgroundColor(getResources().getColor(R.color.setting_voice_ai_gray));
        }

    }
    private void loadSettings(){
        focusWatch = myApp.getCurUser().getFocusWatch();
        netService = myApp.getNetService();
        // Per-watch values are stored under the watch eid followed by a fixed suffix.
        trackModel=myApp.getStringValue(focusWatch.getEid()+"track_monitor_onoff_model","1");
        trackOnOff=myApp.getStringValue(focusWatch.getEid()+"track_monitor_onoff","0");
    }
    @Override
    public void doCallBack(JSONObject sendCloudJson, JSONObject rev) {
        int cid=((Integer)rev.get("CID")).intValue();
        JSONObject recvPL = (JSONObject) rev.get("PL");
        // On the 60032 reply with RC 1, both values are saved under the same keys
        // hasSettingsChanged reads. The "online" toast appears only when the watch's stored
        // offline state is 0. Any other RC shows an error toast, and either way dismissing the
        // dialog closes the screen.
        if (cid==60032) {
            int rc = CloudBridgeUtil.getCloudMsgRC(rev);
            if (rc==1) {
                LogUtil.e("HistoryTrace CID_MAPSET_RESP::"+rev);
                myApp.setValue(focusWatch.getEid()+"track_monitor_onoff",trackOnOff);
                myApp.setValue(focusWatch.getEid()+"track_monitor_onoff_model",trackModel);
                if (myApp.getIntValue("com.evdevan.xun.watch.offline.state" + focusWatch.getEid(),0)==0) {
                    ToastUtil3.showToast(this, getString(R.string.baby_online));
                }
            }else {
                ToastUtil3.showToast(this,getString(R.string.device_location_url_err));
            }
            loadingDialog.dismiss();
        }else if (cid == 60022) {
            int rc = CloudBridgeUtil.getCloudMsgRC(rev);
        }
    }
    @Override
    public void onClick(View view) {
        if (view==switchButton){
            // Type "3" watches toggle directly. Other watches turn off directly, but turning on
            // goes through showOnOffDialog.
            if (myApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(), focusWatch.getMachSn()).getTrace_watch_type().equals("3")) {
                if (trackOnOff.equals("1")) {
                    trackOnOff ="0";
                }else{
                    trackOnOff ="1";
                }
                refreshViews();
            }else {
                if (trackOnOff.equals("1")) {
                    trackOnOff ="0";
                    refreshViews();
                }else{
                    showOnOffDialog();
                }
            }
        }else if(view==option1Layout){
            trackModel="1";
            refreshViews();
        }else if(view==option2Layout){
            if (Objects.equals(trackModel, "2")){
                return;
            }
            BottomSelectorDialog<Integer> dialog = new BottomSelectorDialog<>(
                    this,
                    getString(2131891207),
                    BottomSelectorDialog.TYPE.TYPE_NOR,
                    0,
                    true,
                    false,
                    getString(R.string.history_trace_service_hint1)
            );
            dialog.setConfirmCallback(this::setTrackModelTwo);
            dialog.setCancelCallback(this::setTrackModelOne);
            dialog.show();

        }else if(view==helpRow){
            ToastUtil3.showToastById(this,R.string.history_location_onoff_hint2);
        }else if(view.getId()==R.id.leftmenu){
            saveSettings();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_setting);
        loadSettings();
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also goes through saveSettings and consumes the event, so the
        // screen closes only after the save path runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
