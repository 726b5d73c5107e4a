package com.evdevan.xun.health.outside.fragments.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.WeekDayRecord;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.health.outside.fragments.week.OutsideWeekModel;
import com.evdevan.xun.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The day page of the outdoor (sunshine) report: the selected day's time outdoors, its time at
 * each UV level 1 to 5 and its activity time. The statistics service reports by week, so the page
 * loads the week holding the day (OutsideWeekModel) and shows that day's record. The arrows move
 * one day back or forward, never past today.
 */
public class OutsideDayFragment extends Fragment {

    private OutsideWeekModel viewModel;
    private BralalorApp app;
    private String eid;
    private String selectedDate;

    private TextView dateText, totalText, activityText, uvText;
    private LinearLayout levelsLayout;

    public static OutsideDayFragment newInstance(String param1, String param2) {
        OutsideDayFragment fragment = new OutsideDayFragment();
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
        View view = inflater.inflate(R.layout.fragment_outside_day, container, false);
        selectedDate = TimeUtil.getMonth();
        dateText = view.findViewById(R.id.text_date);
        totalText = view.findViewById(R.id.text_total_duration);
        activityText = view.findViewById(R.id.text_activity_duration);
        uvText = view.findViewById(R.id.text_uv_range);
        levelsLayout = view.findViewById(R.id.layout_levels);
        view.findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDay(-1);
            }
        });
        view.findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDay(1);
            }
        });
        viewModel.getWeekList().observe(getViewLifecycleOwner(), new Observer<List<WeekDayRecord>>() {
            @Override
            public void onChanged(@Nullable List<WeekDayRecord> records) {
                showDay(records);
            }
        });
        viewModel.getUvIntensityRange().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String range) {
                uvText.setText(range == null ? "--" : getString(R.string.outside_uv_range, range));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDay();
    }

    private void loadDay() {
        dateText.setText(selectedDate);
        viewModel.clearLiveData();
        viewModel.loadWeekData(app, selectedDate, eid);
    }

    private void moveDay(int days) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(df.parse(selectedDate));
            cal.add(Calendar.DAY_OF_YEAR, days);
            String day = df.format(cal.getTime());
            if (day.compareTo(TimeUtil.getMonth()) > 0) {
                return;
            }
            selectedDate = day;
            loadDay();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** Shows the record of the selected day (its day of the week, 1 Monday to 7 Sunday); "--" where the week has none. */
    private void showDay(List<WeekDayRecord> records) {
        WeekDayRecord day = null;
        if (records != null) {
            int dayOfWeek = dayOfWeek(selectedDate);
            for (WeekDayRecord record : records) {
                if (record.getDayOfWeek() == dayOfWeek) {
                    day = record;
                    break;
                }
            }
        }
        levelsLayout.removeAllViews();
        if (day == null) {
            totalText.setText("--");
            activityText.setText("--");
            return;
        }
        totalText.setText(getString(R.string.outside_duration_minutes, day.getTotalDuration()));
        activityText.setText(getString(R.string.outside_activity_duration, day.getActivityDuration()));
        int[] levels = {day.getLevel1Duration(), day.getLevel2Duration(), day.getLevel3Duration(),
                day.getLevel4Duration(), day.getLevel5Duration()};
        for (int i = 0; i < levels.length; i++) {
            TextView row = new TextView(getContext());
            row.setText(getString(R.string.outside_uv_level_duration, i + 1, levels[i]));
            levelsLayout.addView(row);
        }
    }

    /** The day of the week of a "yyyyMMdd" date, 1 Monday to 7 Sunday. */
    private static int dayOfWeek(String date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date));
            int d = cal.get(Calendar.DAY_OF_WEEK);
            return d == Calendar.SUNDAY ? 7 : d - 1;
        } catch (ParseException e) {
            return -1;
        }
    }
}
