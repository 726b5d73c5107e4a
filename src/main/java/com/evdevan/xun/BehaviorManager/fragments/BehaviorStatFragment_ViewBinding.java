/*
 * Connects a BehaviorStatFragment to the views of its stat layout and later releases them. The
 * constructor finds each of the 32 views by id in the source view, casts it to the field's
 * declared type and stores it on the fragment. unbind nulls the same 32 fields and the stored
 * target, and it may run only once.
 */
package com.evdevan.xun.BehaviorManager.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.newcharting.charts.LineChart;
import com.evdevan.xun.BehaviorManager.views.CustomRadarChart;
import com.evdevan.xun.R;
import com.evdevan.xun.views.circleprogress.CircleProgressView;

public class BehaviorStatFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind clears it so a repeated call can be detected.
     */
    private BehaviorStatFragment target;

    @UiThread
    public BehaviorStatFragment_ViewBinding(BehaviorStatFragment target, View source) {
        this.target = target;
        // Every lookup fails with an exception naming the quoted field when the id is absent from
        // source or the view is not of the given class. The layout must therefore hold all these
        // ids with matching view types.
        target.mRadarChart = Utils.findRequiredViewAsType(source, R.id.radar_chart, "field 'mRadarChart'", CustomRadarChart.class);
        target.mTvAbilityInfo = Utils.findRequiredViewAsType(source, R.id.tv_ability_info, "field 'mTvAbilityInfo'", TextView.class);
        target.mTvAbilityNoInfo = Utils.findRequiredViewAsType(source, R.id.tv_ability_no_info, "field 'mTvAbilityNoInfo'", TextView.class);
        target.mTvTaskStatDaysTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_stat_days_title, "field 'mTvTaskStatDaysTitle'", TextView.class);
        target.mTvTaskStatDaysNoInfo = Utils.findRequiredViewAsType(source, R.id.tv_task_stat_days_no_info, "field 'mTvTaskStatDaysNoInfo'", TextView.class);
        // The completion ring is a CircleProgressView from the app's own views package, not a
        // plain ProgressBar.
        target.mCpTaskCompletion = Utils.findRequiredViewAsType(source, R.id.cp_task_completion, "field 'mCpTaskCompletion'", CircleProgressView.class);
        target.mTvTaskFinish = Utils.findRequiredViewAsType(source, R.id.tv_task_finish, "field 'mTvTaskFinish'", TextView.class);
        target.mTvTaskFail = Utils.findRequiredViewAsType(source, R.id.tv_task_fail, "field 'mTvTaskFail'", TextView.class);
        // A ConstraintLayout Group, whose visibility applies to the views it references rather
        // than to one view.
        target.mGroupTaskStatDay = Utils.findRequiredViewAsType(source, R.id.group_task_stat_day, "field 'mGroupTaskStatDay'", Group.class);
        target.mTvTaskStatDayTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_stat_day_title, "field 'mTvTaskStatDayTitle'", TextView.class);
        // LineChart from the charting library; the fragment later sets its viewport offsets and
        // the presenter draws it.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
        target.mTvWeekLoveThingTitle = Utils.findRequiredViewAsType(source, R.id.tv_week_love_thing_title, "field 'mTvWeekLoveThingTitle'", TextView.class);
        target.mTvWeekLoveThingNoInfo = Utils.findRequiredViewAsType(source, R.id.tv_week_love_thing_no_info, "field 'mTvWeekLoveThingNoInfo'", TextView.class);
        // Three num views, indexed 0 to 2, paired with the three value views below.
        target.mTvStatNum0 = Utils.findRequiredViewAsType(source, R.id.tv_stat_num0, "field 'mTvStatNum0'", TextView.class);
        target.mTvStatNum1 = Utils.findRequiredViewAsType(source, R.id.tv_stat_num1, "field 'mTvStatNum1'", TextView.class);
        target.mTvStatNum2 = Utils.findRequiredViewAsType(source, R.id.tv_stat_num2, "field 'mTvStatNum2'", TextView.class);
        target.mTvStatValue0 = Utils.findRequiredViewAsType(source, R.id.tv_stat_value0, "field 'mTvStatValue0'", TextView.class);
        target.mTvStatValue1 = Utils.findRequiredViewAsType(source, R.id.tv_stat_value1, "field 'mTvStatValue1'", TextView.class);
        target.mTvStatValue2 = Utils.findRequiredViewAsType(source, R.id.tv_stat_value2, "field 'mTvStatValue2'", TextView.class);
        // The lost-thing section mirrors the love-thing section: a title, a no-info text and three
        // num/value pairs.
        target.mTvWeekLostThingTitle = Utils.findRequiredViewAsType(source, R.id.tv_week_lost_thing_title, "field 'mTvWeekLostThingTitle'", TextView.class);
        target.mTvWeekLostThingNoInfo = Utils.findRequiredViewAsType(source, R.id.tv_week_lost_thing_no_info, "field 'mTvWeekLostThingNoInfo'", TextView.class);
        target.mTvStatLostNum0 = Utils.findRequiredViewAsType(source, R.id.tv_stat_lost_num0, "field 'mTvStatLostNum0'", TextView.class);
        target.mTvStatLostNum1 = Utils.findRequiredViewAsType(source, R.id.tv_stat_lost_num1, "field 'mTvStatLostNum1'", TextView.class);
        target.mTvStatLostNum2 = Utils.findRequiredViewAsType(source, R.id.tv_stat_lost_num2, "field 'mTvStatLostNum2'", TextView.class);
        target.mTvStatLostValue0 = Utils.findRequiredViewAsType(source, R.id.tv_stat_lost_value0, "field 'mTvStatLostValue0'", TextView.class);
        target.mTvStatLostValue1 = Utils.findRequiredViewAsType(source, R.id.tv_stat_lost_value1, "field 'mTvStatLostValue1'", TextView.class);
        target.mTvStatLostValue2 = Utils.findRequiredViewAsType(source, R.id.tv_stat_lost_value2, "field 'mTvStatLostValue2'", TextView.class);
        // Rank section: title, zone number and value, task count and friend number.
        target.mTvTaskStatRankTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_stat_rank_title, "field 'mTvTaskStatRankTitle'", TextView.class);
        target.mTvTaskRankZoneNum = Utils.findRequiredViewAsType(source, R.id.tv_task_rank_zone_num, "field 'mTvTaskRankZoneNum'", TextView.class);
        target.mTvTaskRankZoneValue = Utils.findRequiredViewAsType(source, R.id.tv_task_rank_zone_value, "field 'mTvTaskRankZoneValue'", TextView.class);
        target.mTvTaskCountNum = Utils.findRequiredViewAsType(source, R.id.tv_task_count_num, "field 'mTvTaskCountNum'", TextView.class);
        // Last of the 32 lookups. A @BindView field added to the fragment is only set if a
        // matching line exists here, and only cleared by a matching line in unbind.
        target.mTvTaskFriendNum = Utils.findRequiredViewAsType(source, R.id.tv_task_friend_num, "field 'mTvTaskFriendNum'", TextView.class);
    }

    @CallSuper
    @Override
    
    public void unbind() {
        BehaviorStatFragment target = this.target;
        // Throws on a second unbind, since the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer holds the fragment.
        this.target = null;

        // From here on every bound field of the fragment is null, so fragment code that reads them
        // after unbind gets null.
        target.mRadarChart = null;
        target.mTvAbilityInfo = null;
        target.mTvAbilityNoInfo = null;
        target.mTvTaskStatDaysTitle = null;
        target.mTvTaskStatDaysNoInfo = null;
        target.mCpTaskCompletion = null;
        target.mTvTaskFinish = null;
        target.mTvTaskFail = null;
        target.mGroupTaskStatDay = null;
        target.mTvTaskStatDayTitle = null;
        // The chart reference is dropped like the rest; the view itself is not touched.
        target.mLineChart = null;
        target.mTvWeekLoveThingTitle = null;
        target.mTvWeekLoveThingNoInfo = null;
        target.mTvStatNum0 = null;
        target.mTvStatNum1 = null;
        target.mTvStatNum2 = null;
        target.mTvStatValue0 = null;
        target.mTvStatValue1 = null;
        target.mTvStatValue2 = null;
        target.mTvWeekLostThingTitle = null;
        target.mTvWeekLostThingNoInfo = null;
        target.mTvStatLostNum0 = null;
        target.mTvStatLostNum1 = null;
        target.mTvStatLostNum2 = null;
        target.mTvStatLostValue0 = null;
        target.mTvStatLostValue1 = null;
        target.mTvStatLostValue2 = null;
        target.mTvTaskStatRankTitle = null;
        target.mTvTaskRankZoneNum = null;
        target.mTvTaskRankZoneValue = null;
        target.mTvTaskCountNum = null;
        // Last field cleared; this list mirrors the constructor's list one to one.
        target.mTvTaskFriendNum = null;
    }
}
