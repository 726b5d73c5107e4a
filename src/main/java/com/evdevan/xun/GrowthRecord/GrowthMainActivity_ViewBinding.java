/*
 * Binds GrowthMainActivity's view fields to views found by id under a source view, and sends
 * clicks on eight views to the activity's single onClickAction(View) handler, which has to tell
 * them apart by the clicked view. The constructor does every lookup eagerly and stops at the first
 * id that is missing or has the wrong type, so the layout must already be in place when it runs.
 * Each clickable view is also kept in a private field here so that unbind() can later detach its
 * listener. unbind() clears the activity's fields and these references, and it may run only once.
 */
package com.evdevan.xun.GrowthRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.newcharting.charts.LineChart;
import com.evdevan.xun.R;

public class GrowthMainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind(). A null value is how unbind() detects a
     * second call.
     */
    private GrowthMainActivity target;

    /**
     * viewMenu through viewAddBgText hold the eight clickable views only so unbind() can reach
     * them. The activity's fields would not be enough, because two of these views have no activity
     * field at all.
     */
    private View viewMenu;

    private View viewBmi;

    private View viewHeight;

    private View viewWeight;

    private View viewSelectLeft;

    private View viewSelectRight;

    private View viewAddNewRecord;

    private View viewAddBgText;

    @UiThread
    public GrowthMainActivity_ViewBinding(GrowthMainActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup: it is assigned, copied into one of the private fields
        // and given a listener before the next lookup overwrites it.
        View view;
        // findRequiredView throws IllegalStateException when the id is not under source. The
        // quoted description is used only to build that error message.
        view = Utils.findRequiredView(source, R.id.tv_growth_iv_menu, "field 'mIvMenu' and method 'onClickAction'");
        // The lookup and the type check are separate steps so that one View serves both the typed
        // activity field and the listener below. A view of the wrong type throws
        // IllegalStateException here rather than a ClassCastException later.
        target.mIvMenu = Utils.castView(view, R.id.tv_growth_iv_menu, "field 'mIvMenu'", TextView.class);
        viewMenu = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still pending, and ButterKnife shares that state across all such listeners. A quick
        // double tap, or taps on two bound views in the same frame, therefore reach onClickAction
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is the constructor parameter captured by the anonymous class, not
                // this.target. Clicks would still reach the activity after unbind() nulls the
                // field, which is why unbind() removes the listeners.
                target.onClickAction(v);
            }
        });
        // Views with no click binding use findRequiredViewAsType, which does the lookup and the
        // type check in one call.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_growth_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_bmi, "field 'mTvBmi' and method 'onClickAction'");
        target.mTvBmi = Utils.castView(view, R.id.tv_bmi, "field 'mTvBmi'", TextView.class);
        viewBmi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_height, "field 'mTvHeight' and method 'onClickAction'");
        target.mTvHeight = Utils.castView(view, R.id.tv_height, "field 'mTvHeight'", TextView.class);
        viewHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight' and method 'onClickAction'");
        target.mTvWeight = Utils.castView(view, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
        viewWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        // line_bmi must hold a CustomLineChart, while the height and weight charts only need to be
        // LineChart. A plain LineChart at line_bmi fails here.
        target.mLineBmi = Utils.findRequiredViewAsType(source, R.id.line_bmi, "field 'mLineBmi'", CustomLineChart.class);
        target.mLineHeight = Utils.findRequiredViewAsType(source, R.id.line_height, "field 'mLineHeight'", LineChart.class);
        target.mLineWeight = Utils.findRequiredViewAsType(source, R.id.line_weight, "field 'mLineWeight'", LineChart.class);
        target.mTvBottomYear = Utils.findRequiredViewAsType(source, R.id.tv_bottom_year, "field 'mTvBottomYear'", TextView.class);
        // The ids do not match the field names here: iv_position_w fills mIvSelectLeft and
        // iv_position_s fills mIvSelectRight. Search by id, not by field name, when changing the
        // layout.
        view = Utils.findRequiredView(source, R.id.iv_position_w, "field 'mIvSelectLeft' and method 'onClickAction'");
        target.mIvSelectLeft = Utils.castView(view, R.id.iv_position_w, "field 'mIvSelectLeft'", ImageView.class);
        viewSelectLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_position_s, "field 'mIvSelectRight' and method 'onClickAction'");
        target.mIvSelectRight = Utils.castView(view, R.id.iv_position_s, "field 'mIvSelectRight'", ImageView.class);
        viewSelectRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        target.mGroupAddNewRecord = Utils.findRequiredViewAsType(source, R.id.group_add_new_record, "field 'mGroupAddNewRecord'", Group.class);
        // mViewAddBg and mViewNoDataShow are typed as plain View, so any widget at these ids is
        // accepted.
        target.mViewAddBg = Utils.findRequiredView(source, R.id.view_add_bg, "field 'mViewAddBg'");
        target.mTvNoChartHint = Utils.findRequiredViewAsType(source, R.id.tv_no_chart_hint, "field 'mTvNoChartHint'", TextView.class);
        target.mViewNoDataShow = Utils.findRequiredView(source, R.id.view_no_data_show, "field 'mViewNoDataShow'");
        target.mIvBmiIcon = Utils.findRequiredViewAsType(source, R.id.iv_bmi_icon, "field 'mIvBmiIcon'", ImageView.class);
        target.mTvBmiValue = Utils.findRequiredViewAsType(source, R.id.tv_bmi_value, "field 'mTvBmiValue'", TextView.class);
        target.mTvBmiStatus = Utils.findRequiredViewAsType(source, R.id.tv_bmi_status, "field 'mTvBmiStatus'", TextView.class);
        target.mTvBmiTime = Utils.findRequiredViewAsType(source, R.id.tv_bmi_time, "field 'mTvBmiTime'", TextView.class);
        target.mTvHeightValue = Utils.findRequiredViewAsType(source, R.id.tv_height_value, "field 'mTvHeightValue'", TextView.class);
        target.mtvHeightTime = Utils.findRequiredViewAsType(source, R.id.tv_height_time, "field 'mtvHeightTime'", TextView.class);
        target.mTvWeightValue = Utils.findRequiredViewAsType(source, R.id.tv_weight_value, "field 'mTvWeightValue'", TextView.class);
        target.mtvWeightTime = Utils.findRequiredViewAsType(source, R.id.tv_weight_time, "field 'mtvWeightTime'", TextView.class);
        target.mTvHeightDescription = Utils.findRequiredViewAsType(source, R.id.tv_height_description, "field 'mTvHeightDescription'", TextView.class);
        target.mTvHeightHeightDescription = Utils.findRequiredViewAsType(source, R.id.tv_height_height_description, "field 'mTvHeightHeightDescription'", TextView.class);
        target.mIvHeightBg = Utils.findRequiredViewAsType(source, R.id.iv_height_bg, "field 'mIvHeightBg'", ImageView.class);
        target.mIvHeightIcon = Utils.findRequiredViewAsType(source, R.id.iv_height_icon, "field 'mIvHeightIcon'", ImageView.class);
        target.mTvWeightDescription = Utils.findRequiredViewAsType(source, R.id.tv_weight_description, "field 'mTvWeightDescription'", TextView.class);
        target.mTvBmiDescription = Utils.findRequiredViewAsType(source, R.id.tv_bmi_description, "field 'mTvBmiDescription'", TextView.class);
        target.mTvWeightWeightDescription = Utils.findRequiredViewAsType(source, R.id.tv_weight_weight_description, "field 'mTvWeightWeightDescription'", TextView.class);
        target.mIvWeightBg = Utils.findRequiredViewAsType(source, R.id.iv_weight_bg, "field 'mIvWeightBg'", ImageView.class);
        target.mIvWeightIcon = Utils.findRequiredViewAsType(source, R.id.iv_weight_icon, "field 'mIvWeightIcon'", ImageView.class);
        target.mTvWeightDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_weight_description1, "field 'mTvWeightDescription1'", TextView.class);
        target.mTvWeightDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_weight_description2, "field 'mTvWeightDescription2'", TextView.class);
        target.mTvHeightDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_height_description1, "field 'mTvHeightDescription1'", TextView.class);
        target.mTvHeightDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_height_description2, "field 'mTvHeightDescription2'", TextView.class);
        target.mClBmi = Utils.findRequiredViewAsType(source, R.id.cl_bmi, "field 'mClBmi'", ConstraintLayout.class);
        target.mClHeight = Utils.findRequiredViewAsType(source, R.id.cl_height, "field 'mClHeight'", ConstraintLayout.class);
        target.mClWeight = Utils.findRequiredViewAsType(source, R.id.cl_weight, "field 'mClWeight'", ConstraintLayout.class);
        target.mClBmiNoData = Utils.findRequiredViewAsType(source, R.id.cl_bmi_no_data, "field 'mClBmiNoData'", ConstraintLayout.class);
        target.mClHeightNoData = Utils.findRequiredViewAsType(source, R.id.cl_height_no_data, "field 'mClHeightNoData'", ConstraintLayout.class);
        target.mClWeightNoData = Utils.findRequiredViewAsType(source, R.id.cl_weight_no_data, "field 'mClWeightNoData'", ConstraintLayout.class);
        target.mTvBmiLegendFat = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_fat, "field 'mTvBmiLegendFat'", TextView.class);
        target.mTvBmiLegendThin = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_thin, "field 'mTvBmiLegendThin'", TextView.class);
        target.mTvBmiLegendOverweight = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_overweight, "field 'mTvBmiLegendOverweight'", TextView.class);
        target.mTvBmiLegendNormal = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_normal, "field 'mTvBmiLegendNormal'", TextView.class);
        target.mTvHeightSmall = Utils.findRequiredViewAsType(source, R.id.tv_height_small, "field 'mTvHeightSmall'", TextView.class);
        target.mTvHeightMid = Utils.findRequiredViewAsType(source, R.id.tv_height_mid, "field 'mTvHeightMid'", TextView.class);
        target.mTvHeightLarge = Utils.findRequiredViewAsType(source, R.id.tv_height_large, "field 'mTvHeightLarge'", TextView.class);
        target.mTvWeightSmall = Utils.findRequiredViewAsType(source, R.id.tv_weight_small, "field 'mTvWeightSmall'", TextView.class);
        target.mTvWeightMid = Utils.findRequiredViewAsType(source, R.id.tv_weight_mid, "field 'mTvWeightMid'", TextView.class);
        target.mTvWeightLarge = Utils.findRequiredViewAsType(source, R.id.tv_weight_large, "field 'mTvWeightLarge'", TextView.class);
        target.mTvBmiLegendThin2 = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_thin2, "field 'mTvBmiLegendThin2'", TextView.class);
        target.mTvBmiLegendNormal2 = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_normal2, "field 'mTvBmiLegendNormal2'", TextView.class);
        target.mTvBmiLegendOverweight2 = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_overweight2, "field 'mTvBmiLegendOverweight2'", TextView.class);
        target.mTvBmiLegendFat2 = Utils.findRequiredViewAsType(source, R.id.tv_bmi_legend_fat2, "field 'mTvBmiLegendFat2'", TextView.class);
        // The ids carry a "line" suffix that the field names drop (cl_line_heightline,
        // cl_line_weightline).
        target.mClLineHeight = Utils.findRequiredViewAsType(source, R.id.cl_line_heightline, "field 'mClLineHeight'", ConstraintLayout.class);
        target.mClLineWeight = Utils.findRequiredViewAsType(source, R.id.cl_line_weightline, "field 'mClLineWeight'", ConstraintLayout.class);
        target.mIvBmiBlue = Utils.findRequiredViewAsType(source, R.id.iv_bmi_blue, "field 'mIvBmiBlue'", ImageView.class);
        target.mIvBmiGreen = Utils.findRequiredViewAsType(source, R.id.iv_bmi_green, "field 'mIvBmiGreen'", ImageView.class);
        target.mIvBmiYellow = Utils.findRequiredViewAsType(source, R.id.iv_bmi_yellow, "field 'mIvBmiYellow'", ImageView.class);
        target.mIvBmiRed = Utils.findRequiredViewAsType(source, R.id.iv_bmi_red, "field 'mIvBmiRed'", ImageView.class);
        // cl_action_menu and iv_growth_menu have no field in the activity. They are looked up
        // only to attach the click handler, and viewAddNewRecord and viewAddBgText are the only
        // references kept for removing it.
        view = Utils.findRequiredView(source, R.id.cl_action_menu, "method 'onClickAction'");
        viewAddNewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_growth_menu, "method 'onClickAction'");
        viewAddBgText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
    }

    /**
     * Reads this.target into a local and clears the field before doing any other work. A second
     * call then fails at once with IllegalStateException instead of repeating the teardown.
     */
    @Override
    @CallSuper
    public void unbind() {
        GrowthMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field the constructor set is reset, so the views can be released even
        // while the activity lives on. Activity code that runs after unbind() will see null
        // fields.
        target.mIvMenu = null;
        target.mTvTitle = null;
        target.mTvBmi = null;
        target.mTvHeight = null;
        target.mTvWeight = null;
        target.mLineBmi = null;
        target.mLineHeight = null;
        target.mLineWeight = null;
        target.mTvBottomYear = null;
        target.mIvSelectLeft = null;
        target.mIvSelectRight = null;
        target.mGroupAddNewRecord = null;
        target.mViewAddBg = null;
        target.mTvNoChartHint = null;
        target.mViewNoDataShow = null;
        target.mIvBmiIcon = null;
        target.mTvBmiValue = null;
        target.mTvBmiStatus = null;
        target.mTvBmiTime = null;
        target.mTvHeightValue = null;
        target.mtvHeightTime = null;
        target.mTvWeightValue = null;
        target.mtvWeightTime = null;
        target.mTvHeightDescription = null;
        target.mTvHeightHeightDescription = null;
        target.mIvHeightBg = null;
        target.mIvHeightIcon = null;
        target.mTvWeightDescription = null;
        target.mTvBmiDescription = null;
        target.mTvWeightWeightDescription = null;
        target.mIvWeightBg = null;
        target.mIvWeightIcon = null;
        target.mTvWeightDescription1 = null;
        target.mTvWeightDescription2 = null;
        target.mTvHeightDescription1 = null;
        target.mTvHeightDescription2 = null;
        target.mClBmi = null;
        target.mClHeight = null;
        target.mClWeight = null;
        target.mClBmiNoData = null;
        target.mClHeightNoData = null;
        target.mClWeightNoData = null;
        target.mTvBmiLegendFat = null;
        target.mTvBmiLegendThin = null;
        target.mTvBmiLegendOverweight = null;
        target.mTvBmiLegendNormal = null;
        target.mTvHeightSmall = null;
        target.mTvHeightMid = null;
        target.mTvHeightLarge = null;
        target.mTvWeightSmall = null;
        target.mTvWeightMid = null;
        target.mTvWeightLarge = null;
        target.mTvBmiLegendThin2 = null;
        target.mTvBmiLegendNormal2 = null;
        target.mTvBmiLegendOverweight2 = null;
        target.mTvBmiLegendFat2 = null;
        target.mClLineHeight = null;
        target.mClLineWeight = null;
        target.mIvBmiBlue = null;
        target.mIvBmiGreen = null;
        target.mIvBmiYellow = null;
        target.mIvBmiRed = null;

        // Listeners are removed from the views themselves because each anonymous listener holds
        // the activity through its captured target. None of these fields can be null at this
        // point: the constructor either sets all eight or throws, and then no binding object
        // exists to unbind.
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewBmi.setOnClickListener(null);
        viewBmi = null;
        viewHeight.setOnClickListener(null);
        viewHeight = null;
        viewWeight.setOnClickListener(null);
        viewWeight = null;
        viewSelectLeft.setOnClickListener(null);
        viewSelectLeft = null;
        viewSelectRight.setOnClickListener(null);
        viewSelectRight = null;
        viewAddNewRecord.setOnClickListener(null);
        viewAddNewRecord = null;
        viewAddBgText.setOnClickListener(null);
        viewAddBgText = null;
    }
}
