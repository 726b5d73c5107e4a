/*
 * Shows behaviour statistics for the current user's focused watch. Once the host activity exists,
 * it reads the app, context and focus watch. If a network service is present, it then asks the
 * presenter to load the stats using the watch eid, session id and token. The presenter is built
 * with this fragment as its BehaviorStatView, so results come back through onStatInfoLoaded, which
 * fills the views through TaskAttrHelper and hands both charts back to the presenter to draw. The
 * fragment's own load and draw methods only forward to the presenter.
 */
package com.evdevan.xun.BehaviorManager.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.newcharting.charts.LineChart;
import com.welderex.wear.BehaviorStatPresenter;
import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.BehaviorStatView;
import com.evdevan.xun.BehaviorManager.views.CustomRadarChart;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.BehaviorStatInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.views.circleprogress.CircleProgressView;

public class BehaviorStatFragment extends Fragment implements BehaviorStatView {

    /**
     * Typed as BehaviorStatView, the same interface the fragment implements. The fragment passes
     * itself in so the presenter can call back into it.
     */
    private final BehaviorStatView presenter;
    private final boolean enabled;

    /**
     * These three stay null until initUserData runs in onActivityCreated.
     */
    private Context context;
    private BralalorApp app;
    private WatchData focusWatch;

    @BindView(R.id.radar_chart)
    CustomRadarChart mRadarChart;
    @BindView(R.id.tv_ability_info)
    TextView mTvAbilityInfo;
    @BindView(R.id.tv_ability_no_info)
    TextView mTvAbilityNoInfo;
    @BindView(R.id.tv_task_stat_days_title)
    TextView mTvTaskStatDaysTitle;
    @BindView(R.id.tv_task_stat_days_no_info)
    TextView mTvTaskStatDaysNoInfo;
    @BindView(R.id.cp_task_completion)
    CircleProgressView mCpTaskCompletion;
    @BindView(R.id.tv_task_finish)
    TextView mTvTaskFinish;
    @BindView(R.id.tv_task_fail)
    TextView mTvTaskFail;
    @BindView(R.id.group_task_stat_day)
    Group mGroupTaskStatDay;
    @BindView(R.id.tv_task_stat_day_title)
    TextView mTvTaskStatDayTitle;
    @BindView(R.id.line_chart)
    LineChart mLineChart;
    @BindView(R.id.tv_week_love_thing_title)
    TextView mTvWeekLoveThingTitle;
    @BindView(R.id.tv_week_love_thing_no_info)
    TextView mTvWeekLoveThingNoInfo;
    @BindView(R.id.tv_stat_num0)
    TextView mTvStatNum0;
    @BindView(R.id.tv_stat_num1)
    TextView mTvStatNum1;
    @BindView(R.id.tv_stat_num2)
    TextView mTvStatNum2;
    @BindView(R.id.tv_stat_value0)
    TextView mTvStatValue0;
    @BindView(R.id.tv_stat_value1)
    TextView mTvStatValue1;
    @BindView(R.id.tv_stat_value2)
    TextView mTvStatValue2;
    @BindView(R.id.tv_week_lost_thing_title)
    TextView mTvWeekLostThingTitle;
    @BindView(R.id.tv_week_lost_thing_no_info)
    TextView mTvWeekLostThingNoInfo;
    @BindView(R.id.tv_stat_lost_num0)
    TextView mTvStatLostNum0;
    @BindView(R.id.tv_stat_lost_num1)
    TextView mTvStatLostNum1;
    @BindView(R.id.tv_stat_lost_num2)
    TextView mTvStatLostNum2;
    @BindView(R.id.tv_stat_lost_value0)
    TextView mTvStatLostValue0;
    @BindView(R.id.tv_stat_lost_value1)
    TextView mTvStatLostValue1;
    @BindView(R.id.tv_stat_lost_value2)
    TextView mTvStatLostValue2;
    @BindView(R.id.tv_task_stat_rank_title)
    TextView mTvTaskStatRankTitle;
    @BindView(R.id.tv_task_rank_zone_num)
    TextView mTvTaskRankZoneNum;
    @BindView(R.id.tv_task_rank_zone_value)
    TextView mTvTaskRankZoneValue;
    @BindView(R.id.tv_task_count_num)
    TextView mTvTaskCountNum;
    @BindView(R.id.tv_task_friend_num)
    TextView mTvTaskFriendNum;

    public BehaviorStatFragment() {
        this.enabled = false;
        // Created in the constructor, so it exists before any lifecycle callback.
        this.presenter = new BehaviorStatPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_behavior_stat_body_content, container, false);
        // Fills every @BindView field from the inflated layout. The fields are null before this
        // point, and the callbacks that touch them need it to have run.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before the load below, which reads context, app and focusWatch from the fields
        // set here.
        this.initUserData();
        // Without a network service, nothing is requested and the views keep their layout
        // contents.
        if( this.app.getNetService() != null ) {
            this.loadStatInfo(new BaseVPInfo(this.context, this.focusWatch.getEid(), this.app.getNetService().sessionId, this.app.getToken() ));
        }
    }

    private void initUserData() {
        // 初始化app
        this.context = getContext();
        // The host activity's application must be an BralalorApp; any other class fails this cast.
        this.app = (BralalorApp) getActivity().getApplication();
        // Focused watch of the current user; its eid is what the stat request carries.
        this.focusWatch = this.app.getCurUser().getFocusWatch();
    }

    /**
     * Text and progress views are filled first. The info and no-info views are then shown or
     * hidden for the same data, and finally both charts are drawn through the presenter.
     */
    private void renderStats(int baseX, BehaviorStatInfo data) {
        TaskAttrHelper.fillStatViews(baseX, this.context, this.mTvAbilityInfo,
                this.mTvTaskStatDaysTitle, this.mCpTaskCompletion, this.mTvTaskFinish,
                this.mTvTaskFail, this.mTvTaskStatDayTitle, this.mTvWeekLoveThingTitle,
                this.mTvStatValue0, this.mTvStatValue1, this.mTvStatValue2,
                this.mTvWeekLostThingTitle, this.mTvStatLostValue0, this.mTvStatLostValue1, this.mTvStatLostValue2,
                this.mTvTaskStatRankTitle,this.mTvTaskRankZoneValue, this.mTvTaskRankZoneNum, this.mTvTaskCountNum, this.mTvTaskFriendNum, data);
        TaskAttrHelper.updateStatVisibility(this.mTvAbilityInfo, this.mTvAbilityNoInfo, this.mGroupTaskStatDay, this.mTvTaskStatDaysNoInfo,
                this.mTvWeekLoveThingNoInfo, this.mTvWeekLostThingNoInfo,
                this.mTvStatValue0, this.mTvStatValue1, this.mTvStatValue2, this.mTvStatLostValue0, this.mTvStatLostValue1, this.mTvStatLostValue2,
                this.mTvStatNum0, this.mTvStatNum1, this.mTvStatNum2,
                this.mTvStatLostNum0, this.mTvStatLostNum1, this.mTvStatLostNum2, data);
        this.drawRadarChart(this.mRadarChart, data);
        this.drawLineChart(this.mLineChart, data);
    }

    @Override
    public void onStatInfoLoaded(BehaviorStatInfo data) {
        // Only a response code of 0 is rendered; any other code leaves the views as they were.
        if( data.getCode() == 0 ) {
            // Always passes 0 as baseX.
            this.renderStats(0, data);
        }
    }

    @Override
    public void onChartResponse(CommonResponseInfo data) {
        // context is set only in initUserData, so this guard skips the chart change when that has
        // not run. Otherwise the chart's viewport offsets become 35, 10, 13 and 16 dp, converted
        // to pixels for the screen's density.
        if( this.context != null ) {
            this.mLineChart.setViewPortOffsets(
                    DensityUtil.dip2px(this.context, 35.0F),
                    DensityUtil.dip2px(this.context, 10.0F),
                    DensityUtil.dip2px(this.context, 13.0F),
                    DensityUtil.dip2px(this.context, 16.0F));
        }
    }

    @Override
    public void drawRadarChart(View target, BehaviorStatInfo data) {
        // Forwarded as is; the presenter does the drawing.
        this.presenter.drawRadarChart(target, data);
    }

    @Override
    public void drawLineChart(LineChart target, BehaviorStatInfo data) {
        this.presenter.drawLineChart(target, data);
    }

    @Override
    public void loadStatInfo(BaseVPInfo baseVPInfo) {
        this.presenter.loadStatInfo(baseVPInfo);
    }

}
