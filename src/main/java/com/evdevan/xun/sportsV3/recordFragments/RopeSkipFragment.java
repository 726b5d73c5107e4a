package com.evdevan.xun.sportsV3.recordFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.EnvChecker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.sportsV3.viewmodels.SportRecordDetailRopeSkipTestModel;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;
import com.evdevan.xun.utils.TimeUtil;

/**
 * A rope-skipping record's detail page (argument "id", the record's id): start time, count,
 * duration, average and top speed, longest and average unbroken run, calories and heart rate.
 */
public class RopeSkipFragment extends Fragment {
    protected SportRecordDetailRopeSkipTestModel viewModel;
    protected BralalorApp app;
    protected int recordId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recordId = getArguments().getInt("id");
        }
        app = (BralalorApp) requireContext().getApplicationContext();
        viewModel = new ViewModelProvider(this).get(SportRecordDetailRopeSkipTestModel.class);
    }

    protected int layoutId() {
        return R.layout.fragment_rope_skip;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Asked once every observer is attached, so no answer is missed.
        viewModel.loadDetail(requireActivity(), app, app.getCurUser().getFocusWatch().getEid(), recordId);
    }

    protected void initViews(View view) {
        TextView time = view.findViewById(R.id.rope_skip_time);
        viewModel.getStartTime().observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                time.setText(TimeUtil.getyearCal(getContext(), s));
            }
        });
        SportRecordDataView duration = view.findViewById(R.id.rope_skip_duration);
        viewModel.getDuration().observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                duration.setTv_value(EnvChecker.formatDuration(Integer.parseInt(s)));
            }
        });
        show(viewModel.getCount(), view, R.id.rope_skip_count);
        show(viewModel.getAvgSpeed(), view, R.id.rope_skip_avg_speed);
        show(viewModel.getMaxSpeed(), view, R.id.rope_skip_max_speed);
        show(viewModel.getContinuous(), view, R.id.rope_skip_continuous);
        show(viewModel.getAvgContinuous(), view, R.id.rope_skip_avg_continuous);
        show(viewModel.getCalorie(), view, R.id.rope_skip_calorie);
        show(viewModel.getAvgHeartRate(), view, R.id.rope_skip_avg_heart_rate);
        show(viewModel.getMaxHeartRate(), view, R.id.rope_skip_max_heart_rate);
    }

    /** Shows each value of data in the figure viewId; nothing for a missing value. */
    protected void show(LiveData<String> data, View view, int viewId) {
        SportRecordDataView figure = view.findViewById(viewId);
        data.observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                figure.setTv_value(s);
            }
        });
    }
}
