/*
 * Connects each annotated field of ViewHoldWatchPowerHead to its view in a layout and can later
 * detach them. The constructor keeps the holder, looks up all nineteen views under source by id
 * and writes them straight into the holder's fields; unbind reverses this by nulling the same
 * fields. Both must stay in step with the holder's @BindView list: an added field needs a lookup
 * here and a matching null in unbind.
 */
package com.evdevan.xun.chartStatSummary.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evdevan.xun.R;
import com.evdevan.xun.chartStatSummary.views.PowerLineChart;

/**
 * The target reference doubles as the state telling whether unbind has already run: non-null while
 * bound, null afterwards.
 */
public class ViewHoldWatchPowerHead_ViewBinding implements Unbinder {
    private ViewHoldWatchPowerHead target;

    @UiThread
    public ViewHoldWatchPowerHead_ViewBinding(ViewHoldWatchPowerHead target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing under
        // source or the view is not of the given class, so a mismatched layout breaks at bind time
        // rather than on first use.
        target.tv_power_num_digit = Utils.findRequiredViewAsType(source, R.id.tv_power_num_digit, "field 'tv_power_num_digit'", TextView.class);
        target.tv_power_update_time = Utils.findRequiredViewAsType(source, R.id.tv_power_update_time, "field 'tv_power_update_time'", TextView.class);
        target.power_show_digit = Utils.findRequiredViewAsType(source, R.id.power_show_digit, "field 'power_show_digit'", ProgressBar.class);
        target.iv_select_chart_type = Utils.findRequiredViewAsType(source, R.id.iv_select_chart_type, "field 'iv_select_chart_type'", TextView.class);
        target.iv_select_chart_type2 = Utils.findRequiredViewAsType(source, R.id.iv_select_chart_type2, "field 'iv_select_chart_type2'", TextView.class);
        target.power_chart_view = Utils.findRequiredViewAsType(source, R.id.power_chart_view, "field 'power_chart_view'", PowerLineChart.class);
        target.seven_chart_view = Utils.findRequiredViewAsType(source, R.id.seven_chart_view, "field 'seven_chart_view'", BarChart.class);
        target.tv_screen_time = Utils.findRequiredViewAsType(source, R.id.tv_screen_time, "field 'tv_screen_time'", TextView.class);
        target.tv_power_help = Utils.findRequiredViewAsType(source, R.id.tv_power_help, "field 'tv_power_help'", TextView.class);
        target.tv_power_app_usage = Utils.findRequiredViewAsType(source, R.id.tv_power_app_usage, "field 'tv_power_app_usage'", TextView.class);
        target.group_power = Utils.findRequiredViewAsType(source, R.id.group_power, "field 'group_power'", Group.class);
        target.group_seven = Utils.findRequiredViewAsType(source, R.id.group_seven, "field 'group_seven'", Group.class);
        target.tv_app_nodata_info = Utils.findRequiredViewAsType(source, R.id.tv_app_nodata_info, "field 'tv_app_nodata_info'", TextView.class);
        target.con2 = Utils.findRequiredViewAsType(source, R.id.con2, "field 'con2'", ConstraintLayout.class);
        target.con2_tv = Utils.findRequiredViewAsType(source, R.id.con2_tv, "field 'con2_tv'", TextView.class);
        target.con3 = Utils.findRequiredViewAsType(source, R.id.con3, "field 'con3'", ConstraintLayout.class);
        target.layout_watch_chart = Utils.findRequiredViewAsType(source, R.id.layout_watch_chart, "field 'layout_watch_chart'", ConstraintLayout.class);
        target.battery_use = Utils.findRequiredViewAsType(source, R.id.battery_use, "field 'battery_use'", TextView.class);
        // view_space is declared as a plain View, so it uses the lookup without a type check.
        target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field before clearing makes a second call
        // throw instead of silently repeating the work.
        ViewHoldWatchPowerHead target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the layout's views, so the holder
        // no longer keeps them reachable.
        target.tv_power_num_digit = null;
        target.tv_power_update_time = null;
        target.power_show_digit = null;
        target.iv_select_chart_type = null;
        target.iv_select_chart_type2 = null;
        target.power_chart_view = null;
        target.seven_chart_view = null;
        target.tv_screen_time = null;
        target.tv_power_help = null;
        target.tv_power_app_usage = null;
        target.group_power = null;
        target.group_seven = null;
        target.tv_app_nodata_info = null;
        target.con2 = null;
        target.con2_tv = null;
        target.con3 = null;
        target.layout_watch_chart = null;
        target.battery_use = null;
        target.view_space = null;
    }
}
