/*
 * Creates or edits one calendar entry stored under the "outscl" key. The user chooses between a
 * fixed-time fragment and a schedule-following fragment, and picks which family members receive
 * the entry. onCreate parses the "calendar_data" extra into a working bean, preselects members,
 * and builds both fragments around that same bean and member list. It then shows the tab that
 * matches the bean's course value. Every onResume asks the cloud for the class schedule; the reply
 * decides whether the schedule tab may open and is handed to that fragment through
 * getScheduleData. Save and delete serialize the working bean with Gson and pass it to
 * MemberMatcher along with the key, edit mode and first-open flag.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.MemberMatcher;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.CalendarTable.beans.CalendarLearSchoolBean;
import com.evdevan.xun.CalendarTable.fragments.CalendarLeaveFixTimeFragment;
import com.evdevan.xun.CalendarTable.fragments.CalendarLeaveSchduleFragment;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class CalendarAddLeaveSchoolActivity extends NormalAppCompatActivity {
    @BindView(R.id.tv_delete)
    public TextView mTvDelete;
    private CalendarLeaveSchduleFragment scheduleFragment;
    private CalendarLeaveFixTimeFragment fixTimeFragment;
    private FragmentManager fragmentManager;
    private CalendarLearSchoolBean loadedBean; // 刚开始时的初始数据
    private CalendarLearSchoolBean editBean;   // 编辑中的数据
    /**
     * For a new entry this is the GMT timestamp narrowed to int. For an existing entry it is the
     * key found in the incoming data.
     */
    private String calendarKey;
    /**
     * 0 means a new entry and 1 means editing an existing one. MemberMatcher uses it to decide the
     * delete button's visibility and how the entry is saved.
     */
    private int editMode;
    private boolean firstOpen = false;
    /**
     * The same list object is given to both fragments, so selections made there are what
     * onActionSave reads back.
     */
    private ArrayList<MemberUserData> memberList = new ArrayList<>();
    @BindView(R.id.tv_fix_time)
    public TextView mTvFixTime;
    @BindView(R.id.tv_floow_schedule)
    public TextView mTvFloowSchedule;
    /**
     * Holds the payload of the last schedule reply with code 1, and stays null until one arrives.
     */
    private String scheduleJson;
    /**
     * Starts true, so the schedule tab shows the no-class dialog until a reply with a non-"{}"
     * payload comes in.
     */
    private boolean scheduleEmpty = true;//课表中是否有课
    private WatchData watchData;

    public CalendarAddLeaveSchoolActivity() {
        editMode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_add_leave_school);
        ButterKnife.bind(this);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.message_thread_summary_bg_color));
        // This order is required: initMembers and initFragments both read editBean, which initData
        // builds. initFragments also sets watchData, which requestSchedule in onResume needs.
        initData();
        initMembers();
        initFragments();
        // A course of 0 opens the fixed-time tab and any other value opens the schedule tab,
        // without checking scheduleEmpty.
        if (editBean.getCourse() == 0) {
            switchTab(fragmentManager, mTvFixTime, mTvFloowSchedule, fixTimeFragment);
        } else {
            switchTab(fragmentManager, mTvFloowSchedule, mTvFixTime,scheduleFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every return, so classes added in ScheduleCardActivity update
        // scheduleEmpty here.
        requestSchedule();
    }

    private void initFragments (){
        fragmentManager = getSupportFragmentManager();
        fixTimeFragment = new CalendarLeaveFixTimeFragment();
        scheduleFragment = new CalendarLeaveSchduleFragment();
        watchData = getMyApp().getCurUser().getFocusWatch();
        fixTimeFragment.setData(editBean, memberList);
        scheduleFragment.setData(editBean, memberList);
    }

    private void requestSchedule(){
        // The callback only acts on return code 1; any other code keeps the previous scheduleJson
        // and scheduleEmpty.
        CalendarScheduleRequest.requestSchedule(getMyApp(), new CloudCallback(){
            @Override
            public void doCallBack(JSONObject header,JSONObject paload){
                int rc = CloudBridgeUtil.getCloudMsgRC(paload);
                if (rc == 1){
                    scheduleJson = CloudBridgeUtil.getCloudMsgPL(paload).toJSONString();
                    LogUtil.e("scheduleXXXX:"+scheduleJson);
                    if ("{}".equals(scheduleJson)){
                        scheduleEmpty = true;
                    }else {
                        scheduleEmpty = false;
                    }
                    // Lets the schedule fragment re-read the new data through getScheduleData.
                    scheduleFragment.refreshView();
                }
            }
        },watchData);
    }

    /**
     * The first TextView gets the selected background and the second turns transparent. The given
     * fragment replaces whatever is in fl_main_content, and the delete button's visibility is
     * reapplied from editMode.
     */
    private void switchTab(FragmentManager manager, TextView schduleTxt, TextView fixTimeTxt,Fragment selectedFragment) {
        MemberMatcher.updateDeleteVisibility(editMode, mTvDelete);

        schduleTxt.setBackgroundResource(R.drawable.shape_calendar_solid);
        fixTimeTxt.setBackgroundResource(R.color.transparent);

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_main_content,selectedFragment);
        transaction.commit();
    }

    private void initData() {
        loadedBean = new CalendarLearSchoolBean();
        editBean = new CalendarLearSchoolBean();
        loadedBean.cloneDataTo(editBean);
        String oldData = getIntent().getStringExtra("calendar_data");

        firstOpen = getIntent().getBooleanExtra("calendar_first",false);
        String strKey = "outscl";
        // If the data holds no "outscl" item, the screen starts a blank entry in mode 0. Otherwise
        // it parses the item's JSON into loadedBean and takes its key, in mode 1.
        if (MemberMatcher.getItemCount(oldData, strKey) == 0) {
            loadedBean = new CalendarLearSchoolBean();
            calendarKey = String.valueOf(Long.valueOf(TimeUtil.getTimeStampGMT()).intValue());
            editMode = 0;
        } else {
            String strData = MemberMatcher.getItemData(oldData, strKey);
            loadedBean = new Gson().fromJson(strData, CalendarLearSchoolBean.class);
            calendarKey = MemberMatcher.getItemKey(oldData, strKey);
            editMode = 1;
            if ("".equals(oldData)) {
                finish();
            }
        }

        // editBean is rebuilt as a copy, so edits on the screen change it and leave loadedBean as
        // it was when loaded.
        editBean = new CalendarLearSchoolBean();
        loadedBean.cloneDataTo(editBean);
    }

    private void initMembers() {
        String curEid = getMyApp().getCurUser().getFocusWatch().getEid();

        List<MemberUserData> users = MemberMatcher.getMemberList(getMyApp(), curEid);
        memberList.addAll(users);
        // Clears every selection first, so only the rules below decide which members are checked.
        for(MemberUserData item : memberList) {
            item.setSelect(false);
        }
        // With no stored appids, only the admin of the focused watch is preselected. Otherwise
        // each stored id checks the first member with the same eid, and ids with no matching
        // member are ignored.
        if (editBean.getAppid() == null || editBean.getAppid().size() == 0) {
            for(MemberUserData item : memberList) {
                if (item.getEid().equals(getMyApp().getCurUser().getAdminEidByWatch(getMyApp().getCurUser().getFocusWatch()))) {
                    item.setSelect(true);
                }
            }
        } else {
            for(String id : editBean.getAppid()) {
                for(MemberUserData item : memberList) {
                    if (item.getEid().equals(id)) {
                        item.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

    public WatchData getCurWatch() {
        return watchData;
    }

    @OnClick(R.id.tv_delete)
    public void onActionDelete() {
        // Sends the current edited bean, not loadedBean, along with the key.
        String editParam = new Gson().toJson(editBean);
        MemberMatcher.deleteCalendarItem(this, getMyApp(), "outscl", calendarKey, editParam, firstOpen);
    }

    @OnClick(R.id.fl_save_layout)
    public void onActionSave(View view) {
        // Drops taps that come too quickly after the previous one, so one tap does not save twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // appids are rebuilt from the current checkboxes and replace any stored list.
        editBean.setAppid(MemberMatcher.getSelectedAppids(memberList));
        // The reminder follows the active mode. For example, with course 1 the schedule_time value
        // is copied into remind_time and fix_time is ignored.
        if (editBean.getCourse() == 0){
            editBean.setRemind_time(editBean.getFix_time());
        }else {
            editBean.setRemind_time(editBean.getSchedule_time());
        }
        String editParam = new Gson().toJson(editBean);
        MemberMatcher.saveCalendarItem(this, getMyApp(), "outscl", editMode, calendarKey, editParam, firstOpen);
    }

    @OnClick(R.id.iv_back_layout)
    public void onClickToBack() { finish(); }

    @OnClick({R.id.tv_fix_time,R.id.tv_floow_schedule})
    public void onActionSelectorFunc(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_floow_schedule:
                // With no classes, the tab is not switched and course stays unchanged. The
                // dialog's right button opens ScheduleCardActivity so classes can be added, and
                // the next onResume picks them up.
                if (scheduleEmpty){
                    new MiCustomDialog.Builder(this)
                            .setTitle(getString(R.string.dialog_default_title))
                            .setTvContent(getString(R.string.schedule_page_no_class_tip))
                            .setRightText(getString(R.string.cmm_confirm))
                            .setClickListener(new MiCustomDialog.OnClickListener() {
                                @Override
                                public void onItemClick(@NonNull Object object) {
                                }

                                @Override
                                public void onLeftClick() {
                                }
                                @Override
                                public void onRightClick() {
                                    Intent scheduleAct = new Intent(CalendarAddLeaveSchoolActivity.this, ScheduleCardActivity.class);
                                    scheduleAct.putExtra("schedule_setting_first", false);
                                    if (watchData != null){
                                        scheduleAct.putExtra("watchEid",watchData.getEid());
                                    }
                                    startActivity(scheduleAct);
                                }
                            })
                            .create().show();
                    break;
                }
                switchTab(fragmentManager, mTvFloowSchedule,mTvFixTime, scheduleFragment);
                // editBean is shared with the fragments, so they see the mode change too.
                editBean.setCourse(1);
                break;
            case R.id.tv_fix_time:
                editBean.setCourse(0);
                switchTab(fragmentManager, mTvFixTime, mTvFloowSchedule,fixTimeFragment);
                break;
        }
    }

    /**
     * Returns null until the first successful schedule reply.
     */
    public String getScheduleData() {
        return scheduleJson;
    }
}
