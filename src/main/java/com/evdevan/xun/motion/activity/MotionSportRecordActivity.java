package com.evdevan.xun.motion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;

/**
 * The sport records of the focused watch, opened from its row in the settings list. The records' list
 * adapter (SportRecordAdapter) stays out of the build, so the page shows the watch and its no-data
 * group; the title (or its indicator) opens and closes the title's drop-down.
 */
public class MotionSportRecordActivity extends NormalActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_indicator)
    ImageView mIndicator;
    @BindView(R.id.layout_info_recyc)
    RecyclerView mLayoutInfoRecyc;
    @BindView(R.id.title_bg)
    View mTitleBg;
    @BindView(R.id.group_no_data)
    Group mGroupNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_sport_record);
        ButterKnife.bind(this);
        WatchData watch = getMyApp().getCurUser().getFocusWatch();
        mTvTitle.setText(getString(2131889170) + " " + watch.getNickname());
        mLayoutInfoRecyc.setLayoutManager(new LinearLayoutManager(this));
        mTitleBg.setVisibility(View.GONE);
        mGroupNoData.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_title, R.id.iv_indicator})
    public void onClickTitle() {
        boolean open = mTitleBg.getVisibility() != View.VISIBLE;
        mTitleBg.setVisibility(open ? View.VISIBLE : View.GONE);
        mIndicator.setRotation(open ? 180 : 0);
    }

    @OnClick(R.id.iv_back)
    public void onClickToBack() {
        finish();
    }
}
