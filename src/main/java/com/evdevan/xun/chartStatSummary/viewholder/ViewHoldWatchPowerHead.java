/*
 * Holds direct references to the views of a battery chart header layout so callers reach them
 * through getters instead of repeated lookups. The constructor binds every annotated field from
 * the given root view once, and each getter then returns one of those bound views unchanged. Two
 * ConstraintLayout Group fields let callers show or hide sets of views together.
 */
package com.evdevan.xun.chartStatSummary.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.evdevan.xun.R;
import com.evdevan.xun.chartStatSummary.views.PowerLineChart;

public class ViewHoldWatchPowerHead {
    /**
     * Fields are package-private rather than private so the binding class in the same package can
     * assign them directly.
     */
    @BindView(R.id.tv_power_num_digit)
    TextView tv_power_num_digit;
    @BindView(R.id.tv_power_update_time)
    TextView tv_power_update_time;
    @BindView(R.id.power_show_digit)
    ProgressBar power_show_digit;
    @BindView(R.id.iv_select_chart_type)
    TextView iv_select_chart_type;
    @BindView(R.id.iv_select_chart_type2)
    TextView iv_select_chart_type2;
    @BindView(R.id.power_chart_view)
    PowerLineChart power_chart_view;
    @BindView(R.id.seven_chart_view)
    BarChart seven_chart_view;
    @BindView(R.id.tv_screen_time)
    TextView tv_screen_time;
    @BindView(R.id.tv_power_help)
    TextView tv_power_help;
    @BindView(R.id.tv_power_app_usage)
    TextView tv_power_app_usage;
    @BindView(R.id.group_power)
    Group group_power;
    @BindView(R.id.group_seven)
    Group group_seven;
    @BindView(R.id.tv_app_nodata_info)
    TextView tv_app_nodata_info;
    @BindView(R.id.con2)
    ConstraintLayout con2;
    @BindView(R.id.con2_tv)
    TextView con2_tv;
    @BindView(R.id.con3)
    ConstraintLayout con3;
    @BindView(R.id.layout_watch_chart)
    ConstraintLayout layout_watch_chart;
    @BindView(R.id.battery_use)
    TextView battery_use;
    @BindView(R.id.view_space)
    View view_space;
    public ViewHoldWatchPowerHead(View view) {
        ButterKnife.bind(this, view);
    }


    /**
     * Returns the plain View bound to view_space, the only field looked up without a type check.
     */
    public View getAppUseHeader() {
        return view_space;
    }


    public TextView getBatteryText() {
        return tv_power_num_digit;
    }


    public TextView getUpdateTimeText() {
        return tv_power_update_time;
    }


    public ProgressBar getBatteryProgress() {
        return power_show_digit;
    }


    public TextView getDayTab() {
        return iv_select_chart_type;
    }


    public TextView getWeekTab() {
        return iv_select_chart_type2;
    }


    public PowerLineChart getPowerLineView() {
        return power_chart_view;
    }


    public BarChart getBarChart() {
        return seven_chart_view;
    }


    public TextView getScreenTimeText() {
        return tv_screen_time;
    }


    public TextView getHelpView() {
        return tv_power_help;
    }


    public TextView getAppUseTitle() {
        return tv_power_app_usage;
    }


    /**
     * Setting this Group's visibility changes every view it references in the layout at once, so
     * one call shows or hides the whole set.
     */
    public Group getDayChartLayout() {
        return group_power;
    }


    public Group getWeekChartLayout() {
        return group_seven;
    }


    public TextView getEmptyView() {
        return tv_app_nodata_info;
    }


    public ConstraintLayout getPowerSetLayout() {
        return con2;
    }


    public TextView getPowerSetText() {
        return con2_tv;
    }


    public ConstraintLayout getPowerSaveView() {
        return con3;
    }


    public ConstraintLayout getAppListLayout() {
        return layout_watch_chart;
    }


    public TextView getChartTitleText() {
        return battery_use;
    }

}
