/*
 * Shows a month calendar for the focused watch with a list of that day's calendar entries beneath
 * it. Creating the screen asks the cloud for the calendar list and stores its payload in
 * calendarData. Only after a successful reply does it ask for the schedule card and set
 * scheduleState. Each reply ends by rebuilding the shared beanList through
 * MemberMatcher.refreshDayList for the selected date. Picking a date rebuilds the list from these
 * cached values without a new request, while a CalendarEventInfo on the main thread restarts the
 * whole chain.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.IntCallback;
import com.welderex.wear.MemberMatcher;
import com.welderex.wear.Subscribe;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.CalendarTable.adapters.CalendarMainAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarEventInfo;
import com.evdevan.xun.CalendarTable.beans.CalendarMainBean;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own date-select and week-change listener, so selection changes arrive through
 * onCalendarSelect.
 */
public class CalendarMainActivity extends NormalAppCompatActivity implements CalendarView.OnWeekChangeListener, CalendarView.OnCalendarSelectListener {

    private static final String TAG = CalendarMainActivity.class.getSimpleName();
    @BindView(R.id.calendarLayout)
    public CalendarLayout mCalendarLayout;
    @BindView(R.id.calendar_view)
    public CalendarView mCalendarView;
    @BindView(R.id.tv_calendar_month)
    public TextView mTvCalendarMonth;
    @BindView(R.id.iv_to_today)
    public TextView mIvToday;
    @BindView(R.id.calendar_recyc)
    public RecyclerView mCalendarRecyc;
    //添加各个类型学期
    @BindView(R.id.iv_add_type)
    public ImageView mIvAddType;
    /**
     * The same list instance is handed to the adapter and to refreshDayList, so it is filled in
     * place and must exist before initView builds the adapter.
     */
    private ArrayList<CalendarMainBean> beanList;
    private CalendarMainAdapter adapter;
    /**
     * Holds 0 when the schedule payload is an empty JSON object and 1 otherwise; it keeps its last
     * value when the schedule reply is not RC 1.
     */
    private int scheduleState = 0;
    /**
     * Holds the PL JSON when the cloud list has entries and an empty string when it has none; it
     * stays null until the first RC 1 reply, and is passed to the type and editor screens as
     * "calendar_data".
     */
    private String calendarData;

    private void showCalendarLayout() {
        mCalendarLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_layout)
    public void onActionBack() {
        finish();
    }

    private void loadCalendarData() {
        MemberMatcher.requestCalendarList(getMyApp(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudMsg, JSONObject rootCM) {
                LogUtil.e(TAG + ":" + rootCM.toJSONString());
                // Only RC 1 continues; any other result leaves calendarData untouched and never
                // starts the schedule request, so the day list is not refreshed.
                int RC = (int) rootCM.get("RC");
                if (RC == 1) {
                    //这里去判断有没有学期数据
                    JSONObject PLobj = (JSONObject) rootCM.get("PL");
                    JSONArray schooltList = (JSONArray) PLobj.get("list");
                    if (schooltList.size() > 0) {
                        calendarData = PLobj.toJSONString();
                    } else {
                        // The first-run flag is keyed per watch as "calendar_first" plus the eid
                        // and defaults to true, so an empty list on a watch without the flag opens
                        // the guide and closes this screen.
                        if (getMyApp().getBoolValue("calendar_first" + getMyApp().getCurUser().getFocusWatch().getEid(), true)) {
                            Intent intent = new Intent(CalendarMainActivity.this, CalendarGuideActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Runs even after finish(), so calendarData becomes "" and the schedule
                        // request still goes out.
                        calendarData = "";
                    }
                    // Chained inside the calendar reply so the refresh below always sees the
                    // calendarData just stored.
                    loadScheduleData();
                }
            }
        });
    }

    private void loadScheduleData() {
        CalendarScheduleRequest.requestScheduleCard(getMyApp(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudMsg, JSONObject rootCM) {
                // Only RC 1 updates scheduleState; the refresh after this block runs on any reply.
                if (CloudBridgeUtil.getCloudMsgRC(rootCM) == 1) {
                    JSONObject PLObj = CloudBridgeUtil.getCloudMsgPL(rootCM);
                    String schedule = PLObj.toJSONString();
                    LogUtil.e("scheduleXXXX:" + schedule);
                    if ("{}".equals(schedule))
                        scheduleState = 0;
                    else
                        scheduleState = 1;
                }
                // Reads the date selected at reply time, so a date picked while the request was
                // pending is the one shown.
                String fromData = MemberMatcher.formatDate(mCalendarView.getSelectedCalendar().getYear(),
                        mCalendarView.getSelectedCalendar().getMonth(), mCalendarView.getSelectedCalendar().getDay());
                MemberMatcher.refreshDayList(CalendarMainActivity.this, fromData, calendarData, scheduleState, beanList, adapter);
            }
        }, getMyApp().getCurUser().getFocusWatch());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Called for dates outside the range set in initView.
        ToastUtil3.showToastWithDuration(CalendarMainActivity.this, getString(R.string.calendar_is_out_of_range), Toast.LENGTH_SHORT);
    }

    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isSelected) {
        LogUtil.e("calendar To:" + calendar.getDay() + ":" + isSelected);

        // Compares month and day but not year. Within the 30-day range, a date that matches
        // today's month and day can only be today, so the Today button hides exactly when today is
        // selected.
        if (calendar.getMonth() == mCalendarView.getCurMonth() && calendar.getDay() == mCalendarView.getCurDay()) {
            mIvToday.setVisibility(View.GONE);
        } else {
            mIvToday.setVisibility(View.VISIBLE);
        }
        String from = MemberMatcher.formatDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        // Rebuilds the list from cached calendarData and scheduleState, with no cloud request.
        MemberMatcher.refreshDayList(CalendarMainActivity.this, from, calendarData, scheduleState, beanList, adapter);

        updateMonthTitle(calendar.getMonth());
    }

    private void updateMonthTitle(int Month) {
        mTvCalendarMonth.setText(MemberMatcher.getMonthTitle(this, Month));
    }

    @OnClick(R.id.iv_to_today)
    public void onActionToToday() {
        mCalendarView.scrollToCurrent();
    }

    @OnClick(R.id.iv_add_type)
    public void onActionAddType() {
        // Drops repeated taps so only one type screen opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(CalendarMainActivity.this, CalendarTypeActivity.class);
        intent.putExtra("calendar_data", calendarData);
        // Passing false keeps the type screen's "open calendar" button hidden.
        intent.putExtra("calendar_first", false);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_main);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorContent));
        ButterKnife.bind(this);
        // Registration lets onEvent receive CalendarEventInfo; it is undone in onDestroy.
        EventBusManager.getDefault().register(this);
        // initData must run first because initView builds the adapter on beanList.
        initData();
        initView();
        // With no net service or no connection, only a toast is shown; the requests started in
        // initData are not cancelled.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isConnected()) {
        } else {
            ToastUtil3.showToastWithDuration(CalendarMainActivity.this, getString(R.string.cn_text_version_upgrading), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    private void initData() {
        beanList = new ArrayList<CalendarMainBean>();
        loadCalendarData();
        MemberMatcher.requestCalendarSettings(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid());
    }

    private void initView() {
        mCalendarRecyc.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CalendarMainAdapter(CalendarMainActivity.this, getMyApp(), beanList);
        mCalendarRecyc.setAdapter(adapter);

        mCalendarView.setOnCalendarSelectListener(this);
        //设置这次可以随意选择一个可用范围，
        mCalendarView.setOnWeekChangeListener(this);
        // Limits selection to today through the date TimeUtil gives for offset 30, each part
        // parsed to int, e.g. "03" becomes 3 for the month.
        mCalendarView.setRange(Integer.valueOf(TimeUtil.getTimeByDateFromDel(0, "yyyy")), Integer.valueOf(TimeUtil.getTimeByDateFromDel(0, "MM")), Integer.valueOf(TimeUtil.getTimeByDateFromDel(0, "dd")),
                Integer.valueOf(TimeUtil.getTimeByDateFromDel(30, "yyyy")), Integer.valueOf(TimeUtil.getTimeByDateFromDel(30, "MM")), Integer.valueOf(TimeUtil.getTimeByDateFromDel(30, "dd")));
        mCalendarView.scrollToCurrent();

        // Item taps run only for admins; a tap opens the editor for that row's type, with the
        // current calendarData attached.
        adapter.setItemListener(new IntCallback() {
            @Override
            public void onResult(int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                    ToastUtil3.showToast(CalendarMainActivity.this, getString(R.string.you_are_not_admin));
                    return;
                }
                CalendarMainBean calendarMainBean = beanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("calendar_data", calendarData);
                intent.putExtra("calendar_first", false);
                // Type 1 opens sleep, 2 school, 3 the schedule card, 4 leave school, and 5 a
                // custom entry, which also carries its calendar id; any other type does nothing.
                switch (calendarMainBean.getmCalendarType()) {
                    case 1:
                        intent.setClass(CalendarMainActivity.this, CalendarAddSleepActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(CalendarMainActivity.this, CalendarAddSchoolActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(CalendarMainActivity.this, CalendarAddCustomActivity.class);
                        intent.putExtra("calendar_id", calendarMainBean.getmCalendarId());
                        startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(CalendarMainActivity.this, CalendarAddLeaveSchoolActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(CalendarMainActivity.this, ScheduleCardActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // INVISIBLE rather than GONE keeps the header layout the same for non-admins.
        if (getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
            mIvAddType.setVisibility(View.VISIBLE);
        } else {
            mIvAddType.setVisibility(View.INVISIBLE);
        }
        // Posting delays showing the calendar layout until after the current layout pass.
        mCalendarLayout.post(()-> CalendarMainActivity.this.showCalendarLayout());

    }

    /**
     * Any CalendarEventInfo, such as the one the type screen posts, reloads calendar and schedule
     * data from the cloud.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarEventInfo calendarEventInfo) {
        LogUtil.e(TAG + ":" + calendarEventInfo.toString());
        loadCalendarData();
    }

}
