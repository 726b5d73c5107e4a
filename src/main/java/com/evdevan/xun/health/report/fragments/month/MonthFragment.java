package com.evdevan.xun.health.report.fragments.month;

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

import com.welderex.wear.BrainBean;
import com.welderex.wear.DailyVisualFatigue;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.views.HealthFatigueView;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The month page of the health report: the month's steps, calories and distance, its heart rate
 * and blood oxygen figures, and its sight and brain fatigue days, for the watch the report was
 * opened for. The arrows move a month back or forward (not past this month).
 */
public class MonthFragment extends Fragment {
    private BralalorApp app;
    private WatchData watchData;
    private MonthFragmentViewModel viewModel;
    private String selectedDate;
    private TextView dateText;
    private HealthFatigueView sightView;
    private HealthFatigueView brainView;

    public static MonthFragment newInstance(String param1, String param2) {
        MonthFragment fragment = new MonthFragment();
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
            watchData = app.getCurUser().queryWatchDataByEid(getArguments().getString("param2"));
        }
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MonthFragmentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_month, container, false);
        selectedDate = TimeUtil.getMonth();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMonth();
    }

    private void initViews(View view) {
        dateText = view.findViewById(R.id.text_date);
        view.findViewById(R.id.arrow_left).setOnClickListener(v -> moveMonth(-1));
        view.findViewById(R.id.arrow_right).setOnClickListener(v -> moveMonth(1));
        sightView = view.findViewById(R.id.customview_sight);
        brainView = view.findViewById(R.id.customview_brain);

        bindText(view, R.id.text_sum_step, viewModel.getTotalSteps());
        bindText(view, R.id.text_avg_step, viewModel.getAvgSteps());
        bindText(view, R.id.text_cal, viewModel.getTotalCalories());
        bindText(view, R.id.text_distance, viewModel.getTotalDistance());
        bindNumber(view, R.id.text_heart_rate, viewModel.getLastHeartRate());
        bindNumber(view, R.id.text_heart_rate_max, viewModel.getMaxHeartRate());
        bindNumber(view, R.id.text_heart_rate_avg, viewModel.getAvgHeartRate());
        bindNumber(view, R.id.text_heart_rate_min, viewModel.getMinHeartRate());
        bindNumber(view, R.id.text_oxygen, viewModel.getLastOxygen());
        bindNumber(view, R.id.text_oxygen_max, viewModel.getMaxOxygen());
        bindNumber(view, R.id.text_oxygen_avg, viewModel.getAvgOxygen());
        bindNumber(view, R.id.text_oxygen_min, viewModel.getMinOxygen());

        final TextView sightText = view.findViewById(R.id.text_sight);
        viewModel.getVisualFatigueLevel().observe(getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                int level = number == null ? 0 : number.intValue();
                sightText.setText(getString(level == 0 ? R.string.health_analysis_sight_normal
                        : level == 1 ? R.string.health_analysis_sight_mild
                        : level == 2 ? R.string.health_analysis_sight_middle : R.string.health_analysis_sight_severe));
            }
        });
        final TextView brainText = view.findViewById(R.id.text_brain_fatigue);
        viewModel.getBrainFatigueLevel().observe(getViewLifecycleOwner(), new Observer<Number>() {
            @Override
            public void onChanged(@Nullable Number number) {
                int level = number == null ? 0 : number.intValue();
                brainText.setText(getString(level == 0 ? R.string.health_analysis_sight_normal
                        : level == 1 ? R.string.health_train_relieve
                        : level == 2 ? R.string.health_train_under_stand : R.string.health_train_need_relieve));
            }
        });
        viewModel.getVisualFatigueList().observe(getViewLifecycleOwner(), new Observer<List<DailyVisualFatigue>>() {
            @Override
            public void onChanged(@Nullable List<DailyVisualFatigue> days) {
                sightView.setSightDatas(days, false, selectedMonth());
            }
        });
        viewModel.getBrainFatigueList().observe(getViewLifecycleOwner(), new Observer<List<BrainBean>>() {
            @Override
            public void onChanged(@Nullable List<BrainBean> days) {
                brainView.setCurrentMonthMaxDay(daysOfSelectedMonth());
                brainView.setBrainDatas(days);
            }
        });
        showMonth();
    }

    private void bindText(View view, int id, androidx.lifecycle.LiveData<String> data) {
        final TextView text = view.findViewById(id);
        data.observe(getViewLifecycleOwner(), s -> text.setText(s != null ? s : "--"));
    }

    private void bindNumber(View view, int id, androidx.lifecycle.LiveData<Number> data) {
        final TextView text = view.findViewById(id);
        data.observe(getViewLifecycleOwner(), n -> text.setText(n != null && n.intValue() > 0 ? String.valueOf(n.intValue()) : "--"));
    }

    private Calendar selectedCalendar() {
        Calendar cal = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(selectedDate);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    private int selectedMonth() {
        return selectedCalendar().get(Calendar.MONTH) + 1;
    }

    private int daysOfSelectedMonth() {
        return selectedCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void showMonth() {
        Calendar cal = selectedCalendar();
        dateText.setText(cal.get(Calendar.YEAR) + getString(R.string.year) + (cal.get(Calendar.MONTH) + 1)
                + getString(R.string.month));
    }

    /** Moves by whole months; the month after this one is not shown. */
    private void moveMonth(int months) {
        Calendar cal = selectedCalendar();
        Calendar now = Calendar.getInstance();
        if (months > 0 && cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
            return;
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, months);
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        selectedDate = df.format(cal.getTime());
        showMonth();
        sightView.clearData();
        brainView.clearData();
        loadMonth();
    }

    private void loadMonth() {
        if (watchData != null) {
            viewModel.loadMonthData(app, selectedDate, watchData.getEid());
        }
    }
}
