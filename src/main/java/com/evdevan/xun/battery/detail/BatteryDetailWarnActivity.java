/*
 * Shows a watch's battery detail screen: a screen-time total, a per-app list that switches between
 * three tabs, and a line chart of battery levels. The chart runs from two hours before the time
 * passed in the intent up to the device's current time. The intent supplies the watch eid, a JSON
 * content string that BatteryDetailViewModel parses, and that time stamp. Views and LiveData
 * observers are set up first and the view model is loaded afterwards; the observers then toggle
 * the chart card, write the duration text, refill the adapter for each tab and redraw the chart.
 * Chart x values are 15-minute slots counted from two hours before the intent time, computed by
 * getIntervalCount, which trimming, axis sizing and plotting all share.
 */
package com.evdevan.xun.battery.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.welderex.wear.AxisBase;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.BatteryLevelEntry;
import com.welderex.wear.LineData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlV2Activity;
import com.evdevan.xun.activitys.AppManagerActivity;
import com.evdevan.xun.activitys.AppManagerTwoActivity;
import com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3Activity;
import com.evdevan.xun.battery.customview.BatteryListAdapter;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Intent values and the view model are read once in onCreate and then shared by every click
 * listener, observer and chart helper below.
 */
public class BatteryDetailWarnActivity extends AppCompatActivity {
    private TextView timeText;
    private TextView modeTabOne;
    private TextView modeTabTwo;
    private TextView modeTabThree;
    private RecyclerView batteryList;
    private CardView chartCard;
    private BatteryDetailViewModel viewModel;
    private BralalorApp app;
    /**
     * Raw string from the "content" extra, passed unchanged to the view model's loadFromJson.
     */
    private String content;
    /**
     * Value of the "time" extra in the server time-stamp format; the chart window starts two hours
     * before it, and every x slot is counted from that start.
     */
    private String timeStamp;
    /**
     * Found by the "watchEid" extra; only its eid is read later, for the app-control screens.
     */
    private WatchData watchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_detail);
        StatusBarUtil.setStatusBarColor(this, R.color.ff309eff);
        app = (BralalorApp) this.getApplication();
        String stringExtra = getIntent().getStringExtra("watchEid");
        watchData = app.getCurUser().queryWatchDataByEid(stringExtra);
        // NewInstanceFactory builds BatteryDetailViewModel through its no-argument constructor,
        // and the provider scopes that instance to this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BatteryDetailViewModel.class);
        content = getIntent().getStringExtra("content");
        timeStamp = getIntent().getStringExtra("time");
        // initViews runs before loadFromJson so that the adapter and all observers exist before
        // the view model is filled.
        initViews();
        viewModel.loadFromJson(app, content);
    }

    private void initViews() {
        ImageView backImg = findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timeText = findViewById(R.id.duration_text);
        modeTabOne = findViewById(R.id.app_battery_stats_list_tab_one);
        modeTabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postValue hands the value to the main thread later, so the highlight and list
                // change in the tabSelection observer, not here; 0, 1 and 2 mean all, system and
                // third-party apps.
                viewModel.getTabSelection().postValue(0);
            }
        });
        modeTabTwo = findViewById(R.id.app_battery_stats_list_tab_two);
        modeTabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getTabSelection().postValue(1);
            }
        });
        modeTabThree = findViewById(R.id.app_battery_stats_list_tab_three);
        modeTabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getTabSelection().postValue(2);
            }
        });
        chartCard = findViewById(R.id.app_battery_stats_chart_card);

        batteryList = findViewById(R.id.app_battery_stats_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        batteryList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the all-apps list; each tab change later swaps its list through
        // setList.
        final BatteryListAdapter listAdapter = new BatteryListAdapter(this, viewModel.getAllApps());
        batteryList.setAdapter(listAdapter);

        CardView op = findViewById(R.id.app_battery_operation);
        op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BatteryDetailWarnActivity.this, OperationSelectActivity.class);
                // Passes the stored operation mode, or 3 when none has been saved under
                // "battery_cur_op_mode".
                intent.putExtra("cur_op", app.getIntValue("battery_cur_op_mode", 3));
                startActivity(intent);
            }
        });

        CardView cvApp = findViewById(R.id.cv_app_manager);
        cvApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiDuStatCollect.onBaiDuStatHandlerById(BatteryDetailWarnActivity.this, 10);
                // The time-interval switch takes priority over the manager type; when it is off,
                // type 0 opens AppManagerActivity, type 1 opens the V2 control and any other value
                // opens the V3 control, and both control screens get the watch eid.
                if (app.getCurWatchConfigData().getSwitch_app_manager_time_interval()) {
                    Intent mintent = new Intent(BatteryDetailWarnActivity.this, AppManagerTwoActivity.class);
                    startActivity(mintent);
                } else {
                    if (app.getCurWatchConfigData().getSwitch_app_manager_type() == 0) {
                        Intent mintent = new Intent(BatteryDetailWarnActivity.this, AppManagerActivity.class);
                        startActivity(mintent);
                    } else if (app.getCurWatchConfigData().getSwitch_app_manager_type() == 1) {
                        Intent mintent = new Intent(BatteryDetailWarnActivity.this, WatchAppControlV2Activity.class);
                        mintent.putExtra("watchEid", watchData.getEid());
                        startActivity(mintent);
                    } else {
                        Intent mintent = new Intent(BatteryDetailWarnActivity.this, WatchAppControlV3Activity.class);
                        mintent.putExtra("watchEid", watchData.getEid());
                        startActivity(mintent);
                    }
                }

            }
        });

        CardView exitLock = findViewById(R.id.app_battery_exit_lock);
        exitLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewModel.getHasData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value leaves the card and text as they are.
                if (aBoolean != null) {
                    if (aBoolean) {
                        chartCard.setVisibility(View.VISIBLE);
                    } else {
                        chartCard.setVisibility(View.GONE);
                        // With no data the text shows formatDuration(0), which is "0" followed by
                        // the minute label.
                        timeText.setText(formatDuration(0));
                    }
                }
            }
        });

        viewModel.getScreenTimeSum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    timeText.setText(formatDuration(integer));
                }
            }
        });

        viewModel.getTabSelection().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    // Each case highlights one tab, clears the other two and loads the matching
                    // list; values outside 0 to 2 change nothing.
                    switch (integer) {
                        case 0:
                            modeTabOne.setBackground(getDrawable(R.drawable.tab_select));
                            modeTabTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                            modeTabThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                            listAdapter.setList(viewModel.getAllApps());
                            break;
                        case 1:
                            modeTabOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                            modeTabTwo.setBackground(getDrawable(R.drawable.tab_select));
                            modeTabThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                            listAdapter.setList(viewModel.getSystemApps());
                            break;
                        case 2:
                            modeTabOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                            modeTabTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                            modeTabThree.setBackground(getDrawable(R.drawable.tab_select));
                            listAdapter.setList(viewModel.getThirdPartyApps());
                            break;
                    }
                }
            }
        });

        viewModel.getBatteryLevelsLive().observe(this, new Observer<List<BatteryLevelEntry>>() {
            @Override
            public void onChanged(@Nullable List<BatteryLevelEntry> batteryLevels) {
                LogUtil.e("getBatteryLevels size = " + batteryLevels.size());
                updateChart(batteryLevels);
            }
        });
    }
    // 移除开始时间点前的数据
    private void trimBatteryLevels(List<BatteryLevelEntry> batteryLevels) {
        // Drops leading entries whose slot rounds below zero. For example, with the window
        // starting at 10:00, an entry at 09:52 is 8 minutes early, -8/15 rounds to -1 and the
        // entry is removed; an entry at 09:53 rounds to 0 and stays. Only the head of the list is
        // examined, and the list passed in is changed in place.
        while (getIntervalCount(timeStamp, batteryLevels.get(0).getTimeStamp()) < 0) {
            batteryLevels.remove(0);
        }
    }

    // 获取两小时前的时间
    private String getTwoHoursAgoText() {
        // Formats the current time minus two hours in the server time-stamp layout, so that
        // TimeUtil can parse it back into a Date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Calendar twoHoursAgoCalendar = Calendar.getInstance();
        twoHoursAgoCalendar.add(Calendar.HOUR_OF_DAY, -2);
        Date twoHoursAgoDate = TimeUtil.getDataFromTimeStamp(simpleDateFormat.format(twoHoursAgoCalendar.getTime()));
        // The hour-minute pattern comes from a string resource, so the label layout can vary by
        // locale resources.
        DateFormat timeFormat = new SimpleDateFormat(getString(R.string.unit_hour_minute), Locale.getDefault());
        return timeFormat.format(twoHoursAgoDate);
    }

    // 获取起始点的日期时间
    private Date getStartDate(String serverTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDataFromTimeStamp(serverTimeStamp));
        // Subtracting two hours gives the left edge of the chart window.
        calendar.add(Calendar.HOUR_OF_DAY, -2);
        return calendar.getTime();
    }

    // 获取时间间隔的点数
    private int getIntervalCount(String startServerTimeStamp, String endServerTimeStamp) {
        Date startDate = getStartDate(startServerTimeStamp);
        Date endDate = TimeUtil.getDataFromTimeStamp(endServerTimeStamp);
        Calendar startCalendar = Calendar.getInstance();
        // Despite the names, startCalendar holds the later (end) date and endCalendar holds the
        // window start, so the difference is positive for points after the start.
        startCalendar.setTime(endDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(startDate);
        float unit = 15f;
        // The millisecond difference is divided by 60000 with whole-number division, which
        // truncates to minutes, and the minutes are then divided by 15 and rounded. Example: time
        // stamp 12:00 puts the start at 10:00; an entry at 10:40 gives 40/15 = 2.67, which rounds
        // to slot 3.
        return Math.round((startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis()) / (1000 * 60) / unit);
    }

    // 格式化时长字符串
    private String formatDuration(int duration) {
        // Treats duration as seconds: whole minutes first, then hours and the leftover minutes.
        // Example: 5400 gives 90 minutes, so 1 hour and 30 minutes; 3599 gives 59 minutes and 0
        // hours.
        int dy1 = duration / 60;
        int dy3 = 0;
        int dy2 = 0;
        dy2 = dy1 / 60;
        dy3 = dy1 % 60;
        // When the hours are 0 the hour part is left out entirely, so a value under an hour shows
        // only minutes.
        if (dy2 == 0) {
            return dy3 + getString(R.string.battery_data_label_minute);
        } else {
            return dy2 + getString(R.string.battery_data_label_hour) + dy3 + getString(R.string.battery_data_label_minute);
        }
    }

    private void updateChart(List<BatteryLevelEntry> batteryLevels) {
        LineChart lineChart = findViewById(R.id.app_battery_stats_chart);
        lineChart.setBackgroundColor(Color.WHITE);

        // 不显示图表的说明
        lineChart.getDescription().setEnabled(false);

        // 自定义显示的字符串，如果数据为空的话
        String noDataText = getString(R.string.no_detail_data);
        lineChart.setNoDataText(noDataText);
        // 不允许触碰
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(true); // 允许绘制表格背景
        // 允许比例缩放
        lineChart.setPinchZoom(true); // 允许设置pinchzoom

        // 不显示右边Y轴
        lineChart.getAxisRight().setEnabled(false);

        // 不显示说明
        lineChart.getLegend().setEnabled(false);

        // 设置图表的背景颜色
        lineChart.setBackgroundColor(Color.WHITE);
        // This later call overrides the earlier setDrawGridBackground(true), so no grid background
        // is drawn.
        lineChart.setDrawGridBackground(false);

        // The axis runs to the slot of the current local time. If now equals the intent time, that
        // is 120 minutes / 15 = 8, and each further 15 minutes adds one slot.
        int xMax = getIntervalCount(timeStamp, TimeUtil.getTimeStampLocal());
        LogUtil.e("xxxx xMax = " + xMax);
        // 设置X轴属性
        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAxisMaximum(xMax);
        xAxis.Q(0f);
        // Labels below the x-axis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(10);
        xAxis.setTextColor(getResources().getColor(R.color.ff9c9c9c));
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.e("xAxis x = " + value);
                // Only values exactly equal to one tenth and nine tenths of xMax get labels (0.8
                // and 7.2 when xMax is 8): the first shows the time two hours before now, the
                // second the "now" text, and every other value gets an empty label.
                if (value == xMax / 10f * 1) {
                    return getTwoHoursAgoText();
                }
                if (value == xMax / 10f * 9) {
                    return getString(R.string.now_text);
                }
                return "";
            }
        });
        // Y轴左侧
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.Q(0f);
        leftAxis.setLabelCount(6);
        leftAxis.setTextColor(getResources().getColor(R.color.ff9c9c9c));
        leftAxis.setTextSize(12f);
        leftAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates toward zero before appending the percent sign, so 40.0 becomes "40%".
                int nValue = (int) value;
                return nValue + "%";
            }
        });

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Trimming must happen before the first entry is read, so that firstEntry is the earliest
        // point inside the window.
        trimBatteryLevels(batteryLevels);
        BatteryLevelEntry firstEntry = batteryLevels.get(0);
        int firstCount = getIntervalCount(timeStamp, firstEntry.getTimeStamp());
        // 起始点之前用第一个数据补齐
        for (int k = 0; k < firstCount; k++) {
            // Fills the slots before the first reading with its level, so the line starts at x =
            // 0. Example: a first reading at slot 3 with level 80 adds (0,80), (1,80) and (2,80),
            // and the loop below then adds (3,80).
            yValues.add(new Entry(k, firstEntry.getLevel()));
        }
        for (int j = 0; j < batteryLevels.size(); j++) {
            BatteryLevelEntry pair = batteryLevels.get(j);
            String serverTimeStamp = pair.getTimeStamp();
            // Each reading goes at its own rounded slot; two readings in the same slot both get
            // added with the same x.
            int x = getIntervalCount(timeStamp, serverTimeStamp);
            yValues.add(new Entry(x, pair.getLevel()));
        }

        // When the chart already holds a data set, only its entries are replaced; the three notify
        // calls let the set, the data object and the chart recompute bounds before the next draw.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setEntries(yValues);

            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // The empty label is never shown because the legend is disabled above; this branch
            // runs only on the first update, and its styling carries over to later entry swaps.
            LineDataSet set1 = new LineDataSet(yValues, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.ffffc55a));
            set1.setDrawFilled(true);
            set1.setFillDrawable(getDrawable(R.drawable.battery_cliff_chart_high_drawable));
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            LineData data = new LineData(set1);
            lineChart.setData(data);
        }
    }
}
