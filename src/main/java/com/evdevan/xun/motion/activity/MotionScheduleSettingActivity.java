/*
 * Lets the user edit the motion plan for the currently focused watch and writes it to the cloud
 * when it has changed. onCreate loads the stored setting and keeps a second bean as a baseline,
 * and fillViews pushes the stored values into the widgets. After that the widgets are the source
 * of truth: every edit path calls collectSettings, which rebuilds motionSetting from the views.
 * Confirm and back both collect once more and compare against the baseline with isDiff, so an
 * unchanged plan just closes the screen. submitPlan serializes the bean with Gson and, only on a
 * success code, posts an event, opens MotionMainActivity and closes this screen.
 */
package com.evdevan.xun.motion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.ViewUpdater;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ColorUtils3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.motion.views.LayoutStateView;
import com.evdevan.xun.motion.views.SelectStateView;
import com.evdevan.xun.networkv2.beans.MotionSettingBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;

public class MotionScheduleSettingActivity extends NormalActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title1)
    public TextView mTvTitle1;
    @BindView(R.id.ssv_motion0)
    public SelectStateView mSSVMotion0;
    @BindView(R.id.ssv_motion1)
    public SelectStateView mSSVMotion1;
    @BindView(R.id.ssv_motion2)
    public SelectStateView mSSVMotion2;
    @BindView(R.id.ssv_target0)
    public SelectStateView mSSVTarget0;
    @BindView(R.id.ssv_target1)
    public SelectStateView mSSVTarget1;
    @BindView(R.id.ssv_target2)
    public SelectStateView mSSVTarget2;
    @BindView(R.id.layout_state1)
    public LayoutStateView mLayoutState1;
    @BindView(R.id.layout_state2)
    public LayoutStateView mLayoutState2;
    @BindView(R.id.layout_state3)
    public LayoutStateView mLayoutState3;
    @BindView(R.id.layout_state4)
    public LayoutStateView mLayoutState4;
    @BindView(R.id.layout_state5)
    public LayoutStateView mLayoutState5;
    @BindView(R.id.tv_set_value)
    public TextView mTvSetValue;

    /**
     * Working copy of the plan. It stays null when nothing was loaded, until an edit path creates
     * an empty bean. collectSettings overwrites its three fields from the views each time it runs.
     */
    private MotionSettingBean motionSetting;
    private BralalorApp app;
    /**
     * Read once in onCreate. Its eid keys both the local load and the cloud write, and its
     * familyId goes with the write.
     */
    private WatchData watchData;
    /**
     * Baseline for isDiff, assigned in onCreate and not reassigned afterwards. It decides whether
     * confirm or back has anything to submit.
     */
    private MotionSettingBean originalSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_motion_setting);
        ButterKnife.bind(this);
        mTvTitle.setText(getString(R.string.setting_set_motion_set_mine));
        app = getMyApp();
        watchData = app.getCurUser().getFocusWatch();
        motionSetting = ColorUtils3.loadMotionSetting(app, watchData.getEid());
        // A fresh bean rather than the same reference, so later setters on motionSetting do not
        // act on the baseline object itself; clone fills it from the loaded values.
        originalSetting = new MotionSettingBean();
        originalSetting.clone(motionSetting);
        // fillViews only writes to widgets and leaves motionSetting alone, so the baseline matches
        // exactly what was loaded.
        fillViews();
    }

    private void fillViews() {
        // The extra defaults to 1 when missing. The value 1 selects preset 30 and any other value
        // selects 20; for example, a caller passing 2 starts the screen at 20.
        int suggest = getIntent().getIntExtra("bmi_suggest", 1);
        if (suggest == 1) {
            ColorUtils3.setMotionValue(mTvSetValue, mSSVMotion0, mSSVMotion1, mSSVMotion2, 30);
        } else {
            ColorUtils3.setMotionValue(mTvSetValue, mSSVMotion0, mSSVMotion1, mSSVMotion2, 20);
        }
        // Without a stored setting the screen keeps the suggested preset and the widgets' own
        // initial states, and the title is not updated.
        if (motionSetting == null) {
            return;
        }
        updateTitle();
        // A stored total overrides the suggested preset set just above.
        ColorUtils3.setMotionValue(mTvSetValue, mSSVMotion0, mSSVMotion1, mSSVMotion2, motionSetting.getTotal_strength());
        // The keys "5", "6", "11", "8" and "9" pair each row with its part of sport_strength. The
        // picker for each row in onActionMotionSelectState uses the same key, so the two places
        // must stay in step.
        mLayoutState1.setTvState(ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "5"));
        mLayoutState2.setTvState(ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "6"));
        mLayoutState3.setTvState(ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "11"));
        mLayoutState4.setTvState(ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "8"));
        mLayoutState5.setTvState(ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "9"));
        // The three target toggles use the first three keys of the same set, read against
        // sport_test instead of sport_strength.
        mSSVTarget0.setSelect(ColorUtils3.isTargetSelected(motionSetting.getSport_test(), "5"));
        mSSVTarget1.setSelect(ColorUtils3.isTargetSelected(motionSetting.getSport_test(), "6"));
        mSSVTarget2.setSelect(ColorUtils3.isTargetSelected(motionSetting.getSport_test(), "11"));
    }

    private void updateTitle() {
        mTvTitle1.setText(ColorUtils3.getTitleText(this, motionSetting.getSport_strength()));
    }

    @OnClick(R.id.iv_back)
    public void onClickToBack() {
        // Nothing loaded, or no difference from the snapshot, means leaving without a prompt. The
        // views are collected first so the comparison includes the latest change.
        if (motionSetting != null) {
            collectSettings();
        }
        if (motionSetting == null || originalSetting == null || !originalSetting.isDiff(motionSetting)) {
            finish();
            return;
        }
        // This point is reached only with unsaved changes. "No" discards them by finishing. "Yes"
        // submits, and the screen then closes only if the cloud reports success.
        new MiCustomDialog.Builder(this)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle(getString(R.string.dialog_comform_back_title))
                .setTvContent(getString(R.string.dialog_comform_back_content))
                .setLeftText(getString(R.string.btn_no))
                .setRightText(getString(R.string.btn_yes))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        submitPlan();
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }
                }).create().show();
    }

    @OnClick({R.id.ssv_motion0, R.id.ssv_motion1, R.id.ssv_motion2, R.id.ssv_target0, R.id.ssv_target1, R.id.ssv_target2,
    R.id.layout_state_weekdays, R.id.layout_state_weekends, R.id.layout_state_working, R.id.layout_state_sport, R.id.layout_state_sleep, R.id.btn_confirm})
    public void onActionMotionSelectState(View view) {
        switch (view.getId()) {
            case R.id.ssv_motion0:
                // The collect runs before the preset is applied, so the bean still holds the
                // previous total until the next collect. Confirm and back both collect again, so
                // the chosen preset is still what gets compared and sent. The presets are 20, 30
                // and 40 for the three buttons.
                collectSettings();
                ColorUtils3.setMotionValue(mTvSetValue, mSSVMotion0, mSSVMotion1, mSSVMotion2, 20);
                break;
            case R.id.ssv_motion1:
                collectSettings();
                ColorUtils3.setMotionValue(mTvSetValue, mSSVMotion0, mSSVMotion1, mSSVMotion2, 30);
                break;
            case R.id.ssv_motion2:
                collectSettings();
                ColorUtils3.setMotionValue(mTvSetValue, mSSVMotion0, mSSVMotion1, mSSVMotion2, 40);
                break;
            case R.id.layout_state_weekdays:
                // An empty bean is created here so the picker's starting value can be read even
                // when nothing was loaded.
                if (motionSetting == null) {
                    motionSetting = new MotionSettingBean();
                }
                // The picker opens at the row's current level, looked up with key "5", the same
                // key fillViews used for this row.
                ColorUtils3.showStrengthPicker(this, getString(R.string.setting_set_motion_sport_strongth, getString(R.string.motion_strength_set1)),
                        ColorUtils3.buildPickerValue(this, ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "5")),
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                // An empty result means no choice was made, so the row text and
                                // the bean are left as they were.
                                if (TextUtils.isEmpty(retData)) {
                                    return;
                                }
                                mLayoutState1.setTvState(retData);
                                // The collect must come before updateTitle, because the title is
                                // derived from the bean's sport_strength. In the reverse order the
                                // title would show the previous level.
                                collectSettings();
                                updateTitle();
                            }
                        });
                break;
            case R.id.layout_state_weekends:
                if (motionSetting == null) {
                    motionSetting = new MotionSettingBean();
                }
                ColorUtils3.showStrengthPicker(this, getString(R.string.setting_set_motion_sport_strongth, getString(R.string.motion_strength_set2)),
                        ColorUtils3.buildPickerValue(this, ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "6")),
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                if (TextUtils.isEmpty(retData)) {
                                    return;
                                }
                                mLayoutState2.setTvState(retData);
                                collectSettings();
                                updateTitle();
                            }
                        });
                break;
            case R.id.layout_state_working:
                if (motionSetting == null) {
                    motionSetting = new MotionSettingBean();
                }
                ColorUtils3.showStrengthPicker(this, getString(R.string.setting_set_motion_sport_strongth, getString(R.string.motion_strength_set3)),
                        ColorUtils3.buildPickerValue(this, ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "11")),
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                if (TextUtils.isEmpty(retData)) {
                                    return;
                                }
                                mLayoutState3.setTvState(retData);
                                collectSettings();
                                updateTitle();
                            }
                        });
                break;
            case R.id.layout_state_sport:
                if (motionSetting == null) {
                    motionSetting = new MotionSettingBean();
                }
                ColorUtils3.showStrengthPicker(this, getString(R.string.setting_set_motion_sport_strongth, getString(R.string.motion_strength_set4)),
                        ColorUtils3.buildPickerValue(this, ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "8")),
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                if (TextUtils.isEmpty(retData)) {
                                    return;
                                }
                                mLayoutState4.setTvState(retData);
                                collectSettings();
                                updateTitle();
                            }
                        });
                break;
            case R.id.layout_state_sleep:
                if (motionSetting == null) {
                    motionSetting = new MotionSettingBean();
                }
                // The sleep row follows the same pattern with key "9" and writes its result into
                // mLayoutState5.
                ColorUtils3.showStrengthPicker(this, getString(R.string.setting_set_motion_sport_strongth, getString(R.string.sport_strength_set0)),
                        ColorUtils3.buildPickerValue(this, ColorUtils3.getStrengthLevelText(this, motionSetting.getSport_strength(), "9")),
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                if (TextUtils.isEmpty(retData)) {
                                    return;
                                }
                                mLayoutState5.setTvState(retData);
                                collectSettings();
                                updateTitle();
                            }
                        });
                break;
            case R.id.ssv_target0:
                collectSettings();
                // All three targets are passed along with the tapped one as the last argument. As
                // with the presets, the new selection reaches the bean only on the next collect.
                ColorUtils3.toggleTargetSelection(this, mSSVTarget0, mSSVTarget1, mSSVTarget2, mSSVTarget0);
                break;
            case R.id.ssv_target1:
                collectSettings();
                ColorUtils3.toggleTargetSelection(this, mSSVTarget0, mSSVTarget1, mSSVTarget2, mSSVTarget1);
                break;
            case R.id.ssv_target2:
                collectSettings();
                ColorUtils3.toggleTargetSelection(this, mSSVTarget0, mSSVTarget1, mSSVTarget2, mSSVTarget2);
                break;
            case R.id.btn_confirm:
                collectSettings();
                // originalSetting is never null here because onCreate assigns it, and
                // collectSettings has just made sure motionSetting exists.
                if (originalSetting.isDiff(motionSetting)) {
                    submitPlan();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Rebuilds total, test targets and strengths together from the widgets, so after a collect the
     * bean holds no field left over from an older state. A bean is created when none exists.
     */
    private void collectSettings() {
        if (motionSetting == null) {
            motionSetting = new MotionSettingBean();
        }
        // Integer.valueOf throws NumberFormatException on empty or non-numeric text, so
        // mTvSetValue must always show a plain integer when any collect runs.
        motionSetting.setTotal_strength(Integer.valueOf(mTvSetValue.getText().toString()));
        motionSetting.setSport_test(ColorUtils3.getSportTestFromViews(mSSVTarget0, mSSVTarget1, mSSVTarget2));
        motionSetting.setSport_strength(ColorUtils3.getSportStrengthFromViews(this,
                mLayoutState1, mLayoutState2, mLayoutState3, mLayoutState4, mLayoutState5));
    }

    private void submitPlan() {
        // Without a net service the method returns without feedback, and the screen stays open
        // with the edits intact.
        if (getMyApp().getNetService() == null) {
            return;
        }
        // The whole bean is sent as JSON under the key "sport_plan_list" for this watch and
        // family.
        getMyApp().getNetService().setMapValue(watchData.getEid(), watchData.getFamilyId(), "sport_plan_list", new Gson().toJson(motionSetting), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject, JSONObject retObj) {
                // Only result code 1 counts as success. Any other code leaves the screen open with
                // the edits intact, so confirm can be tapped again.
                if (CloudBridgeUtil.getCloudMsgRC(retObj) == 1) {
                    // The event goes to the "connect" channel before the main motion screen is
                    // started and this one finishes.
                    ConnectEvent connectEvent = new ConnectEvent("broadcast_action_quit_guide");
                    LiveEventBus.get("connect").postOrderly(connectEvent);
                    startActivity(new Intent(MotionScheduleSettingActivity.this, MotionMainActivity.class));
                    finish();
                }
            }
        });
    }
}
