package com.evdevan.xun.motion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ColorUtils3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.motion.views.LayoutStateView;
import com.evdevan.xun.motion.views.SelectStateView;
import com.evdevan.xun.networkv2.beans.MotionSettingBean;
import com.evdevan.xun.utils.CloudBridgeUtil;

import net.minidev.json.JSONObject;

/**
 * The motion (exercise plan) page of the focused watch, opened from its row in the settings list: the
 * plan the cloud holds under the watch's key "sport_plan_list" (total strength, title, the five rows'
 * strength levels), or the button that makes one (body data first, then the plan).
 */
public class MotionMainActivity extends NormalActivity {
    static final String KEY_SPORT_PLAN = "sport_plan_list";

    @BindView(R.id.tv_sum_value)
    TextView mTvSumValue;
    @BindView(R.id.tv_add_value)
    TextView mTvAddValue;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.title0)
    TextView mTopTitle0;
    @BindView(R.id.title1)
    TextView mTopTitle1;
    @BindView(R.id.state_view_1)
    LayoutStateView mStateView1;
    @BindView(R.id.state_view_2)
    LayoutStateView mStateView2;
    @BindView(R.id.state_view_3)
    LayoutStateView mStateView3;
    @BindView(R.id.state_view_4)
    LayoutStateView mStateView4;
    @BindView(R.id.state_view_5)
    LayoutStateView mStateView5;
    @BindView(R.id.view_today)
    SelectStateView mSSView0;
    @BindView(R.id.view_history)
    SelectStateView mSSView1;
    @BindView(R.id.view_schedule)
    SelectStateView mSSView2;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.create_sport)
    View mCreateSport;

    private WatchData watchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_main);
        ButterKnife.bind(this);
        mTvTitle.setText(getString(2131890762));
        watchData = getMyApp().getCurUser().getFocusWatch();
        mTopTitle0.setText(watchData.getNickname());
        // A saved plan closes the guide (body data, plan setting) and the page it started from.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            if ("broadcast_action_quit_guide".equals(event.getEventName())) {
                finish();
            }
        });
        showPlan();
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().getMapValues(watchData.getEid(), new String[]{KEY_SPORT_PLAN}, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                    if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
                        JSONObject pl = CloudBridgeUtil.getCloudMsgPL(respMsg);
                        ColorUtils3.saveMotionSetting(getMyApp(), watchData.getEid(), pl == null ? null : (String) pl.get(KEY_SPORT_PLAN));
                        showPlan();
                    }
                }
            });
        }
    }

    private void showPlan() {
        MotionSettingBean plan = ColorUtils3.loadMotionSetting(getMyApp(), watchData.getEid());
        mContent.setVisibility(plan == null ? View.GONE : View.VISIBLE);
        mCreateSport.setVisibility(plan == null ? View.VISIBLE : View.GONE);
        if (plan == null) {
            return;
        }
        mTvSumValue.setText(String.valueOf(plan.getTotal_strength()));
        mTopTitle1.setText(ColorUtils3.getTitleText(this, plan.getSport_strength()));
        mStateView1.setTvState(ColorUtils3.getStrengthLevelText(this, plan.getSport_strength(), "5"));
        mStateView2.setTvState(ColorUtils3.getStrengthLevelText(this, plan.getSport_strength(), "6"));
        mStateView3.setTvState(ColorUtils3.getStrengthLevelText(this, plan.getSport_strength(), "11"));
        mStateView4.setTvState(ColorUtils3.getStrengthLevelText(this, plan.getSport_strength(), "8"));
        mStateView5.setTvState(ColorUtils3.getStrengthLevelText(this, plan.getSport_strength(), "9"));
    }

    @OnClick(R.id.back)
    public void onClickToBack() {
        finish();
    }

    /** Making a plan starts with the child's body data. */
    @OnClick(R.id.view_create)
    public void onClickNextStep() {
        Intent intent = new Intent(this, MotionHealthBodyActivity.class);
        intent.putExtra("body_come_to_set", true);
        intent.putExtra("body_type", "body_height");
        startActivity(intent);
    }

    @OnClick({R.id.view_create_schedule, R.id.action_make_edit})
    public void onActionToMakeEdit(View view) {
        startActivity(new Intent(this, MotionScheduleSettingActivity.class));
    }
}
