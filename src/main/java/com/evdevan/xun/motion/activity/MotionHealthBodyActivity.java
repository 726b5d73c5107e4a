package com.evdevan.xun.motion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.views.CustomerSingleScrollPickerView;

import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The body data page (height, weight) of the focused watch, opened from the settings list with
 * "body_type" (the value picked here, "body_height" or "body_weight": the watch's cloud key it is kept
 * under) and "body_come_to_set" (opened by the motion plan's guide: height, then weight, then the plan
 * with the BMI's suggestion).
 */
public class MotionHealthBodyActivity extends NormalActivity {
    private static final String TYPE_HEIGHT = "body_height";
    private static final String TYPE_WEIGHT = "body_weight";

    @BindView(R.id.tv_title0)
    TextView mTvTitle0;
    @BindView(R.id.tv_title1)
    TextView mTvTitle1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_unit_cm)
    TextView mTvUnitCm;
    @BindView(R.id.tv_unit_point)
    TextView mTvUnitPoint;
    @BindView(R.id.tv_unit_kg)
    TextView mTvUnitKG;
    @BindView(R.id.picker_height_kg)
    CustomerSingleScrollPickerView mPickerView0;
    @BindView(R.id.picker_height_point)
    CustomerSingleScrollPickerView mPickerView1;

    private WatchData watchData;
    private String bodyType;
    private boolean comeToSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_health_body);
        ButterKnife.bind(this);
        watchData = getMyApp().getCurUser().getFocusWatch();
        bodyType = TYPE_WEIGHT.equals(getIntent().getStringExtra("body_type")) ? TYPE_WEIGHT : TYPE_HEIGHT;
        comeToSet = getIntent().getBooleanExtra("body_come_to_set", false);
        boolean height = TYPE_HEIGHT.equals(bodyType);
        mTvTitle.setText(getString(2131886842));
        mTvTitle0.setText(watchData.getNickname());
        mTvTitle1.setText(height ? R.string.motion_body_height : R.string.motion_body_weight);
        mTvUnitCm.setVisibility(height ? View.VISIBLE : View.GONE);
        mTvUnitKG.setVisibility(height ? View.GONE : View.VISIBLE);
        mPickerView0.setData(range(height ? 80 : 10, height ? 200 : 100, ""));
        mPickerView1.setData(range(0, 9, "."));
        mPickerView0.setSelected(height ? "130" : "30");
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().getMapValues(watchData.getEid(), new String[]{bodyType}, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(respMsg);
                    String value = pl == null ? null : (String) pl.get(bodyType);
                    if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1 && !TextUtils.isEmpty(value)) {
                        String[] parts = value.split("\\.");
                        mPickerView0.setSelected(parts[0]);
                        mPickerView1.setSelected("." + (parts.length > 1 ? parts[1].substring(0, 1) : "0"));
                    }
                }
            });
        }
    }

    private static List<String> range(int from, int to, String prefix) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(prefix + i);
        }
        return list;
    }

    @OnClick(R.id.btn_to_back)
    public void onClickToBack() {
        finish();
    }

    /** Keeps the picked value in the cloud; in the guide, goes on to the weight, then to the plan. */
    @OnClick(R.id.tv_next)
    public void onCkeckToNext() {
        final String value = mPickerView0.getSelectedText() + mPickerView1.getSelectedText();
        if (getMyApp().getNetService() == null) {
            return;
        }
        getMyApp().getNetService().setMapValue(watchData.getEid(), watchData.getFamilyId(), bodyType, value, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                    return;
                }
                if (comeToSet && TYPE_HEIGHT.equals(bodyType)) {
                    Intent intent = new Intent(MotionHealthBodyActivity.this, MotionHealthBodyActivity.class);
                    intent.putExtra("body_come_to_set", true);
                    intent.putExtra("body_type", TYPE_WEIGHT);
                    intent.putExtra(TYPE_HEIGHT, value);
                    startActivity(intent);
                } else if (comeToSet) {
                    double meters = Double.parseDouble(getIntent().getStringExtra(TYPE_HEIGHT)) / 100;
                    double bmi = Double.parseDouble(value) / (meters * meters);
                    // Up to a BMI of 24 the plan starts at the suggested total strength 30 (bmi_suggest 1), above it at 20.
                    Intent intent = new Intent(MotionHealthBodyActivity.this, MotionTransferActivity.class);
                    intent.putExtra("bmi_suggest", bmi <= 24 ? 1 : 2);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
}
