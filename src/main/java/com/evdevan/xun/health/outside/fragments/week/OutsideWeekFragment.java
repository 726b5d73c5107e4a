package com.evdevan.xun.health.outside.fragments.week;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.BarData;
import com.welderex.wear.WeekDayRecord;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The week page of the outdoor (sunshine) report: the week's time outdoors per day as bars (Monday
 * to Sunday), the summary of the last reported day (time outdoors, its highest UV level and the
 * time at it), the average activity time and the week's UV intensity range. The arrows move one
 * week back or forward, never past the current week.
 */
public class OutsideWeekFragment extends Fragment {

    private OutsideWeekModel viewModel;
    private BralalorApp app;
    private String eid;
    private String selectedDate;

    private TextView dateText;
    private BarChart chart;

    public static OutsideWeekFragment newInstance(String param1, String param2) {
        OutsideWeekFragment fragment = new OutsideWeekFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BralalorApp) getActivity().getApplication();
        if (getArguments() != null) {
            eid = getArguments().getString("param2");
        }
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OutsideWeekModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outside_week, container, false);
        selectedDate = TimeUtil.getMonth();
        dateText = view.findViewById(R.id.text_date);
        chart = view.findViewById(R.id.bar_chart_outside);
        initChart();
        view.findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveWeek(-1);
            }
        });
        view.findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveWeek(1);
            }
        });

        final TextView totalText = view.findViewById(R.id.text_total_duration);
        viewModel.getTotalDuration().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer minutes) {
                totalText.setText(minutes == null ? "--" : getString(R.string.outside_duration_minutes, minutes));
            }
        });
        final TextView levelText = view.findViewById(R.id.text_level_duration);
        viewModel.getDuration().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer minutes) {
                Integer level = viewModel.getLevel().getValue();
                levelText.setText(minutes == null || level == null ? "--"
                        : getString(R.string.outside_uv_level_duration, level, minutes));
            }
        });
        final TextView avgText = view.findViewById(R.id.text_avg_activity);
        viewModel.getAvgActivityDuration().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer minutes) {
                avgText.setText(minutes == null ? "--" : getString(R.string.outside_avg_activity_duration, minutes));
            }
        });
        final TextView uvText = view.findViewById(R.id.text_uv_range);
        viewModel.getUvIntensityRange().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String range) {
                uvText.setText(range == null ? "--" : getString(R.string.outside_uv_range, range));
            }
        });
        viewModel.getWeekList().observe(getViewLifecycleOwner(), new Observer<List<WeekDayRecord>>() {
            @Override
            public void onChanged(@Nullable List<WeekDayRecord> records) {
                showWeek(records);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadWeek();
    }

    private void loadWeek() {
        String[] range = viewModel.getWeekRange(selectedDate);
        dateText.setText(range[0] + "-" + range[1]);
        viewModel.clearLiveData();
        viewModel.loadWeekData(app, selectedDate, eid);
    }

    private void moveWeek(int weeks) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(df.parse(selectedDate));
            cal.add(Calendar.DAY_OF_YEAR, 7 * weeks);
            String day = df.format(cal.getTime());
            // A week that starts after the current week's Monday is not reported yet.
            if (viewModel.getWeekRange(day)[0].compareTo(viewModel.getWeekRange(TimeUtil.getMonth())[0]) > 0) {
                return;
            }
            selectedDate = day;
            loadWeek();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.nodata));
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(8f);
        xAxis.Q(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                int day = (int) v;
                return day == v && day >= 1 && day <= 7 ? weekdayName(day) : "";
            }
        });
    }

    private String weekdayName(int day) {
        int[] names = {R.string.main_week1, R.string.main_week2, R.string.main_week3, R.string.main_week4,
                R.string.main_week5, R.string.main_week6, R.string.main_week7};
        return getString(names[day - 1]);
    }

    /** One bar per day of the week (x = day of the week, 1 Monday to 7 Sunday): its time outdoors. */
    private void showWeek(List<WeekDayRecord> records) {
        if (records == null || records.isEmpty()) {
            chart.clear();
            return;
        }
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (WeekDayRecord record : records) {
            entries.add(new BarEntry(record.getDayOfWeek(), record.getTotalDuration()));
        }
        BarDataSet dataSet = new BarDataSet(entries, "outside");
        dataSet.setColor(getResources().getColor(R.color.dominant));
        dataSet.setDrawIcons(false);
        BarData data = new BarData(dataSet);
        data.setBarWidth(0.5f);
        chart.setData(data);
        chart.invalidate();
    }
}
