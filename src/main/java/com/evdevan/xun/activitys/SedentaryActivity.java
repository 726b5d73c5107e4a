/*
 * Screen for editing a watch's sedentary-reminder settings: a master on/off switch, a second
 * "class" switch, and a start and end time. On creation it builds the views, shows the defaults
 * held in one shared config object, and asks the cloud for the stored "longsit" settings; the
 * cloud reply lands in doCallBack, which overwrites the config and redraws. Switches and time
 * pickers edit the same config in memory only. Nothing is sent back until the save button calls
 * uploadSettings, and a successful save reply closes the screen.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as its own cloud callback, so the fetch request and the save request both report back to
 * doCallBack, which tells them apart by the reply's CID.
 */
public class SedentaryActivity extends NormalActivity implements CloudCallback
{
    TextView titleText;
    ImageButton backButton;
    TextView saveButton;
    TextView hintText1, hintText2, hintText3;

    RelativeLayout timeContainer;
    ToggleButton sedentarySwitch;
    ToggleButton classSwitch;

    RelativeLayout startTimeLayout;
    TextView startTimeText;
    RelativeLayout endTimeLayout;
    TextView endTimeText;

    /**
     * Defaults shown before the cloud answers: reminder off, 08:00 to 21:00, class switch off.
     * Hours and minutes are two-digit strings so they match the picker entries built in initViews.
     */
    SedentaryConfig config = new SedentaryConfig(0, "08", "00", "21","00",0);

    /**
     * In-memory copy of one longsit record. onOff and classOnOff use 1 for on and any other value
     * for off, and the time fields keep the same string form the cloud sends and receives.
     */
    static class SedentaryConfig
    {
        int onOff;
        String startHour;
        String startMinute;
        String endHour;
        String endMinute;
        int classOnOff;

        public SedentaryConfig(int onOff, String startHour, String startMinute, String endHour, String endMinute, int classOnOff)
        {
            this.onOff = onOff;
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
            this.classOnOff = classOnOff;
        }
    }

    /**
     * Sends the whole config in one set request. Nothing is sent, and the user gets no message,
     * when the net service is missing or disconnected.
     */
    private void uploadSettings()
    {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject longSit = new JSONObject();
        // Each upload is stamped with the current GMT timestamp as its timeid.
        longSit.put("timeid", TimeUtil.getTimeStampGMT());
        longSit.put("starthour", config.startHour);
        longSit.put("startmin", config.startMinute);
        longSit.put("endhour", config.endHour);
        longSit.put("endmin", config.endMinute);
        longSit.put("onoff", config.onOff);
        longSit.put("classonoff", config.classOnOff);

        JSONObject param = new JSONObject();
        // The longsit record is stored as a JSON string inside the parameters, not as a nested
        // object. The fetch path in doCallBack parses it back from a string, so both sides must
        // keep this form.
        param.put("longsit", longSit.toString());
        param.put("TGID", myApp.getCurUser().getFocusWatch().getFamilyId());
        param.put("TEID", myApp.getCurUser().getFocusWatch().getEid());
        param.put("settype", "true");

        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), myApp.getToken(), param));
        if (myApp.getNetService() != null && myApp.getNetService().isConnected()) {
            myApp.getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * Asks the user to confirm turning the class switch off. The switch is already shown unchecked
     * when this opens, so each button must settle the config one way or the other.
     */
    private void showDisableDialog(){
        MiCustomDialog dialog = new MiCustomDialog.Builder(SedentaryActivity.this)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle(getString(R.string.child_center_zx_syxl))
                .setTvContent(getString(R.string.dialog_hint_class_sedentary_cp))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The left button undoes the change on screen only; config.classOnOff was
                        // never cleared, so it stays 1. This setChecked call is not a user press,
                        // so the switch listener ignores it and no second dialog opens.
                        classSwitch.setChecked(true);
                    }

                    @Override
                    public void onRightClick() {
                        // The right button confirms the switch-off; it is saved only when the user
                        // later presses save.
                        config.classOnOff = 0;
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {
                    }
                })
                .setTvIsCenter(true)
                .create();
        dialog.show();
    }

    /**
     *
     * @param textView 被设置的控件
     * @param hour 小时字符串
     * @param minute 分钟字符串
     */
    private void setTimeText(TextView textView, String hour, String minute)
    {
        // Joins hour and minute with a colon, so "08" and "00" are shown as 08:00.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format(hour, "%2d")).append(":").append(String.format(minute, "%2d"));
        textView.setText(stringBuilder.toString());
    }

    /**
     * Pushes every config field into the views. Call it only after initViews has looked up the
     * views. These setChecked calls do not count as presses, so the switch listeners leave config
     * alone.
     */
    private void refreshViews()
    {
        if(config.classOnOff == 1)
        {
            classSwitch.setChecked(true);
        }
        else
        {
            classSwitch.setChecked(false);
        }
        if(config.onOff == 1)
        {
            sedentarySwitch.setChecked(true);

            enableTimeViews();
        }
        else
        {
            sedentarySwitch.setChecked(false);

            disableTimeViews();
        }
        setTimeText(startTimeText,config.startHour, config.startMinute);
        setTimeText(endTimeText, config.endHour, config.endMinute);
    }

    /**
     * Greys out the hint and time texts, locks the class switch and hides the time block. The
     * class switch gets the greyed background only while it is checked.
     */
    private void disableTimeViews()
    {
        hintText1.setTextColor(getResources().getColor(R.color.textColorUnavailable));
        hintText2.setTextColor(getResources().getColor(R.color.textColorUnavailable));
        hintText3.setTextColor(getResources().getColor(R.color.textColorUnavailable));
        startTimeText.setTextColor(getResources().getColor(R.color.textColorUnavailable));
        endTimeText.setTextColor(getResources().getColor(R.color.textColorUnavailable));
        classSwitch.setEnabled(false);
        if(classSwitch.isChecked()){
            classSwitch.setBackgroundDrawable(getDrawable(R.drawable.ic_switch_unenable));
        }


        // While the block is hidden the time rows cannot be reached, and their click handlers also
        // refuse to open while onOff is not 1.
        timeContainer.setVisibility(View.GONE);
    }

    /**
     * Undoes disableTimeViews. The normal switch selector drawable is put back only when the class
     * switch is checked, the same case in which disable swapped it out.
     */
    private void enableTimeViews()
    {
        hintText1.setTextColor(getResources().getColor(R.color.black));
        hintText2.setTextColor(getResources().getColor(R.color.black));
        hintText3.setTextColor(getResources().getColor(R.color.black));
        startTimeText.setTextColor(getResources().getColor(R.color.textColorBlue));
        endTimeText.setTextColor(getResources().getColor(R.color.textColorBlue));
        classSwitch.setEnabled(true);
        timeContainer.setVisibility(View.VISIBLE);
        if(classSwitch.isChecked()){
            classSwitch.setBackgroundDrawable(getDrawable(R.drawable.ic_switch_selector));
        }
    }

    private void initViews()
    {
        titleText = findViewById(R.id.title_center);
        titleText.setText(R.string.sedentary_reminding);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton = (TextView) findViewById(R.id.title_more);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the save stops with a toast, and the config stays unsent in
                // memory.
                if(!ToolUtils.isNetworkAvailable(SedentaryActivity.this))
                {
                    ToastUtil3.showToast(SedentaryActivity.this,getString(R.string.network_anomaly));
                    return;
                }
                uploadSettings();
            }
        });
        hintText1 = findViewById(R.id.ziixun_text_1);
        hintText2 = findViewById(R.id.ziixun_text);
        hintText3 = findViewById(R.id.syxl_text);
        timeContainer = findViewById(R.id.time_container);
        sedentarySwitch = findViewById(R.id.sedentary_switch);
        sedentarySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on real user presses, so the setChecked calls from refreshViews after
                // a cloud fetch do not write back into config or change the view state twice.
                if(buttonView.isPressed()){
                    if(isChecked)
                    {
                        config.onOff = 1;
                        enableTimeViews();
                    }
                    else
                    {
                        config.onOff = 0;
                        disableTimeViews();
                    }
                }
            }
        });
        classSwitch = findViewById(R.id.class_switch);
        // Set before the listener is attached, so this first state never triggers it.
        classSwitch.setChecked(config.classOnOff == 1);
        classSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on is recorded at once, but turning it off goes through the
                // confirm dialog, which decides classOnOff.
                if(buttonView.isPressed()){
                    if(isChecked)
                    {
                        config.classOnOff = 1;

                    }
                    else
                    {
                        showDisableDialog();
                    }
                }
            }
        });

        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeText = findViewById(R.id.start_time_text);

        //定义选择框的数据
        ArrayList<String> hours = new ArrayList();
        ArrayList<String> minutes = new ArrayList();
        // Picker entries are zero-padded: i = 7 gives "07" and i = 15 gives "15", so there are 24
        // hours "00" to "23" and 60 minutes "00" to "59".
        for(int i=0; i<24; i++)
        {
            //时间单位为1小时
            StringBuilder stringBuilder = new StringBuilder();
            hours.add(stringBuilder.append(i < 10 ? "0" : "").append(i).toString());
        }
        for(int i=0; i<60; i++)
        {
            //时间单位为1分钟
            StringBuilder stringBuilder = new StringBuilder();
            minutes.add(stringBuilder.append(i < 10 ? "0" : "").append(i).toString());
        }

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a time is blocked while the reminder is off.
                if(config.onOff != 1)
                {
                    return;
                }
                ArrayList<String> label = new ArrayList<>();
                label.add("时");
                label.add("分");
                ArrayList<String> defaultPos = new ArrayList<>();
                // The picker opens at the current config values, given as strings that should
                // match entries in the hours and minutes lists.
                defaultPos.add(config.startHour);
                defaultPos.add(config.startMinute);
                new PickViewSelectDialog<>(SedentaryActivity.this, getString(R.string.sedentary_reminding_start_time), "", new IsolateData(hours, minutes), label, defaultPos, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String unit) {
                        config.startHour = hour;
                        config.startMinute = minute;
                        setTimeText(startTimeText, hour, minute);
                    }
                }).show();
            }
        });

        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeText = findViewById(R.id.end_time_text);
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the start time: nothing opens unless the reminder is on.
                if(config.onOff != 1)
                {
                    return;
                }
                ArrayList<String> label = new ArrayList<>();
                label.add("时");
                label.add("分");
                ArrayList<String> defaultPos = new ArrayList<>();
                defaultPos.add(config.endHour);
                defaultPos.add(config.endMinute);
                // The end picker uses the same hours and minutes lists as the start picker.
                // Nothing here checks that the end comes after the start.
                new PickViewSelectDialog<>(SedentaryActivity.this, getString(R.string.sedentary_reminding_end_time), "", new IsolateData(hours, minutes), label, defaultPos, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String unit) {
                        config.endHour = hour;
                        config.endMinute = minute;
                        setTimeText(endTimeText, hour, minute);
                    }
                }).show();
            }
        });
    }

    /**
     * Returns true only when the key's value equals the empty string. Any other value, including a
     * non-string one, counts as not empty.
     */
    private boolean isValueEmpty(JSONObject json, String jsonKey)
    {
        if (json.get(jsonKey).equals(""))
        {
            return true;
        }
        return false;
    }

    /**
     * Asks for just the "longsit" key of the focused watch; the result arrives in doCallBack under
     * CID 60052. As with saving, nothing is sent while the net service is missing or disconnected.
     */
    private void requestSettings()
    {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add("longsit");
        JSONObject param = new JSONObject();
        param.put("EID", getMyApp().getCurUser().getFocusWatch().getEid());
        param.put("Keys", jsonArray);
        myMsgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, param));
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isConnected()) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    @Override
    public void doCallBack(JSONObject requestObject, JSONObject responseObject)
    {
        // Replies are told apart by CID: 60032 is handled as the save result and 60052 as the
        // fetch result. Any other CID is ignored.
        Integer cid = (Integer) responseObject.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(responseObject);
        switch (cid)
        {
            case 60032:
                // An rc of 1 means success. The screen closes only after the save succeeds; any
                // other rc is just logged and the screen stays open with its edits.
                if (rc == 1)
                {
                    LogUtil.e("sendDataToCloud success.");
                    ToastUtil3.showToast(this, getString(R.string.set_dis_save_seccuss));
                    finish();
                }
                else
                {
                    LogUtil.e("sendDataToCloud failed.cause : "+ rc);
                }
                break;
            case 60052:

                if (rc == 1)
                {
                    JSONObject payload = (JSONObject) responseObject.get("PL");
                    // A missing or empty payload is ignored without logging, and the defaults stay
                    // on screen.
                    if (payload != null && !payload.isEmpty())
                    {
                        if(!isValueEmpty(payload,"longsit"))
                        {
                            // The value is itself a JSON string, the same form uploadSettings
                            // writes, so it is parsed a second time to get the record.
                            JSONObject longsit = (JSONObject) JSONValue.parse((String)(payload.get("longsit")));
                            int onOff = (int) longsit.get("onoff");
                            int classOnOff = (int) longsit.get("classonoff");
                            String startHour = (String) longsit.get("starthour");
                            String startMinute = (String) longsit.get("startmin");
                            String endHour = (String) longsit.get("endhour");
                            String endMinute = (String) longsit.get("endmin");

                            // All six fields are copied before refreshViews, so the switches, the
                            // colours and both time labels are redrawn from one consistent config.
                            config.onOff = onOff;
                            config.classOnOff =  classOnOff;
                            config.startHour = startHour;
                            config.startMinute = startMinute;
                            config.endHour = endHour;
                            config.endMinute = endMinute;

                            refreshViews();
                        }
                        else
                        {
                            LogUtil.e("getDataFromCloud longsit value empty.");
                        }
                    }
                }
                else
                {
                    LogUtil.e("getDataFromCloud failed.cause : "+ rc);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // refreshViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);
        initViews();
        refreshViews();
        // The offline toast is only a warning: requestSettings still runs and simply sends nothing
        // if the net service is not connected.
        if(!ToolUtils.isNetworkAvailable(this))
        {
            ToastUtil3.showToast(this, getString(R.string.network_anomaly));
        }
        requestSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
