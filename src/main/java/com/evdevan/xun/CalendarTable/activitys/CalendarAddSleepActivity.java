/*
 * Backs the screen that creates or edits the "sleep" calendar item for the focused watch. onCreate
 * binds the views, then reads the intent into a working CalendarSleepBean, then fills the
 * switches, time labels and pickers from that bean, and finally builds the family member list;
 * this order matters because the last two steps both read the bean. The morning and night pickers
 * and the four switch handlers write straight into sleepBean. Save and delete serialize that same
 * bean to JSON with Gson and hand it, with sleepId, editMode and isFirstLaunch, to CalendarUtils.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.CalendarUtils;
import com.evdevan.xun.R;
import com.evdevan.xun.CalendarTable.adapters.CalendarFamilyMemAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarSleepBean;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

public class CalendarAddSleepActivity extends NormalAppCompatActivity {
    @BindView(R.id.tv_delete)
    public TextView mTvDelete ;
    /**
     * Working copy that every listener mutates and that save and delete serialize;
     * originalSleepBean is only read once, as the source of that copy.
     */
    private CalendarSleepBean sleepBean;
    private CalendarSleepBean originalSleepBean;
    /**
     * Id of the existing item in edit mode, or one built from the current GMT timestamp for a new
     * item.
     */
    private String sleepId;
    private ArrayList<MemberUserData> familyMembers = new ArrayList<>();
    /**
     * 0 for a new item and 1 for an existing one; it drives the delete button's visibility and is
     * passed to saveItem.
     */
    private int editMode = 0 ;
    /**
     * Comes from the "calendar_first" extra and is only forwarded to saveItem and deleteItem.
     */
    private boolean isFirstLaunch = false ;

    @BindView(R.id.morning_layout)
    ConstraintLayout mMorningLayout ;
    @BindView(R.id.morning_time)
    TextView mMorningTime ;
    @BindView(R.id.night_layout)
    ConstraintLayout mNightLayout ;
    @BindView(R.id.night_time)
    TextView mNightTime ;
    @BindView(R.id.iv_holiday_onoff)
    public ImageView mIvHolidayOnoff ;
    @BindView(R.id.iv_morning_onoff)
    public ImageView mIvMoringOnoff ;
    @BindView(R.id.iv_remind_watch_onoff)
    public ImageView mIvRemindWatchOnoff ;
    @BindView(R.id.iv_switch_family_onoff)
    public ImageView mIvSwitchFamilyOnoff ;
    @BindView(R.id.family_recyc)
    public RecyclerView mFamilyRecyc ;
    @BindView(R.id.sleep_family)
    public CardView mSleepFamily ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_add_sleep);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_ffffff));
        ButterKnife.bind(this);
        // Must run before the two init calls below, since both dereference sleepBean, which stays
        // null until this returns.
        initIntentData();
        initSleepViews();
        initFamilyList();
    }

    private void initSleepViews() {
        CalendarUtils.setVisibleByState(editMode,mTvDelete);
        // The night row's enabled state follows the isup switch; the same pairing is reapplied
        // when that switch is toggled.
        CalendarUtils.setLayoutEnabled(sleepBean.getIsup(),mNightLayout);
        CalendarUtils.setVisibleByState(sleepBean.getRemind_app(),mFamilyRecyc);
        CalendarUtils.setSwitchIcon(sleepBean.getHoliday_onoff(),mIvHolidayOnoff);
        CalendarUtils.setSwitchIcon(sleepBean.getIsup(),mIvMoringOnoff);
        CalendarUtils.setSwitchIcon(sleepBean.getRemind_dvs(),mIvRemindWatchOnoff);
        CalendarUtils.setSwitchIcon(sleepBean.getRemind_app(),mIvSwitchFamilyOnoff);
        CalendarUtils.setVisibleByState(sleepBean.getRemind_app(),mFamilyRecyc);
        mMorningTime.setText(sleepBean.getUp_time());
        mNightTime.setText(sleepBean.getSleep_time());
        final List<String> hourList = new ArrayList<>();
        final List<String> minuteList = new ArrayList<>();


        // Zero-padded labels "00" to "23" (for example 7 becomes "07"), so they can match the
        // two-digit hour parts that split(":") yields below.
        for(int i = 0;i<24;i++){
            if(i<10){
                hourList.add("0"+i);
            }else{
                hourList.add(""+i);
            }
        }
        // Minutes are padded the same way, "00" to "59".
        for(int i = 0;i<60;i++){
            if(i<10){
                minuteList.add("0"+i);
            }else{
                minuteList.add(""+i);
            }
        }
        // Unit labels for the hour and minute wheels, passed to the dialog as its third list.
        ArrayList<String> unitList = new ArrayList<>();
        unitList.add("时");
        unitList.add("分");

        mMorningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                // up_time must contain a colon: "07:30" gives ["07", "30"], which the picker uses
                // as its starting selection, while a value without a colon throws at weeks[1].
                String[] weeks = sleepBean.getUp_time().split(":");
                ArrayList<String> valueList = new ArrayList<>();
                valueList.add(weeks[0]);
                valueList.add(weeks[1]);
                //传入三个数组:选项一、选项二和单位(单位是可选项)
                PickViewSelectDialog pickDialog = new PickViewSelectDialog(CalendarAddSleepActivity.this, getString(R.string.add_morning), "",new IsolateData(hourList ,minuteList ), unitList, valueList, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String s2) {
                        // The bean and the label get the same formatted string, so the next time
                        // the picker opens it starts at the value just chosen.
                        sleepBean.setUp_time(CalendarUtils.formatTime(hour, minute));
                        mMorningTime.setText(CalendarUtils.formatTime(hour, minute));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                pickDialog.show();
            }
        });
        mNightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                // Same colon requirement as the morning picker, applied to sleep_time.
                String[] weeks = sleepBean.getSleep_time().split(":");
                ArrayList<String> valueList = new ArrayList<>();
                valueList.add(weeks[0]);
                valueList.add(weeks[1]);
                //传入三个数组:选项一、选项二和单位(单位是可选项)
                PickViewSelectDialog pickDialog = new PickViewSelectDialog(CalendarAddSleepActivity.this, getString(R.string.add_sleep), "",new IsolateData(hourList ,minuteList ), unitList, valueList, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String s2) {
                        sleepBean.setSleep_time(CalendarUtils.formatTime(hour, minute));
                        mNightTime.setText(CalendarUtils.formatTime(hour, minute));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                pickDialog.show();
            }
        });
    }



    private void initIntentData() {
        // The guide screen starts the flow with an empty string here, which must still be handled
        // by getItemState.
        String data = getIntent().getStringExtra("calendar_data");
        isFirstLaunch = getIntent().getBooleanExtra("calendar_first",false);
        // State 0 is treated as a new item: it starts from an empty bean and gets a fresh id
        // instead of one read from the data.
        if(CalendarUtils.getItemState(data,"sleep") == 0){
            originalSleepBean = new CalendarSleepBean();
            // The GMT timestamp string is parsed as a long and its int value becomes the id
            // string.
            String sleepIdTemp =String.valueOf(Long.valueOf(TimeUtil.getTimeStampGMT()).intValue());
            sleepId = sleepIdTemp;
            editMode = 0 ;
        }else{
            // In edit mode the stored "sleep" entry is parsed from JSON, and its id is taken from
            // the same data.
            String sleepJson = CalendarUtils.getItemJson(data,"sleep");
            originalSleepBean = new Gson().fromJson(sleepJson,CalendarSleepBean.class);
            sleepId = CalendarUtils.getItemId(data,"sleep");
            editMode = 1 ;
            if("".equals(data)){
                finish();
            }
        }
        // edits are made on a copy of the loaded bean
        sleepBean = new CalendarSleepBean() ;
        // Back only finishes the activity, so changes made to sleepBean never reach
        // originalSleepBean.
        originalSleepBean.cloneDataTo(sleepBean);
    }

    private void initFamilyList() {
        // With calendar notices closed in the watch config, the card is hidden and familyMembers
        // stays empty.
        if(getMyApp().getCurWatchConfigData().isCalendar_table_close_notice()){
            mSleepFamily.setVisibility(View.GONE);
            return;
        }else{
            mSleepFamily.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false) ;
        mFamilyRecyc.setLayoutManager(linearLayoutManager);
        // Members are loaded for the eid of the currently focused watch.
        familyMembers.addAll(CalendarUtils.getFamilyMembers(getMyApp(),getMyApp().getCurUser().getFocusWatch().getEid()));
        // Every flag is cleared first, so only the marks set below count as selected.
        for(MemberUserData data : familyMembers){
            data.setSelect(false);
        }
        // With no saved app ids (null or empty), only the admin of the focused watch is
        // preselected. Otherwise each saved eid marks the member with the same eid, and eids that
        // match nobody are skipped.
        if(sleepBean.getAppid() == null || sleepBean.getAppid().size()==0){
            for(MemberUserData data : familyMembers){
                if(data.getEid().equals(getMyApp().getCurUser().getAdminEidByWatch(getMyApp().getCurUser().getFocusWatch()))){
                    data.setSelect(true);
                }
            }
        }else{
            for(String eid : sleepBean.getAppid()){
                for(MemberUserData data : familyMembers){
                    if(data.getEid().equals(eid)){
                        data.setSelect(true);
                        // Stops at the first member that matches this eid.
                        break;
                    }
                }
            }
        }
        mFamilyRecyc.setAdapter(new CalendarFamilyMemAdapter(getMyApp(),this,familyMembers));
    }

    @OnClick(R.id.action_back)
    public void onActionBack(){
        finish();
    }
    @OnClick(R.id.tv_delete)
    public void onActionDelete(){
        // The JSON includes any edits made on this screen, not only the stored values.
        String sleepJson = new Gson().toJson(sleepBean);
        CalendarUtils.deleteItem(this,getMyApp(), "sleep",sleepId, sleepJson, isFirstLaunch);
    }
    @OnClick(R.id.save)
    public void onActionSave(View view){
        if (ClickUtils.isFastClick()) return;
        // appid is rewritten only while family reminders are on; when they are off, the old list
        // goes out in the JSON unchanged.
        if(sleepBean.getRemind_app() == 1){
            sleepBean.setAppid(CalendarUtils.getSelectedEids(familyMembers));
        }
        String sleepJson = new Gson().toJson(sleepBean);
        CalendarUtils.saveItem(this,getMyApp(),"sleep",editMode,sleepId,sleepJson, isFirstLaunch);
    }

    @OnClick({R.id.iv_holiday_onoff,R.id.iv_morning_onoff,R.id.iv_remind_watch_onoff,R.id.iv_switch_family_onoff})
    public void onActionSelectOnoff(View view){
        if (ClickUtils.isFastClick()) return;
        // Each case flips the value: 1 becomes 0, and any other value becomes 1 (0 or 2 both give
        // 1). It then refreshes that switch's icon.
        switch (view.getId()){
            case R.id.iv_holiday_onoff:
                if(sleepBean.getHoliday_onoff() == 1){
                    sleepBean.setHoliday_onoff(0);
                }else{
                    sleepBean.setHoliday_onoff(1);
                }
                CalendarUtils.setSwitchIcon(sleepBean.getHoliday_onoff(),mIvHolidayOnoff);
                break ;
            case R.id.iv_morning_onoff:
                if(sleepBean.getIsup() == 1){
                    sleepBean.setIsup(0);
                }else{
                    sleepBean.setIsup(1);
                }
                CalendarUtils.setSwitchIcon(sleepBean.getIsup(),mIvMoringOnoff);
                // Turning wake-up off or on also refreshes whether the night row is enabled.
                CalendarUtils.setLayoutEnabled(sleepBean.getIsup(),mNightLayout);
                break ;
            case R.id.iv_remind_watch_onoff:
                if(sleepBean.getRemind_dvs() == 1){
                    sleepBean.setRemind_dvs(0);
                }else{
                    sleepBean.setRemind_dvs(1);
                }
                CalendarUtils.setSwitchIcon(sleepBean.getRemind_dvs(),mIvRemindWatchOnoff);
                break ;
            case R.id.iv_switch_family_onoff:
                if(sleepBean.getRemind_app() == 1){
                    sleepBean.setRemind_app(0);
                }else{
                    sleepBean.setRemind_app(1);
                }
                CalendarUtils.setSwitchIcon(sleepBean.getRemind_app(),mIvSwitchFamilyOnoff);
                // The member list's visibility tracks the family reminder switch.
                CalendarUtils.setVisibleByState(sleepBean.getRemind_app(),mFamilyRecyc);
                break ;
        }
    }
}
