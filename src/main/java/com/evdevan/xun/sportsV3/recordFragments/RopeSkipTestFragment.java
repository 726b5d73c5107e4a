package com.evdevan.xun.sportsV3.recordFragments;

import android.view.View;

import com.welderex.wear.ColorUtils3;
import com.evdevan.xun.R;
import com.evdevan.xun.sportsV3.views.SportRecordDataView;

/**
 * A rope-skipping test's detail page: the rope-skipping figures plus the test's score, grade (in
 * its colour), the change against the last test and the best score.
 */
public class RopeSkipTestFragment extends RopeSkipFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_rope_skip_test;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        show(viewModel.getTestScore(), view, R.id.rope_skip_test_score);
        show(viewModel.getScoreDiff(), view, R.id.rope_skip_test_score_diff);
        show(viewModel.getMaxScore(), view, R.id.rope_skip_test_max_score);
        SportRecordDataView grade = view.findViewById(R.id.rope_skip_test_grade);
        viewModel.getTestGrade().observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                grade.setTv_value(s);
                grade.setTv_value_color(ColorUtils3.getGradeColor(s, getContext()));
            }
        });
    }
}
