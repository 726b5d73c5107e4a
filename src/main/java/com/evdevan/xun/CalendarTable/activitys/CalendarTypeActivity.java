/*
 * Lists the calendar types a watch can have, flags the ones already set, and opens the matching
 * editor. calendarData and the first-run flag come from the launching Intent and are passed on to
 * each editor. The schedule flag alone is fetched from the cloud on every resume. Opening the
 * schedule editor sets needsRefresh, so leaving afterwards posts a CalendarEventInfo that makes
 * the main screen reload. Any CalendarEventInfo received here updates the flags and closes this
 * screen.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.MemberMatcher;
import com.welderex.wear.Subscribe;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.CalendarTable.beans.CalendarEventInfo;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

import org.greenrobot.eventbus.ThreadMode;

public class CalendarTypeActivity extends NormalAppCompatActivity {

    private static final String TAG = CalendarTypeActivity.class.getSimpleName();
    @BindView(R.id.tv_flag_sleep)
    public TextView mTvFlagSleep;
    @BindView(R.id.tv_flag_to_sleep)
    public TextView mTvFlagToSleep;
    @BindView(R.id.tv_flag_schedule)
    public TextView mTvFlagSchedule;
    @BindView(R.id.tv_flag_leave_school)
    public TextView mTvFlagLeaveSchool;
    @BindView(R.id.layout_leave_school)
    public CardView mLayoutLeaveSchool;
    @BindView(R.id.tv_open_calendar)
    public TextView mTvOpenCalendar;
    private String calendarData;
    /**
     * True when launched as part of first-time setup, which shows the "open calendar" button.
     */
    private boolean calendarFirst = false;
    private int scheduleState = 0;
    /**
     * Set only when the schedule editor is opened; the schedule-card event is posted on leaving
     * only in that case.
     */
    private boolean needsRefresh = false;

    @OnClick(R.id.back_layout)
    public void onActionBack() {
        if (needsRefresh) {
            EventBusManager.getDefault().post(new CalendarEventInfo("schedulecard", 0));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onActionBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_type);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorContent));
        ButterKnife.bind(this);
        EventBusManager.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    private void initData() {
        // May be null when the launcher sends no "calendar_data" extra; the custom-type branch
        // guards this case.
        calendarData = getIntent().getStringExtra("calendar_data");
        calendarFirst = getIntent().getBooleanExtra("calendar_first", false);
    }


    private void initView() {
        // The button that goes on to the calendar screen appears only on first-time setup.
        if (calendarFirst) {
            mTvOpenCalendar.setVisibility(View.VISIBLE);
        } else {
            mTvOpenCalendar.setVisibility(View.GONE);
        }
        // Each flag is derived from calendarData under its own key: "sleep", "goscl" and "outscl".
        MemberMatcher.showTypeFlag(MemberMatcher.getTypeFlag(calendarData, "sleep"), mTvFlagSleep);
        MemberMatcher.showTypeFlag(MemberMatcher.getTypeFlag(calendarData, "goscl"), mTvFlagToSleep);
        MemberMatcher.showTypeFlag(MemberMatcher.getTypeFlag(calendarData, "outscl"), mTvFlagLeaveSchool);

        // Watch config can hide the leave-school card entirely.
        if (getMyApp().getCurWatchConfigData().isCalendar_table_close_notice()) {
            mLayoutLeaveSchool.setVisibility(View.GONE);
        } else {
            mLayoutLeaveSchool.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.layout_sleep, R.id.layout_school, R.id.layout_schedule,
            R.id.layout_leave_school, R.id.layout_custom_type, R.id.tv_open_calendar})
    public void onActionToCalendarSetting(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("calendar_data", calendarData);
        intent.putExtra("calendar_first", calendarFirst);
        // The shared Intent already carries both extras. The open-calendar case replaces it with a
        // bare Intent and closes this screen, while every other case first checks the admin flag.
        switch (view.getId()) {
            case R.id.tv_open_calendar:
                intent = new Intent(CalendarTypeActivity.this, CalendarMainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.layout_sleep:
                if (!getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(CalendarTypeActivity.this, getString(R.string.you_are_not_admin));
                    return;
                }
                intent.setClass(CalendarTypeActivity.this, CalendarAddSleepActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_school:
                if (!getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(CalendarTypeActivity.this, getString(R.string.you_are_not_admin));
                    return;
                }
                intent.setClass(CalendarTypeActivity.this, CalendarAddSchoolActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_leave_school:
                if (!getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(CalendarTypeActivity.this, getString(R.string.you_are_not_admin));
                    return;
                }
                intent.setClass(CalendarTypeActivity.this, CalendarAddLeaveSchoolActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_schedule:
                if (!getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(CalendarTypeActivity.this, getString(R.string.you_are_not_admin));
                    return;
                }
                // Marks that the main screen must reload once this screen is left.
                needsRefresh = true;
                intent.setClass(CalendarTypeActivity.this, ScheduleCardActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_custom_type:
                if (!getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(CalendarTypeActivity.this, getString(R.string.you_are_not_admin));
                    return;
                }
                try {
                    String maxCanAddNum = getMyApp().getCurWatchConfigData().getCustom_remind_max_num();
                    // A null calendarData is counted as "". For example, if the max is "3" and
                    // three custom entries exist, the toast names 3 and no editor opens. An empty
                    // max means no limit, and a non-numeric max throws, is caught and printed, so
                    // no editor opens.
                    int size = MemberMatcher.parseCustomList(calendarData == null ? "" : calendarData).size();
                    if (!TextUtils.isEmpty(maxCanAddNum)) {
                        if (size >= Integer.parseInt(maxCanAddNum)) {
                            ToastUtil3.showToast(CalendarTypeActivity.this, getString(R.string.calendar_at_most_number_add_custom, Integer.parseInt(maxCanAddNum)));
                            return;
                        }
                    }
                    intent.setClass(CalendarTypeActivity.this, CalendarAddCustomActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarEventInfo calendarEventInfo) {
        LogUtil.e(TAG + ":" + calendarEventInfo.toString());
        // Finishes after updating the flags, so an event from an editor also closes this screen.
        MemberMatcher.updateTypeFlags(calendarEventInfo, mTvFlagSleep, mTvFlagToSleep, mTvFlagLeaveSchool);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetched on each resume so the schedule flag is current after returning from the
        // schedule editor.
        loadScheduleData();
    }

    private void loadScheduleData() {
        CalendarScheduleRequest.requestScheduleCard(getMyApp(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudMsg, JSONObject rootCM) {
                // Only RC 1 changes scheduleState and the flag; otherwise the flag keeps its
                // previous look.
                if (CloudBridgeUtil.getCloudMsgRC(rootCM) == 1) {
                    JSONObject PLObj = CloudBridgeUtil.getCloudMsgPL(rootCM);
                    String schedule = PLObj.toJSONString();
                    LogUtil.e("scheduleXXXX:" + schedule);
                    if ("{}".equals(schedule))
                        scheduleState = 0;
                    else
                        scheduleState = 1;

                    MemberMatcher.showTypeFlag(scheduleState, mTvFlagSchedule);
                }
            }
        }, getMyApp().getCurUser().getFocusWatch());
    }


}
