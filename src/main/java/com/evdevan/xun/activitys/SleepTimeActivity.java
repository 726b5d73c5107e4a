/*
 * Shows and edits a watch's nightly quiet period, held in one SleepTime bean with a start time, an
 * end time, an on/off string and a repeat string. onCreate first fills the bean from a per-watch
 * cache string, or from defaults based on the device model. It then draws the bean and asks the
 * cloud for the stored SleepList value. doCallBack replaces the bean with the server copy and
 * rewrites the cache. Edits change only the bean and the views until the apply button uploads
 * them; a successful upload reply refreshes, caches and closes the screen.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.pickdialog.IsolateData;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as its own click listener for every control and as the CloudCallback for both the fetch and
 * the upload, so doCallBack tells the two replies apart by the CID field.
 */
public class SleepTimeActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    private NetService netService;
    private ImageButton backBtn;
    private TextView applyBtn;
    private View rl_start_sleeptime;
    private View rl_end_sleeptime;
    private WatchData watchData;
    private ImageButton imb_onoff,repeatButton;
    private TextView starttime,endtime;
    private TextView starttimename,endtimename;
    private RelativeLayout sleeppoweroff;
    /**
     * The single bean every view and upload reads from; loadSleepTime and a fetch reply replace it
     * whole, while the pickers and toggles change it in place.
     */
    private SleepTime sleepTime;
    private TextView titleView;
    /**
     * Set only when apply passes validation; it tells the upload reply to close the screen, so a
     * successful reply without it only refreshes and caches.
     */
    private boolean isSave=false;
    private View button_onoff;

    private FrameLayout mask_timeline;
    /**
     * Stores the bean as a one-element JSON array under the watch eid plus KEY_SLEEP_TIME, the
     * same key and shape that loadSleepTime reads back with array.get(0).
     */
    private void saveSleepTimeToCache(){
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        SleepTime.toJsonObjectFromSleepTimeBean(jsonObject,sleepTime);
        jsonArray.add(jsonObject);
        myApp.setValue(watchData.getEid()+ AppConfig3.KEY_SLEEP_TIME,jsonArray.toJSONString());
    }
    /**
     * Redraws every control from the bean; the on/off and type strings must be non-null, and a
     * value other than "1" or "0" leaves the matching icon, mask and clickability as they were.
     */
    private void refreshViews() {
        // When the period is on, the mask over the time rows is hidden and both rows accept taps
        // that open the pickers; when it is off, the mask covers them and taps are ignored.
        if(sleepTime.onoff.equals("1")){
            imb_onoff.setBackgroundResource(R.mipmap.light_off);
            mask_timeline.setVisibility(View.GONE);
            rl_start_sleeptime.setClickable(true);
            rl_end_sleeptime.setClickable(true);
        }else if(sleepTime.onoff.equals("0")){
            imb_onoff.setBackgroundResource(R.mipmap.light_on);
            mask_timeline.setVisibility(View.VISIBLE);
            rl_start_sleeptime.setClickable(false);
            rl_end_sleeptime.setClickable(false);
        }
        // The strings are joined as stored, so the zero-padded values from the pickers show as,
        // for example, 21:00.
        starttime.setText(sleepTime.starthour+":"+sleepTime.startmin);
        endtime.setText(sleepTime.endhour+":"+sleepTime.endmin);
        if(sleepTime.type.equals("1")){
            repeatButton.setBackgroundResource(R.mipmap.light_off);
        }else if(sleepTime.type.equals("0")){
            repeatButton.setBackgroundResource(R.mipmap.light_on);
        }
    }

    private void initListener() {
        rl_start_sleeptime.setOnClickListener(this);
        rl_end_sleeptime.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        imb_onoff.setOnClickListener(this);
        button_onoff.setOnClickListener(this);
    }

    /**
     * watchData must already be set, because the device checks here read it; this is why onCreate
     * sets it before calling initView.
     */
    private void initView() {
        titleView = findViewById(R.id.tv_title);
        imb_onoff = findViewById(R.id.imageButton_onoff);
        button_onoff = findViewById(R.id.view);

        backBtn = findViewById(R.id.bt_back);
        backBtn.setOnClickListener(this);
        applyBtn = findViewById(R.id.ensure);
        applyBtn.setVisibility(View.VISIBLE);

        rl_start_sleeptime = findViewById(R.id.rl_start_sleeptime);
        rl_end_sleeptime = findViewById(R.id.rl_end_sleeptime);

        starttime = findViewById(R.id.starttime);
        endtime = findViewById(R.id.endtime);
        starttimename = findViewById(R.id.starttimename);
        endtimename = findViewById(R.id.endtimename);
        sleeppoweroff = findViewById(R.id.sleep_power_off_layou);
        repeatButton = findViewById(R.id.imageButton_repeat);
        // Both branches hide the power-off row; the config switch only decides which title a 206
        // device gets, and every other device gets sleep_time_title.
        if (myApp.getCurWatchConfigData().getSwitch_sleep_power_off()){
            sleeppoweroff.setVisibility(View.GONE);
            if(watchData.isDevice206()){
                titleView.setText(getString(R.string.class_setting_title));
            }else{
                titleView.setText(getString(R.string.sleep_time_title));
            }

        }else{
            sleeppoweroff.setVisibility(View.GONE);//无论是否支持智能开关机都不显示该功能
            if(watchData.isDevice206()){
                titleView.setText(getString(R.string.class_time_title));
            }else{
                titleView.setText(getString(R.string.sleep_time_title));
            }
        }
        mask_timeline = findViewById(R.id.mask_timeline);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sleep_time);
        TextView top_bar_title = findViewById(R.id.title);
        top_bar_title.setText(getText(R.string.sleep_time_set_txt));

        BralalorApp app = (BralalorApp) this.getApplication();
        // The focused watch's eid is the key for the cache, the fetch and the upload alike.
        watchData = app.getCurUser().getFocusWatch();
        netService = myApp.getNetService();

        // Order matters: the bean must exist before refreshViews reads it, and the views must be
        // found before listeners and refresh; the cloud fetch comes last and may later overwrite
        // what the cache showed.
        loadSleepTime();
        initView();
        initListener();
        refreshViews();
        requestSleepList();
        // The fetch has already been attempted above; this only warns when there is no net service
        // or no connection.
        if( myApp.getNetService() == null || !myApp.getNetService().checkNetworkConnected())
        {
            ToastUtil3.showToast(SleepTimeActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Rejects periods of two hours or less, counting across midnight; a missing bean or an
     * unparsable field is let through as valid.
     */
    private boolean isDurationValid() {
        if(sleepTime==null)
            return true;
        try {
            int sh= Integer.parseInt(sleepTime.starthour);
            int sm= Integer.parseInt(sleepTime.startmin);
            int eh=Integer.parseInt(sleepTime.endhour);
            int em=Integer.parseInt(sleepTime.endmin);
            int st=sh*60+sm;
            int et=eh*60+em;
            // An end earlier than the start means the next day: 21:00 to 07:00 gives st=1260 and
            // et=420+1440=1860, a 600-minute span that passes; 23:00 to 00:30 gives 1470-1380=90
            // and fails.
            if(et<st){
                et+=24*60;
            }
            // The comparison is strict, so exactly 120 minutes, or equal start and end (a span of
            // 0), is refused.
            return (et - st) > 120;
        } catch (NumberFormatException e) {
            LogUtil.e("Sleep time format error: " + e.getMessage());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (backBtn == v) {
            finish();
        }else if(applyBtn == v){
            // The tip stops the upload here; nothing is sent until the span is long enough.
            if(!isDurationValid()){
                ToastUtil3.showTip(this, getString(R.string.check_sleep_time_too_short));
                return;
            }
            // Set before sending so that the upload reply knows to close the screen.
            isSave=true;
            if(sleepTime!=null){
                uploadSleepTime(sleepTime);
            }
        }else if(rl_start_sleeptime  == v){//点击修改开始时间
            if(sleepTime!=null){
                List<String> hoursList = new ArrayList<>(24);
                List<String> minuteList = new ArrayList<>(60);
                // Builds the zero-padded choices "00" to "23" and "00" to "59", the same form the
                // bean's time strings take; the bean's current start values are passed alongside
                // them.
                for (int i = 0; i < 24; i++) {
                    hoursList.add((i < 10 ? "0" : "") + i);
                }
                for (int i = 0; i < 60; i++) {
                    minuteList.add((i < 10 ? "0" : "") + i);
                }
                IsolateData isolateData = new IsolateData(hoursList, minuteList);
                XunPickViewSelectDialog<IsolateData> pickViewSelectDialog = new XunPickViewSelectDialog<>(SleepTimeActivity.this,
                        getString(R.string.select_start_time),"", isolateData,
                        new ArrayList<>(Arrays.asList(new String[]{"时", "分"})), new ArrayList<>(Arrays.asList(new String[]{sleepTime.starthour, sleepTime.startmin})),
                        new XunPickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String type) {
                                // Confirm only updates the bean and the label; the change reaches
                                // the cache and the cloud only when apply uploads it.
                                sleepTime.starthour =hour;
                                sleepTime.startmin = minute;
                                starttime.setText(sleepTime.starthour+":"+sleepTime.startmin);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                pickViewSelectDialog.show();
            }
        }else if(rl_end_sleeptime  == v){//点击修改结束时间
            if(sleepTime!=null){
                List<String> hoursList = new ArrayList<>(24);
                List<String> minuteList = new ArrayList<>(60);
                for (int i = 0; i < 24; i++) {
                    hoursList.add((i < 10 ? "0" : "") + i);
                }
                for (int i = 0; i < 60; i++) {
                    minuteList.add((i < 10 ? "0" : "") + i);
                }
                IsolateData isolateData = new IsolateData(hoursList, minuteList);
                XunPickViewSelectDialog<IsolateData> pickViewSelectDialog = new XunPickViewSelectDialog<>(SleepTimeActivity.this,
                        getString(R.string.select_end_time),"", isolateData,
                        new ArrayList<>(Arrays.asList(new String[]{"时", "分"})), new ArrayList<>(Arrays.asList(new String[]{sleepTime.endhour, sleepTime.endmin})),
                        new XunPickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String type) {
                                // As with the start time, only the bean and the label change here,
                                // and nothing is sent yet.
                                sleepTime.endhour =hour;
                                sleepTime.endmin = minute;
                                endtime.setText(sleepTime.endhour+":"+sleepTime.endmin);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                pickViewSelectDialog.show();
            }
        }else if(repeatButton==v){//点击修改重复类型
            // Flips type between "1" and "0" and sets the icon directly rather than calling
            // refreshViews; an empty type or any other value is left unchanged.
            if(sleepTime!=null&&!TextUtils.isEmpty(sleepTime.type)) {
                if (sleepTime.type.equals("1")) {
                    sleepTime.type = "0";
                    repeatButton.setBackgroundResource(R.mipmap.light_on);
                } else if (sleepTime.type.equals("0")) {
                    sleepTime.type = "1";
                    repeatButton.setBackgroundResource(R.mipmap.light_off);
                }
            }
        }else if(imb_onoff==v){
            // Any value other than "1" becomes "1"; refreshViews then updates the mask and whether
            // the time rows can be tapped.
            if(sleepTime.onoff.equals("1")){
                sleepTime.onoff="0";
            }else{
                sleepTime.onoff="1";
            }
            refreshViews();
        }
    }

    /**
     * The reply comes back through doCallBack on this activity; without a net service nothing is
     * requested, and the cached or default bean stays on screen.
     */
    private void requestSleepList() {
        if (netService != null) {
            netService.requestCloudKeyValue(watchData.getEid(), "SleepList", this);
        }
    }

    /**
     * Reads the cached JSON array string; an empty string or "[]" means nothing was cached, so a
     * default bean is built instead.
     */
    private void loadSleepTime() {
        String cache= myApp.getStringValue(watchData.getEid()+ AppConfig3.KEY_SLEEP_TIME,"");
        if(TextUtils.isEmpty(cache)|| cache.equals("[]")) {
            String starttime= "00";
            // The default start hour depends on the watch model: "00" for 102 and 105; "22" for
            // 302, 303, 303_A02, 707_A03 and for 501 models that are not 505; "21" for all others.
            if(watchData.isDevice102()||watchData.isDevice105()){
                starttime= "00";
            }else if(watchData.isDevice302()||(watchData.isDevice501()&&!watchData.isDevice505())||watchData.isDevice303()|| watchData.isDevice303_A02()||watchData.isDevice707_A03()){
                starttime = "22";
            }else{
                starttime = "21";
            }

            String force_sleep = "0";
            // Either config switch sets force_sleep to "1"; it goes to the constructor together
            // with the start hour, the fixed strings "00", "07", "00" and "1", and a local
            // timestamp.
            if(myApp.getCurWatchConfigData().getSwitch_sleep_power_off_force()
                    || myApp.getCurWatchConfigData().getSwitch_sleep_power_off()){
                force_sleep = "1";
            }
            sleepTime=new SleepTime(starttime,"00","07","00","1",force_sleep,TimeUtil.getTimeStampLocal());
        }else{
            // Only the first element of the cached array is used, which matches the one-element
            // array that saveSleepTimeToCache writes.
            JSONArray array = (JSONArray) JSONValue.parse(cache);
            sleepTime =new SleepTime();
            SleepTime.toBeSleepTimeBean(sleepTime, (JSONObject) array.get(0));
        }
    }

    /**
     * Sends the bean as a map-set for key SleepList with a fresh serial number; the reply arrives
     * in doCallBack.
     */
    private void uploadSleepTime(SleepTime sleepTime) {
        JSONObject jsonObject = new JSONObject();
        SleepTime.toJsonObjectFromSleepTimeBean(jsonObject,sleepTime);
        // onoff is written after the bean conversion, so the sent object carries the bean's
        // current on/off string whatever the converter put there.
        jsonObject.put("onoff",sleepTime.onoff);
        int sn = TimeUtil.generateMsgSN();
        if (netService != null) {
            netService.sendCloudMapSetWithSn(watchData.getEid(), watchData.getFamilyId(), sn, "SleepList",
                    jsonObject.toString(), this);
        }
    }

    /**
     * Handles both cloud replies for this screen by dispatching on CID.
     */
    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        int cid = (int) response.get("CID");
        JSONObject PL = (JSONObject) response.get("PL");
        // The fetch reply: with RC 1 and a non-empty SleepList string, that string is parsed as a
        // single JSON object (not an array, unlike the cache), replaces the bean, is redrawn and
        // is cached again as a one-element array.
        if(cid == 60022){
            int RC = CloudBridgeUtil.getCloudMsgRC(response);
            if (RC == 1) {
                String str=(String)PL.get("SleepList");
                if(str!=null&&!str.equals("[]")) {
                    JSONObject obj=(JSONObject)JSONValue.parse(str);
                    sleepTime =new SleepTime();
                    SleepTime.toBeSleepTimeBean(sleepTime,obj);
                    refreshViews();
                    saveSleepTimeToCache();
                }
            }
        }else if(cid == 60032){
            int RC = CloudBridgeUtil.getCloudMsgRC(response);
            if (RC > 0) {
                refreshViews();
                saveSleepTimeToCache();
                if(isSave){
                    this.finish();
                }
            } else {
                // Failures map to toasts: -200 shows setting_fail, -201 and -202 show no_network,
                // and -12 and every other code show setting_failed_tip.
                if(RC==-200){
                    ToastUtil3.showToast(this, getString(R.string.setting_fail), Toast.LENGTH_SHORT);
                }else if(RC==-201||RC==-202){
                    ToastUtil3.showToast(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
                }else if(RC==-12){
                    ToastUtil3.showToast(this, getString(R.string.setting_failed_tip), Toast.LENGTH_SHORT);
                }else{
                    ToastUtil3.showToast(this, getString(R.string.setting_failed_tip), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
