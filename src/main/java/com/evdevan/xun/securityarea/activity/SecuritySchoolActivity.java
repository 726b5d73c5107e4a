/*
 * Edits a watch's school-guard schedule, which has one main entry (the type "1" time bean) and up
 * to five leave-school entries, and saves it back to the cloud under the key "guard_list_new".
 * onCreate builds the views, checks the school fences and loads the stored list; loadGuardList
 * splits the times into mainTimeBean and leaveTimes, and updateView draws them. Time pickers and
 * LeaveSchoolTimeSetActivity results change those beans in place and turn on the save button.
 * saveGuardList joins the main entry and leave entries back into guardBean before uploading it.
 * Every edit path first checks that the current user is the watch's admin.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.securityarea.adapter.LeaveSchoolTimeAdapter;
import com.evdevan.xun.securityarea.bean.SchoolGuardBean;
import com.evdevan.xun.securityarea.bean.SchoolGuardTimeBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.IsolateData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.minidev.json.JSONObject;

public class SecuritySchoolActivity extends NormalActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private ImageButton backButton;
    private Button saveButton;
    private ToggleButton onOffToggle;
    private ToggleButton holidayToggle;
    private ConstraintLayout mainDurationLayout;
    private TextView mainDurationText;
    private ConstraintLayout mainTimeLayout;
    private TextView mainTimeText;
    private TextView mainRangeText;
    private ConstraintLayout listDurationLayout;
    private TextView daysText;
    private TextView listDurationText;
    private RecyclerView recyclerView;
    private ConstraintLayout addLayout;
    private CardView lastTimeCard;
    private LeaveSchoolTimeAdapter adapter;
    private TextView lastTimeText;
    private View maskView1;
    private View maskView2;
    private View maskView3;
    private View maskView4;

    /**
     * Schedule as loaded from the cloud, or a default built in loadGuardList; stays null until the
     * load callback runs, so the handlers that read it only work after loading.
     */
    private SchoolGuardBean guardBean;
    /**
     * The entry whose type is "1"; updateView, updateMainRange and saveGuardList all expect it to
     * be set.
     */
    private SchoolGuardTimeBean mainTimeBean;
    /**
     * Fallback main and leave entries, used only when the cloud returns no parsable guard list.
     */
    private SchoolGuardTimeBean defaultMainBean = new SchoolGuardTimeBean("0000000010","1","08:00","1111100","18,12");
    private SchoolGuardTimeBean defaultSecondBean = new SchoolGuardTimeBean("0000000020","2","16:00","1111100","6,24");
    /**
     * Working list of all entries; loadGuardList replaces it with guardBean's own list, and
     * saveGuardList rebuilds it as the main entry followed by the leave entries.
     */
    private List<SchoolGuardTimeBean> timesList = new ArrayList<>();
    /**
     * Leave entries shown by the adapter; they are the same objects held in guardBean's times, so
     * duration edits change guardBean directly.
     */
    private List<SchoolGuardTimeBean> leaveTimes = new ArrayList<>();
    /**
     * Row being edited in LeaveSchoolTimeSetActivity, used by onActivityResult to replace or
     * remove that row; it is set to -1 when adding or editing the main entry.
     */
    private int selectedIndex;
    /**
     * Tracks unsaved edits; it is cleared before a save and set again if the save fails.
     */
    private boolean changed = false;
    BralalorApp app;
    private WatchData watch;
    private final static int REQUEST_CODE_SET = 1;
    private final static int REQUEST_CODE_ADD = 2;
    private final static int REQUEST_CODE_MAIN_SET = 3;
    /**
     * Read from the "school" extra, with -1 when the extra is absent.
     */
    private int schoolIndex = -1;
    /**
     * Tells the shared picker callbacks which value is being edited: 2 for the last time, 3 for
     * the main duration, 4 for the leave duration.
     */
    private int pickerType;
    /**
     * Starts true and becomes false only after a successful fence query that does not report both
     * EFID1 and EFID2; it decides whether switching the guard on needs the fence dialog.
     */
    boolean fenceReady = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_school);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.colorWhite00));
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        schoolIndex = getIntent().getIntExtra("school",-1);

        // Without a focused watch there is no eid to query, so the screen closes before any view
        // or network setup.
        if(watch == null) {
            finish();
            return;
        }

        initViews();
        initListener();
        // The fence check runs before the list load; both results arrive later through callbacks.
        queryFenceStatus();
        loadGuardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on resume picks up fences created in SecurityZoneActivity, which the
        // fence dialog opens. On first start this runs right after the check in onCreate.
        queryFenceStatus();
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.btn_okay);
        // Stays disabled until an edit enables it.
        saveButton.setEnabled(false);
        onOffToggle = findViewById(R.id.tb_onoff);
        holidayToggle = findViewById(R.id.tb_holiday);
        mainDurationLayout = findViewById(R.id.cl_mainline_duration);
        mainDurationText = findViewById(R.id.tv_mainline_time);
        mainTimeLayout = findViewById(R.id.cl_mainline_time);
        mainTimeText = findViewById(R.id.tv_mainline_text);
        mainRangeText = findViewById(R.id.tv_mainline_range);
        listDurationLayout = findViewById(R.id.cl_schedule);
        daysText = findViewById(R.id.tv_repeat_days);
        listDurationText = findViewById(R.id.tv_schedule_time);
        recyclerView = findViewById(R.id.rv_list);
        addLayout = findViewById(R.id.cl_add_schedule);
        lastTimeCard = findViewById(R.id.cv_last_time);
        lastTimeText = findViewById(R.id.tv_last_time);
        maskView1 = findViewById(R.id.v_mask1);
        maskView2 = findViewById(R.id.v_mask2);
        maskView3 = findViewById(R.id.v_mask3);
        maskView4 = findViewById(R.id.v_mask4);

        adapter = new LeaveSchoolTimeAdapter(this,leaveTimes);
        LinearLayoutManager manager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Leave rows can be edited only while the guard is switched on; the masks cover
                // the other controls, but this check guards the list itself.
                if(guardBean.getOnoff().equals("1")){
                    if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                        return;
                    }
                    selectedIndex = position;
                    // Union of the day masks of all leave entries, passed along with the entry so
                    // the editor knows which days are already in use.
                    String days = computeLeaveDays();
                    Intent intent = new Intent(SecuritySchoolActivity.this,LeaveSchoolTimeSetActivity.class);
                    intent.putExtra("data",leaveTimes.get(position));
                    intent.putExtra("days",days);
                    // Type 2 marks a leave entry and type 1 the main entry, matching the type
                    // field that loadGuardList uses to split the list.
                    intent.putExtra("type",2);
                    startActivityForResult(intent,REQUEST_CODE_SET);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Duration picker values run from 5 to 60 minutes in steps of 5, which gives 12 choices.
        int minVal = 5;
        int maxVal = 60;
        int step = 5;
        if(v == backButton){
            // Leaving by the back button returns the launch intent, cleaned up by
            // createSafeIntent, without saving.
            setResult(RESULT_OK,createSafeIntent());
            finish();
        }else if(v == saveButton) {
            changed = false;
            saveGuardList();
        }else if(v == mainDurationLayout){
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                return;
            }
            pickerType = 3;
            // The main duration is stored as "before,after" minutes around the report time, so the
            // preselected value is their sum; for example "18,12" preselects 30.
            String[] arr1 = mainTimeBean.getFl().split(",");
            int val =Integer.parseInt(arr1[0])+Integer.parseInt(arr1[1]) ;
            List<String> listVal = new ArrayList<>();
            for (int i = minVal; i <= maxVal;i+=step){
                listVal.add(i+"");
            }
            ArrayList<String> listUnit = new ArrayList<>();
            listUnit.add("分钟");
            ArrayList<String> listLink = new ArrayList<>();
            listLink.add(val+"");
            PickViewSelectDialog dialog = new PickViewSelectDialog<>(SecuritySchoolActivity.this,getString(R.string.fence_time_duration),"",listVal,listUnit,listLink,new PickViewSelectDialog.BtnClick(){

                @Override
                public void onConfirm(@NonNull String value1, @NonNull String value2, @NonNull String value3) {
                    // Both picker branches sit in every callback, and pickerType, which is set
                    // just before the dialog opens, picks the branch.
                    changed = true;
                    saveButton.setEnabled(true);
                    int v = Integer.parseInt(value1);
                    String content = getString(R.string.minute_arg,value1);
                    if(pickerType == 3){
                        mainDurationText.setText(content);
                        // Splits the duration 3:2 into minutes before and after the report time;
                        // for v = 30 this stores "18,12". Every choice is a multiple of 5, so the
                        // integer division loses nothing and the parts add back up to v.
                        mainTimeBean.setFl(3*v/5+","+2*v/5);
                        updateMainRange();
                    }else if(pickerType == 4){
                        listDurationText.setText(content);
                        for(int i=0;i<leaveTimes.size();i++){
                            leaveTimes.get(i).setFl(v/5+","+4*v/5);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();

        }else if(v == mainTimeLayout){
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                return;
            }
            //修改主路程
            selectedIndex = -1;
            Intent intent = new Intent(SecuritySchoolActivity.this,LeaveSchoolTimeSetActivity.class);
            intent.putExtra("data",mainTimeBean);
            List<SchoolGuardTimeBean> list = new ArrayList<>();
            list.add(mainTimeBean);
            intent.putExtra("days",buildDaysString(list));
            intent.putExtra("type",1);
            intent.putExtra("list_size",1);
            startActivityForResult(intent,REQUEST_CODE_MAIN_SET);
        }else if(v == listDurationLayout){
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                return;
            }
            // Shares the onConfirm logic with the main duration picker; 4 selects the leave
            // branch.
            pickerType = 4;
            // Reads the first leave entry to preselect the current duration; without a leave entry
            // there is nothing to set.
            if(leaveTimes.isEmpty()) return;
            String[] arr1 = leaveTimes.get(0).getFl().split(",");
            int val =Integer.parseInt(arr1[0])+Integer.parseInt(arr1[1]) ;
            List<String> listVal = new ArrayList<>();
            for (int i = minVal; i <= maxVal;i+=step){
                listVal.add(i+"");
            }
            ArrayList<String> listUnit = new ArrayList<>();
            listUnit.add("分钟");
            ArrayList<String> listLink = new ArrayList<>();
            listLink.add(val+"");
            PickViewSelectDialog dialog = new PickViewSelectDialog<>(SecuritySchoolActivity.this,"放学路程时间","",listVal,listUnit,listLink,new PickViewSelectDialog.BtnClick(){

                @Override
                public void onConfirm(@NonNull String value1, @NonNull String value2, @NonNull String value3) {
                    changed = true;
                    saveButton.setEnabled(true);
                    int v = Integer.parseInt(value1);
                    if(pickerType == 3){
                        mainDurationText.setText(getString(R.string.minute_arg,value1));
                        mainTimeBean.setFl(3*v/5+","+2*v/5);
                        updateMainRange();
                    }else if(pickerType == 4){
                        listDurationText.setText(getString(R.string.minute_arg,value1));
                        for(int i=0;i<leaveTimes.size();i++){
                            // All leave entries get the same 1:4 split; for v = 30 each gets
                            // "6,24". The split is applied to every row, so the first row is
                            // always a valid source for the shown duration.
                            leaveTimes.get(i).setFl(v/5+","+4*v/5);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();

        }else if(v == addLayout){
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                return;
            }
            // The list holds at most five leave entries.
            if(leaveTimes.size()>=5) {
                ToastUtil3.showToast(this, getString(R.string.zhongxiaosixinglou6));

                return;
            }
            String days = computeLeaveDays();
            // When the entries already cover all seven days, no day is left for a new entry.
            if(days.equals("1111111")){
                Toast.makeText(getApplicationContext(),"没有剩余的离校时间可用",Toast.LENGTH_SHORT).show();
            }else {
                selectedIndex = -1;
                Intent intent = new Intent(SecuritySchoolActivity.this,LeaveSchoolTimeSetActivity.class);
                intent.putExtra("days",days);
                intent.putExtra("type",2);
                startActivityForResult(intent,REQUEST_CODE_ADD);
            }
        }else if(v == lastTimeCard){
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                return;
            }
            // Last time is stored as "HH:mm"; both parts preselect the picker.
            final String[] time = guardBean.getLast_time().split(":");
            pickerType = 2;
            List<String> list1 = new ArrayList<>();
            List<String> list2 = new ArrayList<>();
            // Hours 15 through 22 and zero-padded minutes 00 through 59 are offered. A stored hour
            // outside that range would not match any option.
            for (int i = 15; i < 23; i++) {
                list1.add("" + i);
            }
            for (int i = 0; i < 60; i++) {
                list2.add("" + ((i < 10) ? "0" : "") + i);
            }
            ArrayList<String> listUnit = new ArrayList<>();
            ArrayList<String> listLink = new ArrayList<>();
            listUnit.add("时");
            listUnit.add("分");
            listLink.add(time[0]);
            listLink.add(time[1]);

            PickViewSelectDialog dialog = new PickViewSelectDialog<>(SecuritySchoolActivity.this,getString(R.string.close_time),"",new IsolateData(list1,list2),listUnit,listLink,new PickViewSelectDialog.BtnClick(){

                @Override
                public void onConfirm(@NonNull String value1, @NonNull String value2, @NonNull String value3) {
                    changed = true;
                    saveButton.setEnabled(true);
                    // Stored form "HH:mm", for example "18:05"; the shown text comes from the
                    // hh_mm_to_time string.
                    String contentVal = value1+":"+value2;
                    String content = getString(R.string.hh_mm_to_time,value1,value2);
                    if(pickerType == 0){
                        String contentTime = getString(R.string.reporting_time_text)+content;
                        mainTimeText.setText(contentTime);
                        mainTimeBean.setTime(contentVal);
                        updateMainRange();
                    }else if(pickerType == 2){
                        lastTimeText.setText(content);
                        guardBean.setLast_time(contentVal);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the main guard window by counting fl[0] minutes back and fl[1] minutes forward from
     * the report time. For example 08:00 with "18,12" gives 07:42 and 08:12. Calendar rolls past
     * midnight, so 00:10 with "18,12" starts at 23:52. Each part is formatted to two digits.
     */
    private void updateMainRange() {
        String[] timeVals = mainTimeBean.getFl().split(",");

        Object[] formatArgs = new Object[4];
        NumberFormat nf = new DecimalFormat("00");
        String[] time = mainTimeBean.getTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(time[1]));
        calendar.add(Calendar.MINUTE,-Integer.parseInt(timeVals[0]));
        formatArgs[0] = nf.format(calendar.get(Calendar.HOUR_OF_DAY));
        formatArgs[1] = nf.format(calendar.get(Calendar.MINUTE));
        // The hour and minute are set again because the subtraction above moved the calendar.
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(time[1]));
        calendar.add(Calendar.MINUTE,Integer.parseInt(timeVals[1]));
        formatArgs[2] = nf.format(calendar.get(Calendar.HOUR_OF_DAY));
        formatArgs[3] = nf.format(calendar.get(Calendar.MINUTE));
        mainRangeText.setText(getString(R.string.mainline_range,formatArgs));
    }

    private String computeLeaveDays() {
        return buildDaysString(leaveTimes);
    }

    /**
     * ORs the seven-character day masks of the given entries. For example "1100000" and "0011000"
     * give "1111000". An empty or null list gives "0000000". The first entry seeds the result, and
     * each later '1' overwrites its position, so a '0' is never written over a '1'. Each mask must
     * have at least seven characters.
     */
    private String buildDaysString(List<SchoolGuardTimeBean> list){
        if(list == null || list.isEmpty()) return "0000000";
        String[] arr = new String[7];
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<7;i++){
            arr[i] = list.get(0).getDays().substring(i,i+1);
        }
        for(int i=0;i<list.size();i++){
            for(int j=0;j<7;j++){
                if(list.get(i).getDays().charAt(j) == '1'){
                    arr[j] = list.get(i).getDays().substring(j,j+1);
                }
            }
        }
        for(int k=0;k<7;k++){
            builder.append(arr[k]);
        }
        return builder.toString();
    }

    private void queryFenceStatus() {
        if (app.getNetService() != null) {
            CloudServiceHelper.getInstance(app).getEfenceList(watch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject req, JSONObject resp) {
                    // A failed request leaves fenceReady unchanged. A successful one sets it from
                    // whether both fence ids are present in the payload, and an empty payload
                    // counts as not ready.
                    if (CloudBridgeUtil.getCloudMsgRC(resp) == 1) {
                        JSONObject jPl;
                        jPl = (JSONObject) resp.get("PL");
                        if (jPl != null) {
                            fenceReady = (jPl.get("EFID1") != null && jPl.get("EFID2") != null);
                        } else {
                            fenceReady = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes onoff into guardBean as well as the UI state, so toggling the controls also changes
     * what saveGuardList uploads. The four masks cover the disabled sections.
     */
    private void setControlsEnabled(boolean enable) {
        if(enable){
            guardBean.setOnoff("1");
            mainDurationLayout.setClickable(true);
            mainTimeLayout.setClickable(true);
            listDurationLayout.setClickable(true);
            addLayout.setClickable(true);
            lastTimeCard.setClickable(true);
            setHolidayToggleEnabled(true);
            maskView1.setVisibility(View.GONE);
            maskView2.setVisibility(View.GONE);
            maskView3.setVisibility(View.GONE);
            maskView4.setVisibility(View.GONE);
        }else {
            guardBean.setOnoff("0");
            mainDurationLayout.setClickable(false);
            mainTimeLayout.setClickable(false);
            listDurationLayout.setClickable(false);
            addLayout.setClickable(false);
            lastTimeCard.setClickable(false);
            setHolidayToggleEnabled(false);
            maskView1.setVisibility(View.VISIBLE);
            maskView2.setVisibility(View.VISIBLE);
            maskView3.setVisibility(View.VISIBLE);
            maskView4.setVisibility(View.VISIBLE);
        }
    }

    private void loadGuardList(){
        if(app.getNetService()!=null){
            app.getNetService().getMapValue(watch.getEid(), "guard_list_new", new CloudCallback() {
                @Override
                public void doCallBack(JSONObject req, JSONObject resp) {
                    // A failed load closes the screen, since every handler depends on guardBean.
                    if(CloudBridgeUtil.getCloudMsgRC(resp) != 1){
                        Toast.makeText(getApplicationContext(),getString(R.string.load_failure),Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    JSONObject jPl;
                    jPl = (JSONObject) resp.get("PL");
                    if (jPl != null) {
                        String str = (String)jPl.get("guard_list_new");
                        guardBean = JSON.parseObject(str,SchoolGuardBean.class);
                    }
                    // guardBean stays null when the payload is missing or the string does not
                    // parse, and a default schedule with one main entry and one leave entry is
                    // built instead.
                    if(guardBean == null){
                        timesList.add(defaultMainBean);
                        timesList.add(defaultSecondBean);
                        guardBean = new SchoolGuardBean("0","1","2","0",timesList,
                                "18:00","18:00","0");

                    }
                    // timesList becomes guardBean's own list. Entries of type "1" set
                    // mainTimeBean, and if there are several the last one wins. All other entries
                    // go to leaveTimes.
                    timesList = guardBean.getTimes();
                    for(int i=0;i<timesList.size();i++){
                        if(timesList.get(i).getType().equals("1")){
                            mainTimeBean = guardBean.getTimes().get(i);
                        }else {
                            leaveTimes.add(timesList.get(i));
                        }
                    }
                    // replaceData is handed the adapter's own backing list here.
                    adapter.replaceData(leaveTimes);
                    updateView();
                }
            });
        }
    }

    private void saveGuardList(){
        // Rebuilds the list in a fixed order, main entry first, then leave entries in screen
        // order, so deleted or added leave entries are reflected.
        timesList.clear();
        timesList.add(mainTimeBean);
        timesList.addAll(leaveTimes);
        guardBean.setTimes(timesList);
        if(app.getNetService()!=null){
            app.getNetService().setMapValue(watch.getEid(), watch.getFamilyId (), "guard_list_new", JSON.toJSONString(guardBean), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject req, JSONObject resp) {
                    // Success closes the screen. Failure marks the data as changed again so it can
                    // be retried.
                    if(CloudBridgeUtil.getCloudMsgRC(resp) == 1){
                        Toast.makeText(getApplicationContext(),getString(R.string.save_success),Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        changed = true;
                        Toast.makeText(getApplicationContext(),getString(R.string.save_failure),Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    private void updateView(){
        // setChecked here does not trigger the edit logic, because onCheckedChanged acts only
        // while the toggle is pressed.
        onOffToggle.setChecked(guardBean.getOnoff().equals("1"));
        holidayToggle.setChecked(guardBean.getHoliday_onoff().equals("1"));
        setControlsEnabled(guardBean.getOnoff().equals("1"));
        Object[] args = new Object[1];
        String[] arr1 = mainTimeBean.getFl().split(",");
        // The shown duration is the sum of the before and after parts, for example "18,12" gives
        // 30.
        int val1 =Integer.parseInt(arr1[0])+Integer.parseInt(arr1[1]) ;
        args[0] = val1+"";
        mainDurationText.setText(getString(R.string.minute_arg,args));
        String content = getString(R.string.reporting_time_text)+mainTimeBean.getTime();
        mainTimeText.setText(content);
        updateMainRange();
        updateDaysText(mainTimeBean.getDays());
        // All leave entries share one duration, so the first entry stands for the whole list; with
        // none, the duration row keeps its text.
        if(!leaveTimes.isEmpty()) {
            String[] arr2 = leaveTimes.get(0).getFl().split(",");
            Object[] args2 = new Object[1];
            int val2 =Integer.parseInt(arr2[0])+Integer.parseInt(arr2[1]) ;
            args2[0] = val2+"";
            listDurationText.setText(getString(R.string.minute_arg,args2));
        }
        lastTimeText.setText(guardBean.getLast_time());
    }

    /**
     * Common masks get a single label. Any other mask lists each set day in Monday-to-Sunday order
     * with a leading space, for example "1010000" gives the Monday and Wednesday names.
     */
    private void updateDaysText(String days){
        switch (days){
            case "1111100":
                daysText.setText(getText(R.string.no_weekend));
                break;
            case "1111111":
                daysText.setText(getText(R.string.everyday));
                break;
            case "0000011":
                daysText.setText(getText(R.string.weekend));
                break;
            default:
                String str = (days.substring(0, 1).equals("1") ? " "+getText(R.string.monday):"") +
                    (days.substring(1, 2).equals("1") ? " "+getText(R.string.tuesday):"" )+
                    (days.substring(2, 3).equals("1") ? " "+getText(R.string.wednesday):"") +
                    (days.substring(3, 4).equals("1") ?" "+getText(R.string.thursday):"")  +
                    (days.substring(4, 5).equals("1") ? " "+getText(R.string.friday):"") +
                    (days.substring(5, 6).equals("1") ? " "+getText(R.string.saturday):"")  +
                    (days.substring(6, 7).equals("1") ? " "+getText(R.string.sunday):"");
                daysText.setText(str);
                break;
        }
    }

    /**
     * When disabled, the background is fixed to the pressed or normal drawable so it still shows
     * the checked state; when enabled, the selector drawable follows the state.
     */
    private void setHolidayToggleEnabled(boolean enabled){
        holidayToggle.setClickable(enabled);
        holidayToggle.setEnabled(enabled);
        if(enabled){
            holidayToggle.setBackgroundResource(R.drawable.toggle_selector);
        }else {
            if(holidayToggle.isChecked()){
                holidayToggle.setBackgroundResource(R.drawable.toggle_pressed);
            }else {

                holidayToggle.setBackgroundResource(R.drawable.toggle_normal);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from an edit replaces the row picked in the item click. Result code 2 means
        // the entry was deleted.
        if(requestCode == REQUEST_CODE_SET && resultCode == RESULT_OK){
            SchoolGuardTimeBean bean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            leaveTimes.set(selectedIndex,bean);
            adapter.notifyItemChanged(selectedIndex);
            changed = true;
            saveButton.setEnabled(true);
        }else if(requestCode == REQUEST_CODE_SET && resultCode == 2){
            // the time entry was deleted
            leaveTimes.remove(selectedIndex);
            adapter.notifyItemRemoved(selectedIndex);
            changed = true;
            saveButton.setEnabled(true);
        }else if(requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK){
            SchoolGuardTimeBean bean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            // New entries go to the end of the list, and replaceData refreshes the adapter with
            // leaveTimes.
            leaveTimes.add(bean);
            adapter.replaceData(leaveTimes);
            changed = true;
            saveButton.setEnabled(true);
        }else if(requestCode == REQUEST_CODE_MAIN_SET && resultCode == RESULT_OK){
            // The main entry is replaced with the returned object, and updateView redraws its
            // time, range, duration and days.
            mainTimeBean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            updateView();
            changed = true;
            saveButton.setEnabled(true);
        }
    }

    @Override public void onBackPressed()
    {
        // Same exit as the back button; unsaved edits are dropped.
        setResult(RESULT_OK,createSafeIntent());
        finish();
    }

    /**
     * Reuses the launch intent as the result. It sets an empty ClipData if none is present and
     * clears all four URI grant flags, so the result grants no URI access to the caller.
     */
    private Intent createSafeIntent() {
        Intent nullPopIntent = this.getIntent();
        if (nullPopIntent.getClipData() == null) {
            ClipData clipData = ClipData.newPlainText(null, null);
            nullPopIntent.setClipData(clipData);
        }
        // strip URI permission grant flags from the returned intent
        nullPopIntent.setFlags(nullPopIntent.getFlags() &
                ~(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return nullPopIntent;
    }


    private void initListener() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        mainDurationLayout.setOnClickListener(this);
        mainTimeLayout.setOnClickListener(this);
        listDurationLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        lastTimeCard.setOnClickListener(this);
        onOffToggle.setOnCheckedChangeListener(this);
        holidayToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == onOffToggle){
            // isPressed limits this to user taps, so setChecked calls from code (updateView, admin
            // reverts, dialog buttons) do not run this logic again.
            if (buttonView.isPressed()) {
                if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                    // A non-admin's tap is undone by setting the toggle back.
                    onOffToggle.setChecked(!isChecked);
                    return;
                }

                // Switching on without both school fences asks the user to set them first;
                // switching off never needs the dialog.
                if(isChecked && !fenceReady){
                    new MiCustomDialog.Builder(SecuritySchoolActivity.this)
                            .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                            .setTitle(getString(R.string.fence_tip))
                            .setTvContent(getString(R.string.school_fence_need_set_tip))
                            .setLeftText(getString(R.string.cancel_))
                            .setRightText(getString(R.string.school_fence_set_btn))
                            .setClickListener(new MiCustomDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {
                                    // Cancel undoes the tap and leaves guardBean's onoff as it
                                    // was.
                                    buttonView.setChecked(!buttonView.isChecked());
                                }

                                @Override
                                public void onRightClick() {
                                    // Leaves the guard off and opens the fence screen; onResume
                                    // then checks the fences again.
                                    buttonView.setChecked(false);
                                    setControlsEnabled(false);
                                    Intent intent = new Intent(SecuritySchoolActivity.this,SecurityZoneActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemClick(@NonNull Object object) {

                                }
                            })
                            .setTouchOutsideCancel(false)
                            .create().show();

                }else {
                    // Applies the new state to both the controls and guardBean's onoff, and marks
                    // the change for saving.
                    setControlsEnabled(isChecked);
                    changed = true;
                    saveButton.setEnabled(true);
                }
            }

        }else if(buttonView == holidayToggle){
            if(buttonView.isPressed()) {
                if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.only_host_can_modify_device_info));
                    holidayToggle.setChecked(!isChecked);
                    return;
                }
                // Stored as "1" or "0", the same form updateView reads back.
                if (isChecked) {
                    guardBean.setHoliday_onoff("1");
                } else {
                    guardBean.setHoliday_onoff("0");
                }
                changed = true;
                saveButton.setEnabled(true);
            }
        }
    }

}
