/*
 * Edits the school guard settings of the user's focused watch and writes them back to the cloud.
 * fetchGuardList reads the JSON value under the map key "guard_list_new" into schoolGuard. It
 * splits the entries into arrive entries (type "1") and guard entries (every other type), each
 * list shown by its own adapter. Admin-only handlers change durations, days, the last time, the
 * holiday and alert switches and the travel mode, and each change enables Save. When the alert is
 * on and fences exist, Save plans a route from the family fence to the school fence, sends its
 * points and duration, and only then calls saveSettings; otherwise it saves directly. Most
 * handlers dereference schoolGuard and the first entry of each list, so they assume
 * fetchGuardList's callback has already run.
 */
package com.evdevan.xun.securityarea.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.securityarea.adapter.ArriveSchoolTimeAdapter;
import com.evdevan.xun.securityarea.adapter.GuardSchoolTimeAdapter;
import com.evdevan.xun.securityarea.bean.LeaveSchoolTimeSummaryBean;
import com.evdevan.xun.securityarea.bean.NormalEFBean;
import com.evdevan.xun.securityarea.bean.SchoolGuardBean;
import com.evdevan.xun.securityarea.bean.SchoolGuardTimeBean;
import com.evdevan.xun.securityarea.bean.TimeTableBean;
import com.evdevan.xun.securityarea.view.TimeWheelDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

public class SecurityGuardSchoolActivity extends NormalAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Application object used for the admin check, the net service and the current user's focused
     * watch.
     */
    BralalorApp app;
    private ImageButton back;
    private Button save;
    private ToggleButton onOff, holiday;
    private TimeWheelDialog timePicker;
    private TextView arriveDuration, guardDuration, lastTime;
    private ConstraintLayout arriveDurationLy, guardDurationLy, addGuardLy, alertTimeLy, addArriveLy;
    private RecyclerView guardList, arriveList;

    private CardView travel_mode_cardview;
    private TextView travel_mode;//出行方式

    /**
     * Overlay views that setControlsEnabled shows while the guard is off and hides while it is on.
     */
    private View lockView1, lockView2, lockView3, lockView4, lockView5;

    private GuardSchoolTimeAdapter guardSchoolTimeAdapter;
    private ArriveSchoolTimeAdapter arriveSchoolTimeAdapter;
    private WatchData watch;
    private SchoolGuardBean schoolGuard;
    private ToggleButton alert;

    /**
     * Fallback arrive entry, used when the stored value has no arrive entry or cannot be read. Its
     * fl "18,12" is read by updateView as 18 + 12 = 30 minutes, and its days "1111100" has '1' in
     * the first five of the seven day slots.
     */
    private SchoolGuardTimeBean defaultArriveTime = new SchoolGuardTimeBean("0000000010", "1", "08:00", "1111100", "18,12");
    /**
     * Fallback guard entry; its fl "6,24" also reads as 30 minutes, split in the guard ratio that
     * the duration picker callback uses.
     */
    private SchoolGuardTimeBean defaultGuardTime = new SchoolGuardTimeBean("0000000020", "2", "16:00", "1111100", "6,24");

    /**
     * Combined list. fetchGuardList reassigns it to the bean's times list, and saveSettings clears
     * it and refills it with the arrive entries first, then the guard entries, before uploading.
     */
    private List<SchoolGuardTimeBean> allTimes = new ArrayList<>();
    /**
     * These two lists are the same objects handed to the adapters, so set, add and remove on them
     * show up after the matching notify or replaceData call.
     */
    private List<SchoolGuardTimeBean> guardTimes = new ArrayList<>();
    private List<SchoolGuardTimeBean> arriveTimes = new ArrayList<>();

    /**
     * Tells the shared dialog callbacks which field to update. Each dialog opener sets it just
     * before it shows its dialog.
     */
    private int pickerType; // 2,setLastTime 3,arriveDuration 4,guardDuration

    private List<LeaveSchoolTimeSummaryBean> timesDatas = new ArrayList<>();
    private List<TimeTableBean> timeTable = new ArrayList<>();
    /**
     * One parsed fence bean per entry of the fence response; parseEfLocations reads it.
     */
    private List<NormalEFBean> efList;
    /**
     * Route endpoints taken from the family fence (from) and the school fence (to) by
     * parseEfLocations.
     */
    private LatLng fromLatLng, toLatLng;
    /**
     * Filled by planRoute with one "longitude,latitude" string per waypoint (longitude first) and
     * sent as route_points.
     */
    private List<String> routePointsList = new ArrayList<>();//路线点信息
    /**
     * Duration of the first route line from the last route search, sent as "time".
     */
    private int routeTime = 0;
    private boolean isLoading = false;
    /**
     * Position of the entry being edited in LeaveSchoolTimeSetActivity. onActivityResult uses it
     * for request codes 1 (guard) and 4 (arrive) to replace or remove that entry.
     */
    private int guardItemIndex, arriveItemIndex;
    /**
     * Starts true and is updated only by a successful fence fetch. It is true only when the fence
     * payload has both EFID1 and EFID2; when false, switching on or saving with the alert asks the
     * user to set up fences.
     */
    boolean hasEF = true;
    /**
     * Minute choices for the duration pickers, filled in onCreate with "5" to "60" in steps of 5
     * (12 values).
     */
    private ArrayList<String> options3 = new ArrayList<>();

    /**
     * Routes clicks on the back, save and row views to onClick, and changes of the on/off and
     * holiday toggles to onCheckedChanged. The alert toggle and the list items get their own
     * listeners in initViews.
     */
    private void initListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        arriveDurationLy.setOnClickListener(this);
        guardDurationLy.setOnClickListener(this);
        addGuardLy.setOnClickListener(this);
        alertTimeLy.setOnClickListener(this);
        addArriveLy.setOnClickListener(this);
        onOff.setOnCheckedChangeListener(this);
        holiday.setOnCheckedChangeListener(this);
    }

    /**
     * Confirm handler of the time wheel. It acts only when pickerType is 2: the raw "hour:minute"
     * text goes into the bean as last_time, and the formatted string goes to the label.
     */
    private View.OnClickListener timePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isLoading = true;
            String timeStr1 = timePicker.getHour() + ":" + timePicker.getMinute();
            String timeStr2 = getString(R.string.leave_school_save_time, timePicker.getHour(), timePicker.getMinute());
            if (pickerType == 2) {
                lastTime.setText(timeStr2);
                schoolGuard.setLast_time(timeStr1);
                save.setEnabled(true);
            }
            timePicker.dismiss();
        }
    };

    /**
     * Shared confirm handler of the two duration pickers. The chosen total is split into the two
     * comma-separated parts of fl for every entry of one list, so all entries of that list share
     * one duration.
     */
    private PickViewSelectDialog.BtnClick callback = new PickViewSelectDialog.BtnClick() {
        @Override
        public void onConfirm(@NonNull String minutes, @NonNull String second, @NonNull String third) {
            isLoading = true;
            // minutes comes from options3, so it is a multiple of 5 from 5 to 60.
            int t = Integer.parseInt(minutes);
            String time = getString(R.string.leave_school_save_minute, minutes);
            if (pickerType == 3) {
                arriveDuration.setText(time);
                for (int i = 0; i < arriveTimes.size(); i++) {
                    // Arrive entries split the total 3:2. For example, 30 gives "18,12" and 25
                    // gives "15,10". Because t is a multiple of 5, both divisions are exact and
                    // the parts always sum back to t, which is how updateView reads the total.
                    String fl = t * 3 / 5 + "," + t * 2 / 5;
                    arriveTimes.get(i).setFl(fl);
                }
                arriveSchoolTimeAdapter.notifyDataSetChanged();
                save.setEnabled(true);
            } else if (pickerType == 4) {
                guardDuration.setText(time);
                for (int i = 0; i < guardTimes.size(); i++) {
                    // Guard entries split the total 1:4. For example, 30 gives "6,24" and 5 gives
                    // "1,4"; the parts again sum to t.
                    String fl = t / 5 + "," + t * 4 / 5;
                    guardTimes.get(i).setFl(fl);
                }
                guardSchoolTimeAdapter.notifyDataSetChanged();
                save.setEnabled(true);
            }
        }

        @Override
        public void onCancel() {

        }
    };


    /**
     * Looks up the views and wires the alert toggle, both lists and the travel mode card. Save
     * starts disabled and is enabled by any later edit or result.
     */
    private void initViews() {

        back = findViewById(R.id.iv_back);
        save = findViewById(R.id.btn_save);
        save.setEnabled(false);
        onOff = findViewById(R.id.switch_leave_school_time_open);
        holiday = findViewById(R.id.switch_leave_school_time_holiday_open);
        arriveDurationLy = findViewById(R.id.ly_progress);
        arriveDuration = findViewById(R.id.tv_leave_school_minute);
        guardDurationLy = findViewById(R.id.ly_secret_time);
        guardDuration = findViewById(R.id.tv_leave_school_secret_minute);
        guardList = findViewById(R.id.rv_leave_school_time);
        addGuardLy = findViewById(R.id.add_aw_ly);
        alertTimeLy = findViewById(R.id.ly_alarm_time);
        lastTime = findViewById(R.id.tv_leave_school_time);
        lockView1 = findViewById(R.id.lockv1);
        lockView2 = findViewById(R.id.lockv2);
        lockView3 = findViewById(R.id.lockv3);
        lockView4 = findViewById(R.id.lockv4);
        lockView5 = findViewById(R.id.lockv5);
        arriveList = findViewById(R.id.rv_arrive_school_time);
        addArriveLy = findViewById(R.id.add_ah_ly);

        alert = findViewById(R.id.switch_leave_school_time_alert_open);
        alert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out programmatic setChecked calls, such as the ones updateView
                // makes when it loads the bean, so only a user touch changes alert_onoff.
                if(buttonView.isPressed()) {
                    if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                        alert.setChecked(!isChecked);
                        return;
                    }
                    schoolGuard.setAlert_onoff(isChecked?"1":"0");
                    save.setEnabled(true);
                }
            }
        });
        arriveSchoolTimeAdapter = new ArriveSchoolTimeAdapter(this, arriveTimes);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        arriveList.setLayoutManager(layoutManager1);
        arriveList.setAdapter(arriveSchoolTimeAdapter);
        arriveSchoolTimeAdapter.bindToRecyclerView(arriveList);
        // Edits an arrive entry only while the guard is on and the user is an admin. It passes the
        // entry, the union of days over all arrive entries, type 1 and the list size. The result
        // comes back as request code 4.
        arriveSchoolTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (schoolGuard.getOnoff().equals("1")) {
                    if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                        return;
                    }
                    arriveItemIndex = position;
                    String days = buildDaysString(arriveTimes);
                    Intent intent = new Intent(SecurityGuardSchoolActivity.this, LeaveSchoolTimeSetActivity.class);
                    intent.putExtra("data", (Serializable) arriveTimes.get(position));
                    intent.putExtra("days", days);
                    intent.putExtra("type", 1);
                    intent.putExtra("list_size", arriveTimes.size());
                    startActivityForResult(intent, 4);
                }
            }
        });
        guardSchoolTimeAdapter = new GuardSchoolTimeAdapter(this, guardTimes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        guardList.setLayoutManager(layoutManager);
        guardList.setAdapter(guardSchoolTimeAdapter);
        guardSchoolTimeAdapter.bindToRecyclerView(guardList);
        // Same as the arrive handler but for guard entries, with type 2 and request code 1.
        guardSchoolTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (schoolGuard.getOnoff().equals("1")) {
                    if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                        return;
                    }
                    guardItemIndex = position;
                    String days = buildDaysString(guardTimes);
                    Intent intent = new Intent(SecurityGuardSchoolActivity.this, LeaveSchoolTimeSetActivity.class);
                    intent.putExtra("data", (Serializable) guardTimes.get(position));
                    intent.putExtra("days", days);
                    intent.putExtra("type", 2);
                    intent.putExtra("list_size", guardTimes.size());
                    startActivityForResult(intent, 1);
                }
            }
        });

        travel_mode_cardview = findViewById(R.id.travel_mode_cardview);
        travel_mode_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityGuardSchoolActivity.this, TravelModeSettingActivity.class);
                if(schoolGuard != null) {
                    // travel_mode is stored as "1" to "3", and the setting screen gets a
                    // zero-based index; the result for request code 3 adds the 1 back.
                    intent.putExtra("travel_mode", Integer.parseInt(schoolGuard.getTravel_mode()) - 1);
                }
                startActivityForResult(intent, 3);
            }
        });
        travel_mode = findViewById(R.id.travel_mode);


    }

    /**
     * Finishes right away when there is no focused watch, before any view or handler is set up, so
     * later code can use watch. The two fetches are asynchronous, and schoolGuard stays null until
     * the guard list callback runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_school_time);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.qq));
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();
        if (watch == null) {
            finish();
            return;
        }
        initViews();
        initListener();
        fetchEfInfo();
        this.fetchGuardList();
        for(int i=5; i<=60; i+=5) {
            options3.add(i+"");
        }
    }
    /**
     * Fetches the fences again each time the screen resumes, so a return from SecurityZoneActivity
     * (opened from showDisableConfirm) updates hasEF and the route endpoints. Together with
     * onCreate, the fences are fetched twice at startup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchEfInfo();
    }
    /**
     * Returns the union of the seven-character day masks of the given entries. It seeds each slot
     * from the first entry, then sets a slot to '1' when any entry has '1' there. For example,
     * "1111100" and "0000011" give "1111111". It needs a non-empty list and day strings of at
     * least seven characters.
     */
    private String buildDaysString (List<SchoolGuardTimeBean> timesList) {
        String[] days = new String[7];
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 7;i++) {
            days[i] = timesList.get(0).getDays().substring(i,i+1);
        }
        for (int i = 0; i < timesList.size(); i++) {
            for (int m = 0; m < 7; m++) {
                if (timesList.get(i).getDays().charAt(m) == '1')
                    days[m] = timesList.get(i).getDays().substring(m,m+1);
            }
        }
        for (int i = 0; i < 7; i++) {
            stringBuilder.append(days[i]);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        // Back returns RESULT_OK with the sanitized launching intent and does not save pending
        // edits.
        if (v == back) {
            setResult(RESULT_OK, createSafeIntent());
            finish();
        } else if (v == save) {
            isLoading = false;
            if (alert.isChecked()) {
                if (!hasEF) {
                    showDisableConfirm(null);
                } else {
                   planRoute();
                }
            } else {
                saveSettings();
            }
        } else if (v == arriveDurationLy) {
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                return;
            }
            pickerType = 3;
            // The current total is read from the first arrive entry only; for example, "18,12"
            // gives 30. It is passed to the dialog as the second option list.
            String[] arrive = arriveTimes.get(0).getFl().split(",");
            int minute = Integer.parseInt(arrive[0]) + Integer.parseInt(arrive[1]);

            ArrayList<String> options1Items01 = new ArrayList<>();
            options1Items01.add(getString(R.string.stay_alive_watch_minute));
            ArrayList<String> options2Items01 = new ArrayList<>();
            options2Items01.add(String.valueOf(minute));
            PickViewSelectDialog oneItemsPickView = new PickViewSelectDialog<>(this, getString(R.string.security_area_school_arrive_duration), "", options3,
                    options1Items01, options2Items01, callback);
            oneItemsPickView.show();
        } else if (v == addArriveLy) {
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                return;
            }
            String days = buildDaysString(arriveTimes);
            // When the union of days is already "1111111", every weekday is covered and a toast is
            // shown instead of opening the editor. A new arrive entry comes back as request code
            // 5.
            if (!days.equals("1111111")) {
                guardItemIndex = -1;
                Intent intent = new Intent(SecurityGuardSchoolActivity.this, LeaveSchoolTimeSetActivity.class);
                intent.putExtra("list_size", arriveTimes.size());
                intent.putExtra("days", days);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 5);
            } else {
                Toast.makeText(getApplicationContext(), "没有剩余的到校时间可用", Toast.LENGTH_SHORT).show();
            }
        } else if (v == guardDurationLy) {
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                return;
            }
            pickerType = 4;
            // Like the arrive duration row, this reads the current total from the first guard
            // entry and shows the same 5-to-60 minute options.
            String[] guard = guardTimes.get(0).getFl().split(",");
            int minute = Integer.parseInt(guard[0]) + Integer.parseInt(guard[1]);

            ArrayList<String> options1Items01 = new ArrayList<>();
            options1Items01.add(getString(R.string.stay_alive_watch_minute));
            ArrayList<String> options2Items01 = new ArrayList<>();
            options2Items01.add(String.valueOf(minute));
            PickViewSelectDialog oneItemsPickView = new PickViewSelectDialog<>(this, getString(R.string.security_area_school_guard_duration), "", options3,
                    options1Items01, options2Items01, callback);
            oneItemsPickView.show();
        } else if (v == addGuardLy) {
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                return;
            }
            String days = buildDaysString(guardTimes);
            // New guard entries are refused the same way when all seven days are covered; a new
            // guard entry comes back as request code 2.
            if (!days.equals("1111111")) {
                guardItemIndex = -1;
                Intent intent = new Intent(SecurityGuardSchoolActivity.this, LeaveSchoolTimeSetActivity.class);
                intent.putExtra("list_size", guardTimes.size());
                intent.putExtra("days", days);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(getApplicationContext(), "没有剩余的离校时间可用", Toast.LENGTH_SHORT).show();
            }
        } else if (v == alertTimeLy) {
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                return;
            }
            // last_time is expected as "hour:minute"; its two parts seed the time wheel, and the
            // result goes through timePickerListener with pickerType 2.
            String[] time = schoolGuard.getLast_time().split(":");
            pickerType = 2;
            timePicker = new TimeWheelDialog(this, 2, time[0], time[1], timePickerListener);
            timePicker.show();
        }
    }

    /**
     * The system back button behaves like the back icon: it returns RESULT_OK without saving.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, createSafeIntent());
        finish();
    }
    /**
     * Reuses the launching intent as the result. It gives the intent an empty plain-text ClipData
     * when it has none and clears the four URI-grant flags, so the returned intent carries no URI
     * permission grants. Because getIntent() is changed in place, later reads of it see the new
     * flags.
     */
    private Intent createSafeIntent() {
        Intent intent1 = getIntent();
        if (intent1.getClipData() == null) {
            ClipData clipData = ClipData.newPlainText(null, null);
            intent1.setClipData(clipData);
        }
        int flags = intent1.getFlags();
        flags &= ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent1.setFlags(flags);
        return intent1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == onOff) {
            // Only user presses count. Before the guard list has loaded, and for non-admins, the
            // switch is flipped back. With fences present, the switch state goes into the bean
            // through setControlsEnabled; without fences the confirm dialog decides.
            if(buttonView.isPressed()) {
                if (schoolGuard == null) {
                    onOff.setChecked(!isChecked);
                    return;
                }
                if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                    onOff.setChecked(!isChecked);
                    return;
                }
                if (!hasEF) {
                    showDisableConfirm(buttonView);
                } else {
                    setControlsEnabled(isChecked);
                    save.setEnabled(true);
                }
            }
        } else if (buttonView == holiday) {
            // Writes holiday_onoff as "1" or "0" from the new state; the switch is flipped back
            // for non-admins.
            if(buttonView.isPressed()) {
                if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.go_to_manager_first));
                    holiday.setChecked(!isChecked);
                    return;
                }
                if (isChecked) {
                    schoolGuard.setHoliday_onoff("1");
                } else {
                    schoolGuard.setHoliday_onoff("0");
                }
                save.setEnabled(true);
            }
        }
    }

    /**
     * Writes onoff into the bean as well as locking or unlocking the controls, so every caller
     * also changes what saveSettings uploads. The lockView1 to lockView5 views are shown only while the guard is
     * off.
     */
    private void setControlsEnabled(boolean enabled) {
        if (enabled) {
            schoolGuard.setOnoff("1");
            arriveDurationLy.setClickable(true);
            addArriveLy.setClickable(true);
            guardDurationLy.setClickable(true);
            addGuardLy.setClickable(true);
            alertTimeLy.setClickable(true);
            // The holiday and alert toggles are also enabled or disabled, not just made clickable
            // or not, so their look follows the guard state; the layout rows only change
            // clickability.
            holiday.setClickable(true);
            holiday.setEnabled(true);
            alert.setClickable(true);
            alert.setEnabled(true);
            travel_mode_cardview.setClickable(true);
            lockView1.setVisibility(View.GONE);
            lockView2.setVisibility(View.GONE);
            lockView3.setVisibility(View.GONE);
            lockView4.setVisibility(View.GONE);
            lockView5.setVisibility(View.GONE);
        } else {
            schoolGuard.setOnoff("0");
            arriveDurationLy.setClickable(false);
            addArriveLy.setClickable(false);
            guardDurationLy.setClickable(false);
            addGuardLy.setClickable(false);
            alertTimeLy.setClickable(false);
            holiday.setClickable(false);
            holiday.setEnabled(false);
            alert.setClickable(false);
            alert.setEnabled(false);
            travel_mode_cardview.setClickable(false);
            lockView1.setVisibility(View.VISIBLE);
            lockView2.setVisibility(View.VISIBLE);
            lockView3.setVisibility(View.VISIBLE);
            lockView4.setVisibility(View.VISIBLE);
            lockView5.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Asynchronous fence fetch for the watch. It does nothing without a net service or when the
     * result code is not 1, so hasEF keeps its previous value. A null payload sets hasEF false.
     * Every payload entry, including keys other than EFID1 and EFID2, is parsed into efList.
     */
    private void fetchEfInfo() {
        if (app.getNetService() != null) {
            CloudServiceHelper.getInstance(app).getEfList(watch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                    if (CloudBridgeUtil.getCloudMsgRC(responseObj) == 1) {
                        JSONObject jsonObject = (JSONObject) responseObj.get("PL");
                        if (jsonObject != null) {
                            if (jsonObject.get("EFID1") != null && jsonObject.get("EFID2") != null) {
                                hasEF = true;
                            } else {
                                hasEF = false;
                            }
                            efList = new ArrayList<>();
                            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                                // Each entry value is turned into text with String.valueOf and
                                // parsed again with fastjson into a NormalEFBean.
                                NormalEFBean normalEFBean = JSON.parseObject(String.valueOf(entry.getValue()), NormalEFBean.class);
                                efList.add(normalEFBean);
                            }
                            parseEfLocations();
                        } else {
                            hasEF = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Picks the route endpoints by fence name, comparing against the localized family and school
     * fence names. If several fences share a name, the last one wins. It leaves fromLatLng and
     * toLatLng unchanged when hasEF is false or no name matches.
     */
    private void parseEfLocations() {
        if (!hasEF) {
            return;
        }
        for (int i = 0; i < efList.size(); i++) {
            if (efList.get(i).getName().equals(getString(R.string.security_fence_type_family))) {
                double lat = efList.get(i).getBdLat();
                double lng = efList.get(i).getBdLng();
                fromLatLng = new LatLng(lat, lng);
            } else if (efList.get(i).getName().equals(getString(R.string.security_fence_type_school))) {
                double lat = efList.get(i).getBdLat();
                double lng = efList.get(i).getBdLng();
                toLatLng = new LatLng(lat, lng);
            }
        }
    }


    /**
     * Loads the stored guard settings once, from onCreate. A missing payload or a parse that
     * yields null falls back to a bean built from the two default entries. The lists are appended
     * to without being cleared, so a second call would duplicate the entries.
     */
    private void fetchGuardList() {
        if (app.getNetService() != null) {
            app.getNetService().getMapValue(watch.getEid(), "guard_list_new", new CloudCallback() {
                @Override
                public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                    if (CloudBridgeUtil.getCloudMsgRC(responseObj) != 1) {
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) responseObj.get("PL");
                    if (jsonObject != null) {
                        schoolGuard = JSON.parseObject((String) jsonObject.get("guard_list_new"), SchoolGuardBean.class);
                    }
                    if (schoolGuard == null) {
                        allTimes.add(defaultArriveTime);
                        allTimes.add(defaultGuardTime);
                        schoolGuard = new SchoolGuardBean("0", "1", "2", "0", allTimes, "18:00", "18:00", "1");
                    }
                    // From here on, allTimes refers to the bean's own times list, the one
                    // saveSettings later clears and refills.
                    allTimes = schoolGuard.getTimes();
                    for (int i = 0; i < allTimes.size(); i++) {
                        if (allTimes.get(i).getType().equals("1")) {
                            arriveTimes.add(allTimes.get(i));
                        } else {
                            guardTimes.add(allTimes.get(i));
                        }
                    }
                    // An empty side gets its default entry so that updateView, the duration
                    // pickers and buildDaysString can read index 0. Entries removed later in
                    // onActivityResult can empty a list again.
                    if (arriveTimes.size() == 0) {
                        arriveTimes.add(defaultArriveTime);
                    }
                    if (guardTimes.size() == 0) {
                        guardTimes.add(defaultGuardTime);
                    }
                    arriveSchoolTimeAdapter.replaceData(arriveTimes);
                    guardSchoolTimeAdapter.replaceData(guardTimes);
                    updateView();
                }
            });
        }
    }

    /**
     * Copies the bean into the views. travel_mode "1" shows drive, "2" walk and "3" bike, and null
     * or any other value shows walk. The three toggles and the control lock follow onoff,
     * holiday_onoff and alert_onoff.
     */
    private void updateView() {
        String travelMode = getString(R.string.travel_mode_walk);
        if(schoolGuard.getTravel_mode() != null){
            if (schoolGuard.getTravel_mode().equals("1")){
                travelMode = getString(R.string.travel_mode_drive);
            }else if(schoolGuard.getTravel_mode().equals("2")){
                travelMode = getString(R.string.travel_mode_walk);
            }else if(schoolGuard.getTravel_mode().equals("3")){
                travelMode = getString(R.string.travel_mode_bike);
            }
        }
        travel_mode.setText(travelMode);

        boolean calme = schoolGuard.getOnoff().equals("1") ? true : false;
        setControlsEnabled(calme);
        onOff.setChecked(schoolGuard.getOnoff().equals("1") ? true : false);
        holiday.setChecked(schoolGuard.getHoliday_onoff().equals("1") ? true : false);
        alert.setChecked(schoolGuard.getAlert_onoff().equals("1") ? true : false);
        // Each total is read from the first entry's fl and tolerates a missing or empty part. For
        // example, "6,24" gives 30, "30" gives 30 and "" gives 0.
        String[] arrive = arriveTimes.get(0).getFl().split(",");
        int arriveDurationInt = 0;
        if (arrive.length > 0 && !TextUtils.isEmpty(arrive[0])) {
            arriveDurationInt += Integer.parseInt(arrive[0]);
        }
        if (arrive.length > 1 && !TextUtils.isEmpty(arrive[1])) {
            arriveDurationInt += Integer.parseInt(arrive[1]);
        }
        arriveDuration.setText(getString(R.string.leave_school_save_minute, String.valueOf(arriveDurationInt)));
        String[] guard = guardTimes.get(0).getFl().split(",");
        int guardDurationInt = 0;
        if (guard.length > 0 && !TextUtils.isEmpty(guard[0])) {
            guardDurationInt += Integer.parseInt(guard[0]);
        }
        if (guard.length > 1 && !TextUtils.isEmpty(guard[1])) {
            guardDurationInt += Integer.parseInt(guard[1]);
        }
        guardDuration.setText(getString(R.string.leave_school_save_minute, String.valueOf(guardDurationInt)));
        lastTime.setText(schoolGuard.getLast_time());
        // Five or more guard entries hide both the last-time row and the add-guard row, and five
        // or more arrive entries hide the add-arrive row. This is what caps each list at five
        // through the add buttons.
        if (guardTimes.size() >= 5) {
            alertTimeLy.setVisibility(View.GONE);
        } else {
            alertTimeLy.setVisibility(View.VISIBLE);
        }
        if (guardTimes.size() >= 5) {
            addGuardLy.setVisibility(View.GONE);
        } else {
            addGuardLy.setVisibility(View.VISIBLE);
        }
        if (arriveTimes.size() >= 5) {
            addArriveLy.setVisibility(View.GONE);
        } else {
            addArriveLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 edits a guard entry (RESULT_OK replaces it, result 2 removes it), 2
        // adds a guard entry, 3 sets the travel mode, 4 edits an arrive entry (replace or remove),
        // and 5 adds an arrive entry.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            SchoolGuardTimeBean guardTimeBean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            guardTimes.set(guardItemIndex, guardTimeBean);
            guardSchoolTimeAdapter.notifyItemChanged(guardItemIndex);
            save.setEnabled(true);
        } else if (requestCode == 1 && resultCode == 2) {
            guardTimes.remove(guardItemIndex);
            guardSchoolTimeAdapter.notifyItemRemoved(guardItemIndex);
            save.setEnabled(true);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            SchoolGuardTimeBean guardTimeBean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            guardTimes.add(guardTimeBean);
            guardSchoolTimeAdapter.replaceData(guardTimes);
            save.setEnabled(true);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The setting screen returns a zero-based index, which is stored one-based: 0 becomes
            // "1" (drive), 1 "2" (walk) and 2 "3" (bike). A missing extra also defaults to 0,
            // which is drive.
            int travelMode = data.getIntExtra("travel_mode", 0);
            schoolGuard.setTravel_mode(String.valueOf(travelMode+1));
            save.setEnabled(true);
            String travelMode1 = getString(R.string.travel_mode_walk);
            if(schoolGuard.getTravel_mode().equals("1")){
                travelMode1 = getString(R.string.travel_mode_drive);
            }else if(schoolGuard.getTravel_mode().equals("2")){
                travelMode1 = getString(R.string.travel_mode_walk);
            }else if(schoolGuard.getTravel_mode().equals("3")){
                travelMode1 = getString(R.string.travel_mode_bike);
            }
            travel_mode.setText(travelMode1);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            SchoolGuardTimeBean guardTimeBean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            arriveTimes.set(arriveItemIndex, guardTimeBean);
            arriveSchoolTimeAdapter.notifyItemChanged(arriveItemIndex);
            save.setEnabled(true);
        } else if (requestCode == 4 && resultCode == 2) {
            arriveTimes.remove(arriveItemIndex);
            arriveSchoolTimeAdapter.notifyItemRemoved(arriveItemIndex);
            save.setEnabled(true);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            SchoolGuardTimeBean guardTimeBean = (SchoolGuardTimeBean) data.getSerializableExtra("data");
            arriveTimes.add(guardTimeBean);
            arriveSchoolTimeAdapter.replaceData(arriveTimes);
            save.setEnabled(true);
        }
        // After any result, the add rows are shown or hidden again by the five-entry limit. The
        // last-time row is left as updateView set it.
        if (guardTimes.size() >= 5) {
            addGuardLy.setVisibility(View.GONE);
        } else {
            addGuardLy.setVisibility(View.VISIBLE);
        }
        if (arriveTimes.size() >= 5) {
            addArriveLy.setVisibility(View.GONE);
        } else {
            addArriveLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs one route search between the family and school fences, with the mode chosen by
     * travel_mode. Each handled result destroys the search first, then keeps only the first route
     * line: every step's waypoints are flattened into routePointsList and its duration goes into
     * routeTime. sendRouteInfo is then posted to the handler of the thread running the callback.
     * No route gives a toast, and nothing is saved.
     */
    private void planRoute() {
        final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                LogUtil.e("onGetWalkingRouteResult");
                routePlanSearch.destroy();
                if (walkingRouteResult.getRouteLines() != null && walkingRouteResult.getRouteLines().size() > 0) {
                    routePointsList.clear();
                    List<WalkingRouteLine.WalkingStep> stepList = walkingRouteResult.getRouteLines().get(0).getAllStep();
                    for(int i=0; i<stepList.size(); i++){
                        List<LatLng> ps = stepList.get(i).getWayPoints();
                        for(int j=0; j<ps.size(); j++){
                            String pointsStr = ps.get(j).longitude + "," + ps.get(j).latitude;
                            routePointsList.add(pointsStr);
                        }
                    }
                    routeTime = walkingRouteResult.getRouteLines().get(0).getDuration();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            sendRouteInfo();
                        }
                    });
                } else {
                    ToastUtil3.showToast(SecurityGuardSchoolActivity.this, getString(R.string.route_time_error));
                }
            }

            // The transit, mass transit, indoor and integral callbacks stay empty because
            // planRoute never requests those searches.
            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                LogUtil.e("onGetDrivingRouteResult");
                routePlanSearch.destroy();
                if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    routePointsList.clear();
                    List<DrivingRouteLine.DrivingStep> stepList = drivingRouteResult.getRouteLines().get(0).getAllStep();
                    for(int i=0; i<stepList.size(); i++){
                        List<LatLng> ps = stepList.get(i).getWayPoints();
                        for(int j=0; j<ps.size(); j++){
                            String pointsStr = ps.get(j).longitude + "," + ps.get(j).latitude;
                            routePointsList.add(pointsStr);
                        }
                    }
                    routeTime = drivingRouteResult.getRouteLines().get(0).getDuration();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            sendRouteInfo();
                        }
                    });
                } else {
                    ToastUtil3.showToast(SecurityGuardSchoolActivity.this, getString(R.string.route_time_error));
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                LogUtil.e("onGetBikingRouteResult");
                routePlanSearch.destroy();
                if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
                    routePointsList.clear();
                    List<BikingRouteLine.BikingStep> stepList = bikingRouteResult.getRouteLines().get(0).getAllStep();
                    for(int i=0; i<stepList.size(); i++){
                        List<LatLng> ps = stepList.get(i).getWayPoints();
                        for(int j=0; j<ps.size(); j++){
                            String pointsStr = ps.get(j).longitude + "," + ps.get(j).latitude;
                            routePointsList.add(pointsStr);
                        }
                    }
                    routeTime = bikingRouteResult.getRouteLines().get(0).getDuration();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            sendRouteInfo();
                        }
                    });
                } else {
                    ToastUtil3.showToast(SecurityGuardSchoolActivity.this, getString(R.string.route_time_error));
                }
            }

            @Override
            public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

            }

        });

        PlanNode from = PlanNode.withLocation(fromLatLng);
        PlanNode to = PlanNode.withLocation(toLatLng);
        // Any travel_mode other than "1" to "3" destroys the search without a request, so nothing
        // is sent or saved.
        if(schoolGuard.getTravel_mode().equals("1")) {
            DrivingRoutePlanOption option = new DrivingRoutePlanOption()
                    .from(from)
                    .to(to);
            routePlanSearch.drivingSearch(option);
        }else if(schoolGuard.getTravel_mode().equals("2")){
            WalkingRoutePlanOption option = new WalkingRoutePlanOption()
                    .from(from)
                    .to(to);
            routePlanSearch.walkingSearch(option);
        }else if(schoolGuard.getTravel_mode().equals("3")){
            BikingRoutePlanOption option = new BikingRoutePlanOption()
                    .from(from)
                    .to(to);
            routePlanSearch.bikingSearch(option);
        }else{
            routePlanSearch.destroy();
        }

    }

    /**
     * Uploads the planned route for the watch as time, route_points and TEID, with a timeout value
     * of 20000. Only a reply with result code 1 goes on to saveSettings; any other reply shows a
     * send-failure toast and the settings stay unsaved. Without a net service nothing is sent, and
     * no callback follows.
     */
    private void sendRouteInfo() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout((long)20000);
        com.alibaba.fastjson.JSONObject pl = new com.alibaba.fastjson.JSONObject();
        pl.put("time", routeTime);
        String[] pointsArr = new String[routePointsList.size()];
        pl.put("route_points", routePointsList.toArray(pointsArr));
        pl.put("TEID", watch.getEid());
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject arg0, JSONObject arg1) {
                if(CloudBridgeUtil.getCloudMsgRC(arg1) == 1){
                    LogUtil.e("sendRouteInfo : sucess.");
                    saveSettings();
                }else{
                    ToastUtil3.showToast(SecurityGuardSchoolActivity.this, getString(R.string.sms_send_fail));
                }
            }
        });
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(52081, TimeUtil.generateMsgSN(), getMyApp().getToken(),pl));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * Rebuilds the times from the two lists (arrive first, then guard), sets version to "1" and
     * writes the bean as fastjson text under "guard_list_new" for the watch and its family. Only a
     * reply with result code 1 shows the success toast and closes the screen. Otherwise the screen
     * stays open with Save still enabled, so the user can retry.
     */
    private void saveSettings(){
        allTimes.clear();
        allTimes.addAll(arriveTimes);
        allTimes.addAll(guardTimes);
        schoolGuard.setTimes(allTimes);
        if (app.getNetService() != null) {
            LogUtil.e("sendSetToCloud : "+schoolGuard.toString());
            LogUtil.e("sendSetToCloud : "+JSON.toJSONString(schoolGuard));
            schoolGuard.setVersion("1");
            app.getNetService().setMapValue(watch.getEid(), watch.getFamilyId(), "guard_list_new", JSON.toJSONString(schoolGuard), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject arg0, JSONObject arg1) {
                    if(CloudBridgeUtil.getCloudMsgRC(arg1) == 1){
                        Toast.makeText(getApplicationContext(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Asks the user to set up fences. buttonView is the on/off toggle when this is called from
     * onCheckedChanged and null when it is called from Save. The dialog cannot be dismissed by
     * touching outside it.
     */
    private void showDisableConfirm(CompoundButton buttonView) {
        new MiCustomDialog.Builder(this)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle(getString(R.string.security_stay_at_home_mode_confirm1))
                .setTvContent(getString(R.string.security_stay_at_home_mode_confirm2))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.allo_go_to_set))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        // Cancel undoes the user's switch of the on/off toggle; when called from
                        // Save, nothing changes.
                        if (buttonView == onOff) {
                            if (buttonView != null) {
                                buttonView.setChecked(!buttonView.isChecked());
                            }
                        }
                    }

                    @Override
                    public void onRightClick() {
                        // Going to settings unchecks the toggle and turns the guard off in the
                        // bean and the controls, then opens SecurityZoneActivity; onResume fetches
                        // the fences again when the user returns.
                        if (buttonView != null) {
                            buttonView.setChecked(false);
                        }
                        setControlsEnabled(false);
                        Intent intent = new Intent(SecurityGuardSchoolActivity.this, SecurityZoneActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }
                })
                .setTouchOutsideCancel(false)
                .create().show();
    }
}
