/*
 * Edits a watch's class-time do-not-disturb settings held in a RefuseClassDisturbBean, and keeps a
 * second, separately built copy as the baseline for change detection. onCreate fills both copies
 * with two default periods, overwrites them from the locally cached JSON, draws the screen, then
 * asks the cloud for the "smartSchoolTime" map value and redraws when it arrives. A parallel
 * calendar-schedule request only sets the scheduleEmpty flag. Click handlers change bean and
 * repaint icons, and while onoff is "0" every handler except the master switch returns without
 * doing anything. Saving validates bean, writes its JSON locally and to the cloud, and closes the
 * screen when the cloud reports success.
 */
package com.evdevan.xun.WatchManage.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.ClassDisturbUtils;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.WatchManage.beans.RefuseClassDisturbBean;
import com.evdevan.xun.WatchManage.subview.TimeOnOffView;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.activitys.SilenceModeActivity;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

public class RefuseClassDisturbActivity extends NormalActivity{

    /**
     * Watch whose eid keys the cache entry and the cloud map requests; it is set in
     * initDefaultData, so that method must run before any load or save.
     */
    private WatchData focusWatch;
    /**
     * Working copy that every handler edits and that saveSettings serializes.
     */
    private RefuseClassDisturbBean bean;
    /**
     * Baseline compared with bean in hasChanges; it is always built as a separate instance, so
     * edits to bean do not reach it.
     */
    private RefuseClassDisturbBean originalBean;
    @BindView(R.id.save_btn)
    ImageButton mSaveBtn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_class_on_off)
    ImageView mIvClassOnOff;
    @BindView(R.id.iv_schedule_on_select)
    ImageView mIvScheduleOnSelect;
    @BindView(R.id.iv_hand_move_on_select)
    ImageView mIvHandMoveOnSelect;
    @BindView(R.id.iv_holiday_on_off)
    ImageView mIvHolidayOnOff;
    @BindView(R.id.hand_move_list_layout)
    LinearLayout mHandMoveListLayout;
    @BindView(R.id.refuse_hand_move_division)
    View mRefuseHandMoveDivision;
    @BindView(R.id.is_schedule_open_group)
    androidx.constraintlayout.widget.Group misScheduleOpenGroup;



    @BindView(R.id.refuse_time)
    TextView mRefuseTime;

    @BindView(R.id.refuse_schedule)
    TextView mRefuseSchedule;
    @BindView(R.id.refuse_handmove)
    TextView mRefuseHandmove;
    @BindView(R.id.tv_refuse)
    TextView mRefuseTvTitle;
    @BindView(R.id.refuse_holiay)
    TextView mRefuseHoliay;
    /**
     * Becomes true only after the calendar response's payload serializes to "{}". It stays false
     * while that response is pending or has failed, so the empty-schedule check in onSaveClick
     * does not fire then.
     */
    private Boolean scheduleEmpty = false;

    /**
     * Rebuilds the whole screen from bean: the three switch icons, the time list, then the on/off
     * theme. applyOnOffState runs last so that its dimmed icons overwrite the plain ones while the
     * master switch is off.
     */
    private void refreshViews() {

        updateSwitchIcons(1);
        updateSwitchIcons(2);
        updateSwitchIcons(3);

        // The last child is the add button; every time view before it is rebuilt
        int numberOfItemsToKeep = 1;
        int numberOfItemsToRemove = mHandMoveListLayout.getChildCount() - numberOfItemsToKeep;

        // Removing index 0 each time shifts the next view into that slot; with three times plus
        // the add button, 4 - 1 = 3 removals leave only the button.
        for (int i = 0; i < numberOfItemsToRemove; i++) {
            mHandMoveListLayout.removeViewAt(0);
        }
        for (SilenceTime time : bean.getCustomtimeList()) {
            addTimeView(time);
        }

        applyOnOffState();
    }

    /**
     * Wraps one period in a TimeOnOffView, wires its tap, edit and delete actions, and inserts it
     * as the last view before the add button.
     */
    private void addTimeView(SilenceTime time) {
        final TimeOnOffView timeView = new TimeOnOffView(this);

        timeView.setMyMoveTimeBean(time);
        timeView.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps do nothing while the master switch is off, like the other handlers.
                if(bean.getOnoff().equals("0")){
                    return;
                }
                timeView.toggleOnOff();
            }
        });
        timeView.setOnItemClickListener(new ItemClickListener2() {

            @Override
            public void onItemClick(View view, int position) {

                if(bean.getOnoff().equals("0")){
                    return;
                }
                // Request code 1 tells onActivityResult to replace the entry with the same
                // timeStampId instead of appending a new one.
                Intent intent = new Intent(RefuseClassDisturbActivity.this, SilenceModeActivity.class);
                intent.putExtra(AppConfig3.KEY_SILENCE_TIME, timeView.getMyMoveTimeBean());
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

                if(bean.getOnoff().equals("0")){
                    return;
                }
                DialogUtil.CustomNormalDialog(RefuseClassDisturbActivity.this, RefuseClassDisturbActivity.this.getText(R.string.hand_move_delete_dialog_title).toString(), RefuseClassDisturbActivity.this.getText(R.string.hand_move_delete_dialog_content).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, RefuseClassDisturbActivity.this.getText(R.string.dialog_button_confirm).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the period from bean's list by object, then searches the views
                        // separately for the one with the same timeStampId.
                        SilenceTime handTime = timeView.getMyMoveTimeBean();
                        bean.getCustomtimeList().remove(handTime);
                        for (int i = 0; i < mHandMoveListLayout.getChildCount(); i++) {
                            TimeOnOffView itemView = (TimeOnOffView) mHandMoveListLayout.getChildAt(i);
                            if (handTime.timeStampId.equals(itemView.getMyMoveTimeBean().timeStampId)) {
                                mHandMoveListLayout.removeView(itemView);
                                break;
                            }
                        }
                    }
                },RefuseClassDisturbActivity.this.getText(R.string.dialog_button_cancel).toString()).show();
            }
        });
        // Insert before the trailing add button
        mHandMoveListLayout.addView(timeView, mHandMoveListLayout
                .getChildCount() - 1);

    }

    /**
     * Fetches the cloud copy of the settings. On result code 1 with a non-empty string it caches
     * the JSON, replaces both beans and redraws; any other outcome leaves the default or cached
     * values on screen.
     */
    private void fetchSmartSchoolTime() {
        getMyApp().getNetService().requestMapGet(focusWatch.getEid(), "smartSchoolTime", new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject,final JSONObject jsonObject2) {
                // PL is read before the result code is checked; on success it holds the stored
                // string under the same key.
                JSONObject PL = (JSONObject) jsonObject2.get("PL");
                if (CloudBridgeUtil.getCloudMsgRC(jsonObject2) == 1) {
                    String data= (String) PL.get("smartSchoolTime");
                    if(data!=null&&!"".equals(data)) {
                        ClassDisturbUtils.saveClassDisturb(getMyApp(),focusWatch.getEid(),data);

                         // Parsing the same string twice gives bean and originalBean equal but
                         // separate objects, so hasChanges starts out false.
                         bean = new Gson().fromJson(data, RefuseClassDisturbBean.class);


                         originalBean = new Gson().fromJson(data,RefuseClassDisturbBean.class);

                        refreshViews();
                    }


                }

            }
        });
    }

    /**
     * Replaces both beans with the JSON cached under the watch eid plus a fixed suffix; an empty
     * or absent entry keeps the defaults.
     */
    private void loadCachedSettings() {
        String data = getMyApp().getStringValue(focusWatch.getEid() + "refuse_class_distrub", "");
        if (data != null && !"".equals(data)) {
            bean = new Gson().fromJson(data, RefuseClassDisturbBean.class);

            originalBean = new Gson().fromJson(data,RefuseClassDisturbBean.class);

        }
    }

    /**
     * Shows the save button, and shows the schedule option group only when the current watch
     * config enables schedule courses.
     */
    private void setupTitleBar() {
        mTvTitle.setText(R.string.about_act_title);
        mSaveBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setBackgroundResource(R.drawable.watch_setting_done_layer_ok);

        if(getMyApp().getCurWatchConfigData().isSwitch_schedule_course()){
            misScheduleOpenGroup.setVisibility(View.VISIBLE);
        }else{
            misScheduleOpenGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fallback settings. Both beans get the same two periods, constructed separately so
     * that the two lists share no objects.
     */
    private void initDefaultData() {
        focusWatch = getMyApp().getCurUser().getFocusWatch();
        bean = new RefuseClassDisturbBean();
         originalBean = new RefuseClassDisturbBean();
        bean.getCustomtimeList().clear();
        bean.getCustomtimeList().add(new SilenceTime("09", "00", "11", "30", "1111100", "1", "201509101229266151", 1, 0));
        bean.getCustomtimeList().add(new SilenceTime("13", "00", "16", "00", "1111100", "1", "201509101229266152", 1, 0));
        originalBean.getCustomtimeList().clear();
        originalBean.getCustomtimeList().add(new SilenceTime("09", "00", "11", "30", "1111100", "1", "201509101229266151", 1, 0));
        originalBean.getCustomtimeList().add(new SilenceTime("13", "00", "16", "00", "1111100", "1", "201509101229266152", 1, 0));

    }

    /**
     * Paints the labels and every time view (all children except the trailing add button) with the
     * given color and icons. It also paints the holiday switch when it is on and the check mark of
     * the selected mode. Icons not painted here keep what updateSwitchIcons drew.
     */
    private void applyColorTheme(int textColor, int switchIcon, int checkIcon) {
        mRefuseTime.setTextColor(this.getResources().getColor(textColor));
        mRefuseSchedule.setTextColor(this.getResources().getColor(textColor));
        mRefuseHandmove.setTextColor(this.getResources().getColor(textColor));
        mRefuseTvTitle.setTextColor(this.getResources().getColor(textColor));
        mRefuseHoliay.setTextColor(this.getResources().getColor(textColor));
        for (int i = 0; i < mHandMoveListLayout.getChildCount() - 1; i++) {
            TimeOnOffView child = (TimeOnOffView) mHandMoveListLayout.getChildAt(i);
            child.setAllTextColor(this.getResources().getColor(textColor));
            child.setOnOffIcon(switchIcon);
        }
        if (bean.getSkipHoliday().equals("1")) {
            mIvHolidayOnOff.setBackgroundResource(switchIcon);
        }
        if (bean.getTimeType().equals("0")) {
            mIvScheduleOnSelect.setBackgroundResource(checkIcon);
        } else {
            mIvHandMoveOnSelect.setBackgroundResource(checkIcon);
        }
    }

    /**
     * An onoff of "0" selects the hint color and half-tone icons to show the controls as inactive;
     * any other value selects black and full icons.
     */
    private void applyOnOffState() {
        if (bean.getOnoff().equals("0")) {
            applyColorTheme(R.color.default_portal_hint_color, R.drawable.time_half_switch_off, R.drawable.hand_move_check_half_on);
        } else {
            applyColorTheme(R.color.black, R.drawable.time_switch_on, R.drawable.hand_move_check_on);
        }
    }

    // 1: class switch, 2: schedule / hand-move selection, 3: holiday switch
    private void updateSwitchIcons(int type) {
        if (type == 1) {
            mIvClassOnOff.setBackgroundResource(bean.getOnoff().equals("1") ? R.drawable.time_switch_on : R.drawable.time_switch_off);
        } else if (type == 2) {
            // Selecting schedule mode ("0") hides the custom time list; any other time type shows
            // it.
            if (bean.getTimeType().equals("0")) {
                mIvScheduleOnSelect.setBackgroundResource(R.drawable.hand_move_check_on);
                mIvHandMoveOnSelect.setBackgroundResource(R.drawable.hand_move_check_off);
                mHandMoveListLayout.setVisibility(View.GONE);

            } else {
                mIvScheduleOnSelect.setBackgroundResource(R.drawable.hand_move_check_off);
                mIvHandMoveOnSelect.setBackgroundResource(R.drawable.hand_move_check_on);
                mHandMoveListLayout.setVisibility(View.VISIBLE);

            }
        } else if (type == 3) {
            mIvHolidayOnOff.setBackgroundResource(bean.getSkipHoliday().equals("1") ? R.drawable.time_switch_on : R.drawable.time_switch_off);
        }
    }

    /**
     * Saves the JSON locally at once, then sends it to the cloud. The screen closes only when the
     * cloud answers with result code 1, and it stays open if there is no network service.
     */
    private void saveSettings() {

        String json = (new Gson()).toJson(bean);
        ClassDisturbUtils.saveClassDisturb(getMyApp(),focusWatch.getEid(),json);
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().requestMapSet(focusWatch.getEid(), focusWatch.getFamilyId(), "smartSchoolTime", json, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject request, JSONObject response) {
                    if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                        RefuseClassDisturbActivity.this.finish();
                    }
                }
            });

        }
    }
    /**
     * True when onIsSameForNextObject, called on the baseline with bean, returns false.
     */
    private boolean hasChanges() {
        if (originalBean.onIsSameForNextObject(bean)) {
            return false;
        } else {
            return true;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1 and 2 read a period from the extras; any other result, such as a
        // cancelled editor, is ignored.
        if (resultCode == 1 || resultCode == 2) {
            SilenceTime silenceTime = (SilenceTime) data.getSerializableExtra(AppConfig3.KEY_SILENCE_TIME);
            // Code 2 comes from the add button, so the period is new; code 1 comes from tapping an
            // existing item.
            if (2 == requestCode) {
                bean.getCustomtimeList().add(silenceTime);
                addTimeView(silenceTime);
            } else if (1 == requestCode) {
                // The edited entry is removed and added again, so it moves to the end of the list
                // while its view keeps its position. The break ends the loop before the iterator
                // can see the changed list.
                for (SilenceTime item : bean.getCustomtimeList()) {
                    if (item.timeStampId.equals(silenceTime.timeStampId)) {
                        bean.getCustomtimeList().remove(item);
                        bean.getCustomtimeList().add(silenceTime);
                        break;
                    }
                }
                for (int i = 0; i < mHandMoveListLayout.getChildCount(); i++) {
                    TimeOnOffView child = (TimeOnOffView) mHandMoveListLayout.getChildAt(i);
                    if (silenceTime.timeStampId.equals(child.getMyMoveTimeBean().timeStampId)) {
                        child.setMyMoveTimeBean(silenceTime);
                        break;
                    }
                }
            }

        }


    }
    @OnClick({R.id.add_hand_move_time})
    public void onAddHandMoveTime() {
        if(bean.getOnoff().equals("0")){
            return;
        }

        // The child count includes the add button, so 4 children means 3 periods are already
        // shown, the limit named in the toast.
        if(mHandMoveListLayout.getChildCount()>=4){
            ToastUtil3.showToast(this,getString(R.string.max_add_time_tip,"3"),Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(RefuseClassDisturbActivity.this, SilenceModeActivity.class);
        startActivityForResult(intent, 2);

    }
    @OnClick({R.id.back_click})
    public void onBackClick() {
        // With unsaved edits, a dialog is shown whose first listener closes the screen without
        // saving; with no edits the screen closes directly.
        if (hasChanges()) {
            DialogUtil.ShowCustomSystemDialog(getApplicationContext(),
                    getString(R.string.setting_save_dialog_title),
                    getString(R.string.setting_save_dialog_content),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    },
                    getText(R.string.cancel_action).toString(),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, getText(R.string.save_action).toString());
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refuse_class_distrub_set);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.portal_black));
        ButterKnife.bind(this);
        initDefaultData();
        setupTitleBar();
        loadCachedSettings();
        refreshViews();
        fetchSmartSchoolTime();

        // Only records whether the watch has any calendar schedule; onSaveClick uses the flag to
        // block schedule mode when that schedule is empty.
        CalendarScheduleRequest.requestSchedule(getMyApp(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject outerResp) {
                if (CloudBridgeUtil.getCloudMsgRC(outerResp) == 1) {
                    String scheduleJson = CloudBridgeUtil.getCloudMsgPL(outerResp).toJSONString();
                    LogUtil.e("scheduleXXXX:" + scheduleJson);
                    if ("{}".equals(scheduleJson)) {
                        scheduleEmpty = true;
                    }
                }
            }
        }, focusWatch);

    }

    @OnClick({R.id.iv_class_on_off})
    public void onRefuseClassOnOff() {
        // The master switch is the only control that works while off; any value other than "1"
        // becomes "1". The theme is repainted first, then this switch's own icon, so that icon
        // shows plain on/off instead of the dimmed set.
        if (bean.getOnoff().equals("1")) {
            bean.setOnoff("0");
        } else {
            bean.setOnoff("1");
        }
        applyOnOffState();
        updateSwitchIcons(1);
    }

    @OnClick({R.id.iv_hand_move_on_select})
    public void onRefuseHandMoveOnSelect() {
        if(bean.getOnoff().equals("0")){
            return;
        }
        // Mode "1" selects the custom time list; updateSwitchIcons(2) shows the list and moves the
        // check mark.
        bean.setTimeType("1");
        updateSwitchIcons(2);
    }

    @OnClick({R.id.iv_holiday_on_off})
    public void onRefuseHolidayOnOff() {
        if(bean.getOnoff().equals("0")){
            return;
        }
        // Flips between "1" and "0"; any value other than "1" becomes "1".
        if (bean.getSkipHoliday().equals("1")) {
            bean.setSkipHoliday("0");
        } else {
            bean.setSkipHoliday("1");
        }
        updateSwitchIcons(3);
    }

    @OnClick({R.id.iv_schedule_on_select})
    public void onRefuseScheduleOnSelect() {
        if(bean.getOnoff().equals("0")){
            return;
        }
        // Mode "0" selects the calendar schedule and hides the custom list.
        bean.setTimeType("0");
        updateSwitchIcons(2);
    }

    @OnClick({R.id.save_btn})
    public void onSaveClick() {
        if (hasChanges()) {
            if(getMyApp().getCurWatchConfigData().isSwitch_schedule_course()){
                if(bean.getTimeType().equals("0")&&scheduleEmpty&&  bean.getOnoff().equals("1")){
                    ToastUtil3.showToast(this, getString(R.string.refuse_class_distrub_toast1), Toast.LENGTH_SHORT);
                    return;
                }
            }

            if(bean.getTimeType().equals("1")&&
                    !ClassDisturbUtils.isClassDisturbOn(bean)&&
                    bean.getOnoff().equals("1")){
                ToastUtil3.showToast(this, getString(R.string.refuse_class_distrub_toast2), Toast.LENGTH_SHORT);
                return;
            }

            saveSettings();
        } else {
            finish();
        }

    }

}
