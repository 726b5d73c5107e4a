/*
 * Lets the user edit a watch's class-time do-not-disturb settings: a master switch, contact,
 * holiday and schedule switches, and a list of custom silence periods. Two copies are kept:
 * currentSettings receives every edit, while savedSettings holds the last loaded state, and
 * comparing them decides whether back asks for confirmation and whether save sends anything.
 * onCreate fills both with built-in periods, overwrites them from the local cache, and draws the
 * page. It then asks the cloud for the stored value and the calendar schedule; either reply may
 * later redraw the page or set a flag. Period edits go through a separate time screen and return
 * through onActivityResult.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.ClassDisturbUtils;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.SilenceTimeHelper;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
import com.evdevan.xun.WatchManage.beans.RefuseClassDisturbBean;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.personcenter.views.RefuseDisturbV3View;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;

/**
 * Every edit handler returns early while the master onoff is "0", so in that state only the master
 * switch, back and save respond.
 */
public class SchoolRefuseV3Activity extends NormalActivity {

    /**
     * Holds one RefuseDisturbV3View per custom period followed by the add button as its last
     * child; code that inserts or walks children relies on that trailing child.
     */
    @BindView(R.id.hand_move_list_layout)
    LinearLayout mHandMoveListLayout;
    @BindView(R.id.refuse_class_onoff)     //上课模式on or off
    ImageView mIvClassOnOff;
    /**
     * Working copy changed by every handler; replaced whole when cached or cloud data loads.
     */
    private RefuseClassDisturbBean currentSettings;
    /**
     * Baseline for change detection, parsed separately from the same JSON so that edits to
     * currentSettings do not reach it.
     */
    private RefuseClassDisturbBean savedSettings;
    /**
     * Focused watch, set in initDefaultSettings; its eid keys the cache, the cloud map value and
     * the schedule request.
     */
    private WatchData watchData;
    @BindView(R.id.is_schedule_open)
    CardView mIsScheduleOpenView;
    @BindView(R.id.refuse_holiday)
    TextView mRefuseHoliay;
    @BindView(R.id.refuse_contact)
    TextView mRefuseContact;
    @BindView(R.id.refuse_schedule_title)
    TextView mRefuseScheduleTitle;
    @BindView(R.id.refuse_edit_schedule)
    TextView mRefuseEditSchedule;
    @BindView(R.id.refuse_contact_onoff)
    ImageView mRefuseContactOnoff;            //联系人免打扰 on/off
    @BindView(R.id.refuse_holiday_onoff)
    ImageView mRefuseHolidayOnoff;            //节假日免打扰 on/off
    @BindView(R.id.refuse_schedule_onoff)
    ImageView mRefuseScheduleOnoff;           //日程免打扰 on/off
    /**
     * Set to true only when the schedule request answers with an empty "{}" payload; it stays
     * false if the request fails or has not answered yet.
     */
    private Boolean scheduleEmpty=false;



    /**
     * Returns true unless savedSettings reports itself the same as currentSettings; both must
     * already be set.
     */
    private boolean isSettingsChanged()
    {
        if(savedSettings.onIsSameForNextObject(currentSettings)){
            return false;
        }
        return true;
    }

    /**
     * Redraws the whole page from currentSettings, so it can run again when the cloud value
     * arrives.
     */
    private void bindSettingsViews()
    {
        setSwitchIcon(currentSettings.getOnoff(), mIvClassOnOff);
        setSwitchIcon(currentSettings.getContact_onoff(), mRefuseContactOnoff);
        setSwitchIcon(currentSettings.getSchedule_onoff(), mRefuseScheduleOnoff);
        setSwitchIcon(currentSettings.getSkipHoliday(), mRefuseHolidayOnoff);
        // Removes childCount-1 children from index 0; for example, with three periods plus the add
        // button (4 children) it removes three and leaves only the button.
        int childCount = mHandMoveListLayout.getChildCount();
        // the last child is the add button and stays in place
        for (int i = 0; i < childCount -1; i++) {
            mHandMoveListLayout.removeViewAt(0);
        }
        // One view per stored period, each inserted just before the add button, so screen order
        // follows getCustomtimeList order.
        for (SilenceTime t:currentSettings.getCustomtimeList()) {
            addTimeView(t);
        }
        // Colors run last because applyTextColors walks the period views just added.
        updateClassModeColors();
    }

    /**
     * Builds and wires the view for one period: a tap toggles it, and an item click opens the time
     * editor with the view's current bean.
     */
    private void addTimeView(SilenceTime time)
    {
        final RefuseDisturbV3View timeView = new RefuseDisturbV3View(this);
        timeView.setMyMoveTimeBean(time);
        timeView.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSettings.getOnoff().equals("0")) {
                    return;
                }
                timeView.toggleOnOff();
            }
        });
        timeView.setOnItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemLongClick(View v, int position) {
                if (currentSettings.getOnoff().equals("0")) {
                    return;
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                if (currentSettings.getOnoff().equals("0")) {
                    return;
                }
                // Request code 1 means an existing period is being edited or deleted;
                // onActivityResult matches the result back by timeStampId.
                Intent intent = new Intent(SchoolRefuseV3Activity.this,RefuseDisturbSetTimeActivity.class);
                intent.putExtra(AppConfig3.EXTRA_SILENCE_TIME, timeView.getMyMoveTimeBean());
                startActivityForResult(intent, 1);
            }
        });
        // Inserted at getChildCount()-1 so it stays ahead of the trailing add button.
        mHandMoveListLayout.addView(timeView,mHandMoveListLayout.getChildCount()-1);
    }


    /**
     * Reads the "smartSchoolTime" map value for this watch. On RC 1 with a non-empty string, it
     * caches the value locally, parses it twice into independent current and saved copies, runs
     * each through SilenceTimeHelper.applySilenceTime, and redraws. Any other reply leaves the
     * cached or default settings on screen.
     */
    private void fetchSchoolSchedule()
    {
        getMyApp().getNetService().getMapValue(watchData.getEid(),"smartSchoolTime", new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject, JSONObject jsonObjectPL) {
                JSONObject plInfo=(JSONObject)jsonObjectPL.get("PL");
                if (CloudBridgeUtil.getCloudMsgRC(jsonObjectPL) == 1) {
                    String value = (String) plInfo.get("smartSchoolTime");
                    if (value != null && !"".equals(value)) {
                        ClassDisturbUtils.saveClassDisturb(getMyApp(), watchData.getEid(), value);
                        currentSettings = new Gson().fromJson(value, RefuseClassDisturbBean.class);
                        savedSettings = new Gson().fromJson(value, RefuseClassDisturbBean.class);
                        SilenceTimeHelper.applySilenceTime(SchoolRefuseV3Activity.this,currentSettings);
                        SilenceTimeHelper.applySilenceTime(SchoolRefuseV3Activity.this,savedSettings);
                        bindSettingsViews();
                    }
                }
            }
        });
    }

    /**
     * Reads the cached JSON stored under eid + "refuse_class_distrub"; when it is absent or empty,
     * the defaults from initDefaultSettings remain.
     */
    private void loadCachedSettings()
    {
        String value = getMyApp().getStringValue(watchData.getEid() + "refuse_class_distrub", "");
        if (value != null && !"".equals(value)) {
                SchoolRefuseV3Activity.this.currentSettings = new Gson().fromJson(value, RefuseClassDisturbBean.class);
                SchoolRefuseV3Activity.this.savedSettings = new Gson().fromJson(value, RefuseClassDisturbBean.class);
        }
    }

    /**
     * The schedule card is shown only when the current watch config has switch_schedule_course on.
     */
    private void updateScheduleCardVisibility()
    {
        if (getMyApp().getCurWatchConfigData().isSwitch_schedule_course()) {
            this.mIsScheduleOpenView.setVisibility(View.VISIBLE);
        } else {
            this.mIsScheduleOpenView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets watchData and builds matching current and saved defaults with three periods:
     * 09:00-11:30, 13:00-16:00 and 18:00-20:00. Both lists receive identical values, so the two
     * copies start equal in content.
     */
    private void initDefaultSettings()
    {
        watchData=getMyApp().getCurUser().getFocusWatch();
        currentSettings=new RefuseClassDisturbBean();
        savedSettings=new RefuseClassDisturbBean();


        // The fresh bean's list is cleared first so that only these three periods remain.
        currentSettings.getCustomtimeList().clear();
        currentSettings.getCustomtimeList().add(new SilenceTime("09", "00", "11", "30", "1111100", "1", "201509101229266151", 1, 0,getString(2131887420)));
        currentSettings.getCustomtimeList().add(new SilenceTime("13", "00", "16", "00", "1111100", "1", "201509101229266152", 1, 0,getString(2131887417)));
        currentSettings.getCustomtimeList().add(new SilenceTime("18", "00", "20", "00", "1111100", "1", "201509101229266153", 1, 0,getString(2131887419)));

        savedSettings.getCustomtimeList().clear();
        savedSettings.getCustomtimeList().add(new SilenceTime("09", "00", "11", "30", "1111100", "1", "201509101229266151", 1, 0,getString(2131887420)));
        savedSettings.getCustomtimeList().add(new SilenceTime("13", "00", "16", "00", "1111100", "1", "201509101229266152", 1, 0,getString(2131887417)));
        savedSettings.getCustomtimeList().add(new SilenceTime("18", "00", "20", "00", "1111100", "1", "201509101229266153", 1, 0,getString(2131887419)));
    }


    /**
     * Applies one text color to the four labels and to every period view (all children except the
     * trailing add button). It also passes one on/off icon pair to the period views and the three
     * sub-switches.
     */
    private void applyTextColors(int textColor, int onIconRes, int offIconRes)
    {
        mRefuseContact.setTextColor(getResources().getColor(textColor));
        mRefuseScheduleTitle.setTextColor(getResources().getColor(textColor));
        mRefuseEditSchedule.setTextColor(getResources().getColor(textColor));
        mRefuseHoliay.setTextColor(getResources().getColor(textColor));
        for (int j = 0; j < mHandMoveListLayout.getChildCount() - 1; j++) {
            RefuseDisturbV3View childView = (RefuseDisturbV3View) mHandMoveListLayout.getChildAt(j);
            childView.setAllTextColor(getResources().getColor(textColor));
            childView.setOnOffIcon(onIconRes, offIconRes);
        }
        // Only the sub-switches are restyled here; the master switch keeps the icon drawn by
        // setSwitchIcon.
        setSwitchBackground(currentSettings.getSkipHoliday(), mRefuseHolidayOnoff, onIconRes, offIconRes);
        setSwitchBackground(currentSettings.getSchedule_onoff(), mRefuseScheduleOnoff, onIconRes, offIconRes);
        setSwitchBackground(currentSettings.getContact_onoff(), mRefuseContactOnoff, onIconRes, offIconRes);
    }

    /**
     * Picks a style by master state: onoff "0" selects one color and icon set, and any other value
     * selects black text with the same icon pair that setSwitchIcon uses.
     */
    private void updateClassModeColors()
    {
        if (currentSettings.getOnoff().equals("0")) {
            applyTextColors(2131101129, 2131234326, 2131234324);
        } else {
            applyTextColors(R.color.black, 2131234325, 2131234323);
        }
    }

    /**
     * Any value other than exactly "1" shows the off icon.
     */
    private void setSwitchIcon(String onoff, View icon)
    {
        int resId = onoff.equals("1") ? 2131234325 : 2131234323;
        icon.setBackgroundResource(resId);
    }

    /**
     * Opens the time editor with a new 08:20-16:30 period under request code 2.
     */
    @OnClick({R.id.refuse_school_activity_hand_move_time_add})
    public void onAddHandMoveTime()
    {
        if (currentSettings.getOnoff().equals("0")) {
            return;
        }

        // The limit counts the add button, so 7 children means six periods.
        if (mHandMoveListLayout.getChildCount() >= 7) {
            ToastUtil3.showToast(this, getString(2131890333,"3"), Toast.LENGTH_SHORT);
            return;
        }

        // The timeStampId comes from TimeUtil.getDayTimeStampLocal and is the key onActivityResult
        // later matches edits and deletes on.
        SilenceTime newTime = new SilenceTime("08", "20", "16", "30", "0000000", "1", TimeUtil.getDayTimeStampLocal(), 1, 0);
        Intent intent = new Intent(this, RefuseDisturbSetTimeActivity.class);
        intent.putExtra(AppConfig3.EXTRA_SILENCE_TIME, newTime);
        startActivityForResult(intent, 2);
    }

    /**
     * Serializes currentSettings with Gson, saves it locally through ClassDisturbUtils first, then
     * writes it to the cloud key "smartSchoolTime". The page closes only when the cloud replies RC
     * 1, so a failed write leaves the user on the page with edits intact.
     */
    private void saveSettingsToServer()
    {
        String json = new Gson().toJson(currentSettings);
        ClassDisturbUtils.saveClassDisturb(getMyApp(), watchData.getEid(), json);
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().setMapValue(watchData.getEid(),watchData.getFamilyId(), "smartSchoolTime", json, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject callBackCmd, JSONObject askCmd) {
                    int rc = CloudBridgeUtil.getCloudMsgRC(askCmd);
                    if (rc == 1) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Only result codes 1 and 2 are handled, and any other result is ignored. Under request 2 the
     * returned period is added either way. Under request 1, result 2 deletes the period and result
     * 1 replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1&&resultCode != 2) {
            return;
        }
        // The returned period is matched to the existing one by timeStampId, not by object
        // reference.
        SilenceTime tb = (SilenceTime) data.getSerializableExtra(AppConfig3.EXTRA_SILENCE_TIME);
        if (2 == requestCode) {
            currentSettings.getCustomtimeList().add(tb);
            addTimeView(tb);
        } else if (1 == requestCode) {

            if (resultCode == 2) {
                for (SilenceTime item : currentSettings.getCustomtimeList()) {
                    if (item.timeStampId.equals(tb.timeStampId)) {
                        // Breaking right after remove stops the for-each before it can step over
                        // the changed list.
                        currentSettings.getCustomtimeList().remove(item);
                        break;
                    }
                }
                for (int i = 0; i < mHandMoveListLayout.getChildCount(); i++) {
                    RefuseDisturbV3View childView = (RefuseDisturbV3View) mHandMoveListLayout.getChildAt(i);
                    if (tb.timeStampId.equals(childView.getMyMoveTimeBean().timeStampId)) {
                        mHandMoveListLayout.removeView(childView);
                        break;
                    }
                }
            }
            else {
                for (SilenceTime item : currentSettings.getCustomtimeList()) {
                    if (item.timeStampId.equals(tb.timeStampId)) {
                        currentSettings.getCustomtimeList().remove(item);
                        // The edited period is removed and appended, so it moves to the end of the
                        // data list while its view keeps its place; for example, editing the first
                        // of periods 1,2,3 gives data order 2,3,1.
                        currentSettings.getCustomtimeList().add(tb);
                        break;
                    }
                }

                for (int i = 0; i < mHandMoveListLayout.getChildCount(); i++) {
                    RefuseDisturbV3View childView = (RefuseDisturbV3View) mHandMoveListLayout.getChildAt(i);
                    if (tb.timeStampId.equals(childView.getMyMoveTimeBean().timeStampId)) {
                        // The view is updated in place, so its position on screen does not change.
                        childView.setMyMoveTimeBean(tb);
                        break;
                    }
                }
            }

        }
    }


    /**
     * Same "1"-means-on rule as setSwitchIcon, but with drawables chosen by the caller.
     */
    private void setSwitchBackground(String onoff, View view, int onBgRes, int offBgRes) {
        int bgRes = onoff.equals("1") ? onBgRes : offBgRes;
        view.setBackgroundResource(bgRes);
    }

    /**
     * Flips the master switch, turning "1" into "0" and any other value into "1", then restyles
     * the page. The sub-settings keep their values; only editing them is blocked.
     */
    @OnClick({R.id.refuse_class_onoff})
    public void onRefuseClassOnOff()
    {
        if (this.currentSettings.getOnoff().equals("1")) {
            this.currentSettings.setOnoff("0");
        } else {
            this.currentSettings.setOnoff("1");
        }

        updateClassModeColors();

        setSwitchIcon(this.currentSettings.getOnoff(), this.mIvClassOnOff);
    }

    /**
     * When timeType is "0" and the schedule came back empty, the toggle is refused with a toast;
     * otherwise schedule_onoff flips between "1" and "0".
     */
    @OnClick({R.id.refuse_schedule_onoff})
    public void onRefuseScheduleOnOff() {
        if (!this.currentSettings.getOnoff().equals("0")) {
            if (this.currentSettings.getTimeType().equals("0") && this.scheduleEmpty.booleanValue()) {
                ToastUtil3.showToast(this, getString(2131890210), 0);
                return;
            }
            if (this.currentSettings.getSchedule_onoff().equals("1")) {
                this.currentSettings.setSchedule_onoff("0");
            } else {
                this.currentSettings.setSchedule_onoff("1");
            }
            this.setSwitchIcon(this.currentSettings.getSchedule_onoff(), this.mRefuseScheduleOnoff);
        }
    }

    /**
     * Flips contact_onoff and redraws its switch, unless the master switch is off.
     */
    @OnClick({R.id.refuse_contact_onoff})
    public void onRefuseContactOnOff() {
        if (!this.currentSettings.getOnoff().equals("0")) {
            if (this.currentSettings.getContact_onoff().equals("1")) {
                this.currentSettings.setContact_onoff("0");
            } else {
                this.currentSettings.setContact_onoff("1");
            }
            this.setSwitchIcon(this.currentSettings.getContact_onoff(), this.mRefuseContactOnoff);
        }
    }

    /**
     * Flips skipHoliday and redraws its switch, unless the master switch is off.
     */
    @OnClick({R.id.refuse_holiday_onoff})
    public void onRefuseHolidayOnOff() {
        if (!this.currentSettings.getOnoff().equals("0")) {
            if (this.currentSettings.getSkipHoliday().equals("1")) {
                this.currentSettings.setSkipHoliday("0");
            } else {
                this.currentSettings.setSkipHoliday("1");
            }
            this.setSwitchIcon(this.currentSettings.getSkipHoliday(), this.mRefuseHolidayOnoff);
        }
    }

    /**
     * Opens the schedule card screen with schedule_setting_first set to false, and adds the watch
     * eid when watchData is set.
     */
    @OnClick({2131369888})
    public void gotoSchedule() {
        if (!this.currentSettings.getOnoff().equals("0")) {
            Intent intent = new Intent(this,ScheduleCardActivity.class);
            intent.putExtra("schedule_setting_first", false);
            if (this.watchData != null) {
                intent.putExtra("watchEid", watchData.getEid());
            }
            this.startActivity(intent);

        }
    }

    /**
     * With unsaved changes, shows a two-button dialog: the first listener finishes without saving
     * and the second does nothing, so the user stays. With no changes, it just finishes.
     */
    @OnClick(R.id.back_layout)
    public void onBackClick()
    {
        if (this.isSettingsChanged()) {
            DialogUtil.ShowCustomSystemDialog(this.getApplicationContext(), getString(2131890097), getString(2131890397),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    },
                    getText(2131890399).toString(),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    getText(2131890398).toString()
            );
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558762);
        // Binding must come before any method that touches the @BindView fields.
        ButterKnife.bind(this);
        // Order matters: the defaults set watchData before anything reads it, and the cache then
        // overrides the defaults before the first draw.
        initDefaultSettings();
        updateScheduleCardVisibility();
        loadCachedSettings();
        bindSettingsViews();
        fetchSchoolSchedule();
        // This reply arrives later and only ever sets scheduleEmpty to true; it never redraws the
        // page.
        CalendarScheduleRequest.fetchSchedule(getMyApp(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cmd, JSONObject askcmd) {
                if (CloudBridgeUtil.getCloudMsgRC(askcmd) == 1) {

                    String jsonValue = CloudBridgeUtil.getCloudMsgPL(askcmd).toJSONString();
                    LogUtil.e("scheduleXXXX:"+jsonValue);
                    // Only a payload that serializes to exactly "{}" counts as empty.
                    if ("{}".equals(jsonValue)) {
                        scheduleEmpty = Boolean.TRUE;
                    }
                }
            }
        },watchData);
    }

    /**
     * Unchanged settings just close the page. Changed settings are refused with a toast when the
     * schedule is empty and ClassDisturbUtils reports class mode off; otherwise they are saved,
     * and the page closes on server success.
     */
    @OnClick(R.id.save_btn)
    public void onSaveClick()
    {
        if (this.isSettingsChanged()) {
            if (this.scheduleEmpty.booleanValue() && !ClassDisturbUtils.isClassDisturbOn(currentSettings)) {
                ToastUtil3.showToast(this,getString(2131890208),Toast.LENGTH_SHORT);
                return;
            }
            this.saveSettingsToServer();
        } else {
            finish();
        }
    }
}
