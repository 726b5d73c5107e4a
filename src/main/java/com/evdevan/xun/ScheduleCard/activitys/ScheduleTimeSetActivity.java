package com.evdevan.xun.ScheduleCard.activitys;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.beans.ScheduleCardBean;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sets the class times of a schedule card (its timelist, one "HH:mm-HH:mm" a class). In the first
 * set-up ("schedule_setting_first") the card goes on to the schedule card screen; otherwise it is
 * sent to the watch and handed back under "schedule_card_info" with result code 1.
 */
public class ScheduleTimeSetActivity extends NormalActivity implements View.OnClickListener {

    /** At most this many classes a day. */
    private static final int MAX_CLASSES = 12;
    /** The times a card without any starts from. */
    private static final String[] DEFAULT_TIMES = {"08:00-08:45", "08:55-09:40", "10:00-10:45", "10:55-11:40",
            "14:00-14:45", "14:55-15:40", "16:00-16:45", "16:55-17:40"};

    private ScheduleCardBean scheduleCard;
    private boolean settingFirst;
    private final ArrayList<String> times = new ArrayList<>();
    private LinearLayout timeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_schedule_time_set);
        scheduleCard = CalendarScheduleRequest.parseScheduleCard(getIntent().getStringExtra("schedule_card_info"));
        settingFirst = getIntent().getBooleanExtra("schedule_setting_first", false);
        if (scheduleCard.getTimelist() != null && !scheduleCard.getTimelist().isEmpty()) {
            times.addAll(scheduleCard.getTimelist());
        } else {
            for (String time : DEFAULT_TIMES) {
                times.add(time);
            }
        }
        timeList = findViewById(R.id.schedule_time_list);
        findViewById(R.id.schedule_time_back).setOnClickListener(this);
        findViewById(R.id.schedule_time_save).setOnClickListener(this);
        findViewById(R.id.schedule_time_add).setOnClickListener(this);
        showTimes();
    }

    private void showTimes() {
        timeList.removeAllViews();
        for (int i = 0; i < times.size(); i++) {
            final int index = i;
            View row = View.inflate(this, R.layout.item_schedule_time, null);
            ((TextView) row.findViewById(R.id.select_clazz)).setText(CalendarScheduleRequest.getCourseIndexName(this, i, false));
            ((TextView) row.findViewById(R.id.time)).setText(times.get(i));
            row.setOnClickListener(v -> pickTime(index));
            row.findViewById(R.id.iv_delete).setOnClickListener(v -> {
                // A day keeps at least one class.
                if (times.size() > 1) {
                    times.remove(index);
                    showTimes();
                }
            });
            timeList.addView(row);
        }
    }

    /** Picks the class's start, then its end; an end not after the start is refused. */
    private void pickTime(final int index) {
        final String[] span = times.get(index).split("-");
        final int[] start = parse(span[0]);
        new TimePickerDialog(this, (view, startHour, startMinute) -> {
            int[] end = parse(span.length > 1 ? span[1] : span[0]);
            new TimePickerDialog(this, (view2, endHour, endMinute) -> {
                if (endHour * 60 + endMinute <= startHour * 60 + startMinute) {
                    ToastUtil3.showToast(this, getString(R.string.sch_scc_toast_lesson_time_error));
                    return;
                }
                times.set(index, format(startHour, startMinute) + "-" + format(endHour, endMinute));
                showTimes();
            }, end[0], end[1], true).show();
        }, start[0], start[1], true).show();
    }

    private static int[] parse(String time) {
        String[] parts = CalendarScheduleRequest.formatTime(time).split(":");
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (RuntimeException e) {
            return new int[]{8, 0};
        }
    }

    private static String format(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.schedule_time_back) {
            finish();
        } else if (id == R.id.schedule_time_add) {
            if (times.size() < MAX_CLASSES) {
                String last = times.get(times.size() - 1);
                int[] end = parse(last.substring(last.indexOf('-') + 1));
                int from = Math.min(end[0] * 60 + end[1] + 10, 23 * 60);
                int to = Math.min(from + 45, 23 * 60 + 59);
                times.add(format(from / 60, from % 60) + "-" + format(to / 60, to % 60));
                showTimes();
            }
        } else if (id == R.id.schedule_time_save && !ClickUtils.isFastClick()) {
            save();
        }
    }

    private void save() {
        scheduleCard.setTimelist(new ArrayList<>(times));
        final String info = CalendarScheduleRequest.toJsonString(scheduleCard);
        if (settingFirst) {
            Intent intent = new Intent(this, ScheduleCardActivity.class);
            intent.putExtra("schedule_card_info", info);
            intent.putExtra("schedule_setting_first", true);
            startActivity(intent);
            finish();
            return;
        }
        scheduleCard.setOptype(1);
        final String update = CalendarScheduleRequest.toJsonString(scheduleCard);
        CalendarScheduleRequest.uploadScheduleCard(getMyApp(), update, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                if (CloudBridgeUtil.getCloudMsgRC(response) != 1) {
                    ToastUtil3.showToast(ScheduleTimeSetActivity.this, getString(R.string.network_err));
                    return;
                }
                if (getMyApp().getCurUser().getFocusWatch() != null) {
                    CalendarScheduleRequest.saveScheduleCard(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid(), update);
                }
                Intent result = new Intent();
                result.putExtra("schedule_card_info", update);
                setResult(1, result);
                finish();
            }
        });
    }
}
