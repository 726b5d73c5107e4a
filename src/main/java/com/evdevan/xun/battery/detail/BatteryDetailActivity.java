/*
 * Shows battery details for the focused watch: screen-time and app-use totals, a battery-level
 * line chart, and a per-app list filtered by three tabs. onCreate gets the view model, wires views
 * and LiveData observers in initViews, then calls initData, whose posted values drive the
 * observers. Tab clicks post an index into the view model's tab LiveData, and its observer swaps
 * the adapter's list and the highlight. The chart's x axis counts 15-minute units from midnight
 * two days back, and toChartX, removeOutOfRange, the axis formatter and drawChart all rely on that
 * scale.
 */
package com.evdevan.xun.battery.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.welderex.wear.BatteryLevelEntry;
import com.welderex.wear.LineData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.battery.customview.BatteryListAdapter;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BatteryDetailActivity extends NormalAppCompatActivity {

    private BatteryDetailViewModel viewModel;
    private TextView screenTimeText;
    private TextView useDuraText;
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private LineChart chart;
    private RecyclerView recyclerView;
    private CardView cardView;
    private LinearLayout emptyView;
    private BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_detail);
        StatusBarUtil.setStatusBarColor(this, R.color.main_background);
        app = (BralalorApp) getApplication();
        // The view model is scoped to this activity, so it outlives configuration changes;
        // NewInstanceFactory needs BatteryDetailViewModel to have a no-argument constructor.
        viewModel = new ViewModelProvider(BatteryDetailActivity.this, new ViewModelProvider.NewInstanceFactory()).get(BatteryDetailViewModel.class);
        initViews();
        // Runs after initViews so the observers are attached; initData uses postValue, so its
        // results reach them on the main thread afterwards.
        viewModel.initData(app);
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        chart = findViewById(R.id.lineChart);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenTimeText = findViewById(R.id.screen_time);
        useDuraText = findViewById(R.id.use_time);
        firstTab = findViewById(R.id.first_tab);
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postValue delivers the index asynchronously; 0, 1 and 2 map to the all, system
                // and third-party lists in the tab observer below.
                viewModel.getTabSelection().postValue(0);
            }
        });
        secondTab = findViewById(R.id.second_tab);
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getTabSelection().postValue(1);
            }
        });
        thirdTab = findViewById(R.id.third_tab);
        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getTabSelection().postValue(2);
            }
        });
        cardView = findViewById(R.id.card_view);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the view model's allApps list object, which initData fills in
        // place.
        BatteryListAdapter adapter = new BatteryListAdapter(this, viewModel.getAllApps());
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        // True only shows the card; false hides it, shows the empty view, sets both totals to
        // getDurationText(0) and leaves the chart on its no-data text.
        viewModel.getHasData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean hasData) {
                if (hasData != null) {
                    if (hasData) {
                        cardView.setVisibility(View.VISIBLE);
                    } else {
                        cardView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        screenTimeText.setText(getDurationText(0));
                        useDuraText.setText(getDurationText(0));
                        chart.setNoDataText(getString(R.string.no_data));
                        chart.invalidate();
                    }
                }
            }
        });
        viewModel.getScreenTimeSum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer screenTimeSum) {
                if (screenTimeSum != null)
                    screenTimeText.setText(getDurationText(screenTimeSum));
            }
        });
        // mTabSelection has no initial value and initData never posts one, so this fires only
        // after a tab click; until then the adapter keeps the list it was built with. Indices
        // other than 0 to 2 change nothing.
        viewModel.getTabSelection().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer selection) {
                if (selection != null) {
                    switch (selection) {
                        case 0:
                            firstTab.setBackground(getDrawable(R.drawable.batter_button_bg));
                            secondTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                            thirdTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                            adapter.setList(viewModel.getAllApps());
                            break;
                        case 1:
                            firstTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                            secondTab.setBackground(getDrawable(R.drawable.batter_button_bg));
                            thirdTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                            adapter.setList(viewModel.getSystemApps());
                            break;
                        case 2:
                            firstTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                            secondTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                            thirdTab.setBackground(getDrawable(R.drawable.batter_button_bg));
                            adapter.setList(viewModel.getThirdPartyApps());
                            break;
                    }
                }
            }
        });
        // drawChart trims leading out-of-window readings from this list in place, and it is the
        // same list object the view model holds.
        viewModel.getBatteryLevelsLive().observe(this, new Observer<List<BatteryLevelEntry>>() {
            @Override
            public void onChanged(@Nullable List<BatteryLevelEntry> batteryLevelEntries) {
                LogUtil.e("getBatteryLevels size = " + batteryLevelEntries.size());
                drawChart(batteryLevelEntries);
            }
        });
        viewModel.getUseDurationSum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer aInt) {
                if (aInt != null) {
                    LogUtil.e("getUseDuraSum = "+aInt);
                    useDuraText.setText(getDurationText(aInt));
                }
            }
        });
    }

    /**
     * Called on every battery-level update: styles the chart, sets both axes, then either refills
     * the existing dataset or creates a new one.
     */
    private void drawChart(List<BatteryLevelEntry> list) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(6f);
        // xMax is the current time on the chart scale. Example: at 14:30 today, the window start
        // is 62.5 h (3750 min) back, giving 3750 / 15 = 250.
        final float xMax = toChartX(TimeUtil.getTimeStampLocal());
        LogUtil.e("xMax = "+xMax);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAxisMaximum(xMax);
        xAxis.Q(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With 10 labels, the formatter below decides which of them get text.
        xAxis.setLabelCount(10);
        xAxis.setTextColor(getResources().getColor(R.color.color_text_1));
        xAxis.setTextSize(12f);
        // Only x == 0 gets the start date, and only values in the last tenth of the axis get the
        // "now" string; all other labels are blank. Example: xMax 250 labels x in (225, 250] as
        // now.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.e("xAxis x = "+x);
                if (x == 0) {
                    return formatStartDate();
                }
                if (x > xMax / 10f * 9f && x <= xMax) {
                    return getString(R.string.now);
                }
                return "";
            }
        });

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.enableGridDashedLine(10f, 10f, 0f);
        axisLeft.setAxisMaximum(100f);
        axisLeft.Q(0f);
        axisLeft.setLabelCount(6);
        axisLeft.setTextColor(getResources().getColor(R.color.color_text_1));
        axisLeft.setTextSize(12f);
        // Casting truncates toward zero, so 99.7 shows as 99%.
        axisLeft.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                return (int)(x)+"%";
            }
        });

        //绘图数据源添加
        ArrayList<Entry> values = new ArrayList<Entry>();
        //去除起始时间之前的数据
        removeOutOfRange(list);
        // Returns before any data is set, so a chart with no earlier data keeps the no-data text
        // set above.
        if (list.isEmpty()) {
            return;
        }
        BatteryLevelEntry first = list.get(0);
        //用第一个点的电量填充起始时间到第一个点之间的部分
        int firstX = toChartX(first.getTimeStamp());
        // removeOutOfRange guarantees firstX ≥ 0. Example: a first reading at x = 8 adds points 0
        // to 7 at that reading's level.
        for (int i = 0; i < firstX; i++) {
            values.add(new Entry(i, first.getLevel()));
        }
        // The list arrives sorted by time from the view model, so x values are non-decreasing.
        // Readings that round to the same 15-minute unit yield entries with equal x.
        for (int i = 0; i < list.size(); i++) {
            BatteryLevelEntry temp = list.get(i);
            int x = toChartX(temp.getTimeStamp());
            LogUtil.e("entry x = "+x+" | y = "+temp.getLevel());
            values.add(new Entry(x, temp.getLevel()));
        }
        LineDataSet set1;
        // On a redraw, the first dataset's entries are replaced, then the dataset, data and chart
        // are notified in that order so cached ranges are recomputed.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setEntries(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.orange));
            set1.setDrawFilled(true);
            set1.setFillDrawable(getDrawable(R.drawable.battery_detail_chart_bg));
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            // create a data object with the data sets
            LineData data = new LineData(set1);
            // set data
            chart.setData(data);
        }
    }

    /**
     * 将超出范围的点移除
     */
    private void removeOutOfRange(List<BatteryLevelEntry> list) {
        // Removes from the head only, which drops every pre-window reading only because the list
        // is sorted ascending. Rounding keeps a reading up to 7 minutes before the start: -7/15
        // rounds to 0, while -8/15 rounds to -1 and is removed.
        while (!list.isEmpty() && toChartX(list.get(0).getTimeStamp()) < 0) {
            list.remove(0);
        }
    }

    // 从起始时间算起，每15分钟为一个横坐标单位
    private int toChartX(String time) {
        // The window start is recomputed on every call rather than cached.
        Date now = getWindowStart();
        Date recordDate = TimeUtil.getDataFromTimeStamp(time);
        Calendar recordCal = Calendar.getInstance();
        recordCal.setTime(recordDate);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(now);
        long diff = recordCal.getTimeInMillis() - nowCal.getTimeInMillis();
        // Integer division truncates to whole minutes, then Math.round gives the nearest 15-minute
        // unit. Example: 01:22 on the start day is 82 min, 82 / 15 = 5.47, so x = 5.
        long minute = diff / 1000 / 60;
        return Math.round(minute / 15f);
    }

    /**
     * Seconds are split into hours and leftover minutes, and leftover seconds are dropped.
     * Example: 3725 s gives m = 62, then h = 1 and m = 2. Below 3600 s only the minute part is
     * shown.
     */
    private String getDurationText(int second) {
        int m = second / 60;
        int h = m / 60;
        m = m % 60;
        if (h == 0) {
            return m+getString(R.string.minute_ago);
        }
        return h+getString(R.string.hour_ago)+m+getString(R.string.minute_ago);
    }

    /**
     * 两天前的0点
     */
    private Date getWindowStart() {
        // Date part is two days before today, with hour, minute and second set to zero.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, -2);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        return now.getTime();
    }

    private String formatStartDate() {
        // The same start day as getWindowStart: the date is formatted, its yyyyMMdd prefix is
        // kept, and nine zeros stand for 00:00:00.000 before it is parsed back and reformatted
        // with the month_and_day pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -2);
        String yesterday = format.format(calendar.getTime());
        yesterday = yesterday.substring(0, 8) + "000000000";
        Date date = TimeUtil.getDataFromTimeStamp(yesterday);
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.month_and_day), Locale.getDefault());
        return dateFormat.format(date);
    }

}
