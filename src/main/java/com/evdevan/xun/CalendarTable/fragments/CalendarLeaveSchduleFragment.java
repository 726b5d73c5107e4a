/*
 * Shows and edits the schedule-based variant of a leave-school calendar entry. refreshView fills
 * the custom-time and bad-weather labels from a CalendarLearSchoolBean given through setData. It
 * also parses the host activity's schedule string into CalendarScheduleRequest items, has
 * MemberMatcher lay them out over seven day rows, and rebuilds the family-member list. Two picker
 * dialogs write the chosen values straight back into the bean, and the time card opens
 * ScheduleCardActivity. setData must run before the view is created, because onViewCreated calls
 * refreshView at once, and refreshView runs again on every resume.
 */
package com.evdevan.xun.CalendarTable.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.MemberMatcher;
import com.evdevan.xun.CalendarTable.activitys.CalendarAddLeaveSchoolActivity;
import com.evdevan.xun.CalendarTable.adapters.CalendarFamilyMemAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarLearSchoolBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarLeaveSchduleFragment extends Fragment {

    /**
     * Set in onViewCreated; it supplies the schedule string, the current watch and the Application
     * used by the adapter.
     */
    private CalendarAddLeaveSchoolActivity activity;
    @BindView(R.id.tv_custom_value)
    public TextView mTvCustomValue;
    @BindView(R.id.tv_weather_value)
    public TextView mTvWeatherValue;
    /**
     * Seven day-label fields, indexed 0 to 6, passed to bindScheduleWeeks in that order.
     */
    @BindView(R.id.tv_week_0)
    public TextView mTvWeek0;
    @BindView(R.id.tv_week_1)
    public TextView mTvWeek1;
    @BindView(R.id.tv_week_2)
    public TextView mTvWeek2;
    @BindView(R.id.tv_week_3)
    public TextView mTvWeek3;
    @BindView(R.id.tv_week_4)
    public TextView mTvWeek4;
    @BindView(R.id.tv_week_5)
    public TextView mTvWeek5;
    @BindView(R.id.tv_week_6)
    public TextView mTvWeek6;
    /**
     * The time labels for the same seven days, in the same order.
     */
    @BindView(R.id.tv_week_time_0)
    public TextView mTvWeekTime0;
    @BindView(R.id.tv_week_time_1)
    public TextView mTvWeekTime1;
    @BindView(R.id.tv_week_time_2)
    public TextView mTvWeekTime2;
    @BindView(R.id.tv_week_time_3)
    public TextView mTvWeekTime3;
    @BindView(R.id.tv_week_time_4)
    public TextView mTvWeekTime4;
    @BindView(R.id.tv_week_time_5)
    public TextView mTvWeekTime5;
    @BindView(R.id.tv_week_time_6)
    public TextView mTvWeekTime6;
    /**
     * The card fields are numbered from 0 while their ids run from cv_layout_1 to cv_layout_7, so
     * mCvLayout0 holds cv_layout_1.
     */
    @BindView(R.id.cv_layout_1)
    public CardView mCvLayout0;
    @BindView(R.id.cv_layout_2)
    public CardView mCvLayout1;
    @BindView(R.id.cv_layout_3)
    public CardView mCvLayout2;
    @BindView(R.id.cv_layout_4)
    public CardView mCvLayout3;
    @BindView(R.id.cv_layout_5)
    public CardView mCvLayout4;
    @BindView(R.id.cv_layout_6)
    public CardView mCvLayout5;
    @BindView(R.id.cv_layout_7)
    public CardView mCvLayout6;
    @BindView(R.id.family_recyc)
    public RecyclerView mFamilyRecyc;
    /**
     * The one reference given to setData; picker confirmations change it in place.
     */
    private CalendarLearSchoolBean schoolBean;
    private ArrayList<MemberUserData> familyMembers;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(2131559167, container, false);
        // Fills the @BindView fields and both @OnClick handlers; they are null until this runs.
        ButterKnife.bind(this,view);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (CalendarAddLeaveSchoolActivity) getActivity();
        refreshView();
    }
    public void refreshView(){
        // Returns early when detached, since getString and the adapter need a Context.
        if(getContext() == null){
            return;
        }
        // The label is string 2131886875, then schedule_time, then string 2131891259.
        // schedule_time is stored as the text picked in the dialog, for example "30".
        mTvCustomValue.setText(getContext().getString(2131886875)+schoolBean.getSchedule_time()+getString(2131891259));

        setWeatherText(mTvWeatherValue,schoolBean.getBad_weather());

        // The schedule comes from the host activity rather than from the bean, and it is read
        // again on every refresh.
        String scheduleRequest =activity.getScheduleData();
        List<CalendarScheduleRequest> data =CalendarScheduleRequest.parseList(scheduleRequest);

        // The arguments are the parsed list, then the seven day labels, the seven time labels and
        // the seven cards, each group in day order 0 to 6.
        MemberMatcher.bindScheduleWeeks(data,mTvWeek0,mTvWeek1,mTvWeek2,mTvWeek3,mTvWeek4,mTvWeek5,mTvWeek6,
                mTvWeekTime0,mTvWeekTime1,mTvWeekTime2,mTvWeekTime3,mTvWeekTime4,mTvWeekTime5,mTvWeekTime6,
                mCvLayout0,mCvLayout1,mCvLayout2,mCvLayout3,mCvLayout4,mCvLayout5,mCvLayout6);


        setupFamilyList();
    }
    /**
     * Two ids share this handler, and the switch on the view id picks which dialog opens.
     */
    @OnClick({2131365662,R.id.ll_custom_action})
    public void onActionOnSelectorValue(View view){
        // Drops the tap when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case 2131365662:
                ArrayList<String> localCandidateOne =new ArrayList<>();
                // Bad-weather choices run from 0 to 60 in steps of 5, giving 13 entries.
                for(int i=0;i<=60;i+=5){
                    localCandidateOne .add(""+ i);
                }
                ArrayList<String> assumeLocalCandidate2 =new ArrayList<>();
                assumeLocalCandidate2.add(getString(2131891259));
                ArrayList<String> assumeLocalCandidate21 =new ArrayList<>();
                // The current bad-weather value, as text, goes in the position used for the
                // current selection.
                assumeLocalCandidate21.add(""+schoolBean.getBad_weather());
                PickViewSelectDialog<?> remindDialog = new PickViewSelectDialog<>(getContext(), getString(2131888749), "",localCandidateOne ,assumeLocalCandidate2,assumeLocalCandidate21,
                        new PickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String placeStr, @NonNull String textStr, @NonNull String ennumValue) {
                                LogUtil.e("CalendarAddCustom:retData:"+placeStr);
                                // An empty selection leaves both the bean and the label unchanged.
                                if(TextUtils.isEmpty(placeStr)){
                                    return;
                                }
                                // Stored as an int, and the label gets the same parsed number.
                                schoolBean.setBad_weather(Integer.parseInt(placeStr));
                                int value = Integer.parseInt(placeStr);
                                setWeatherText(mTvWeatherValue,value);

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                remindDialog.show();
                break;
            case R.id.ll_custom_action:
                ArrayList<String> three1 =new ArrayList<>();
                // A single unit column for the schedule-time picker.
                three1.add(getString(2131891259));
                ArrayList<String> three11 =new ArrayList<>();
                // The current schedule_time string goes in the current-selection position.
                three11.add(schoolBean.getSchedule_time());
                ArrayList<String> three2 =new ArrayList<>();
                // i runs from 0 to 24 because 120/5 is 24, giving 25 values: 0, 5, ... 120.
                for(int i=0;i<=120/5;i++){
                    three2.add(""+i*5);
                }
                PickViewSelectDialog<?> remindDialog3 = new PickViewSelectDialog<>(getContext(), getString(2131886875), "",three2,three1,three11,
                        new PickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String placeStr, @NonNull String textStr, @NonNull String ennumValue) {
                                LogUtil.e("CalendarAddCustom:retData:"+placeStr);
                                if(TextUtils.isEmpty(placeStr)){
                                    return;
                                }
                                // Stored as the picked string without parsing, unlike the
                                // bad-weather value.
                                schoolBean.setSchedule_time(placeStr);
                                // Rebuilt in the same form that refreshView uses, so both paths
                                // show identical text.
                                mTvCustomValue.setText(getContext().getString(2131886875)+
                                        schoolBean.getSchedule_time()
                                        +getString(2131891259));

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                remindDialog3.show();
                break;
        }

    }
    private void setupFamilyList(){
        // Horizontal list. A fresh adapter over familyMembers is set on every call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mFamilyRecyc.setLayoutManager(layoutManager);
        CalendarFamilyMemAdapter calendarFamilyMemAdapter =new CalendarFamilyMemAdapter(
                (BralalorApp) activity.getApplication(),
                getContext(),
                familyMembers);
        mFamilyRecyc.setAdapter(calendarFamilyMemAdapter);
    }

    @OnClick(R.id.layout_set_time)
    public void onActionGoToSchedule(){
        // schedule_setting_first is always false here, and watchEid is added only when the
        // activity has a current watch, so that extra can be absent.
        Intent scheduleIntent = new Intent(getContext(), ScheduleCardActivity.class);
        scheduleIntent.putExtra("schedule_setting_first",false);
        if(activity.getCurWatch() != null)
            scheduleIntent.putExtra("watchEid",activity.getCurWatch().getEid());
        startActivity(scheduleIntent);
    }
    /**
     * Must be called before the view is created, because onViewCreated reads schoolBean through
     * refreshView straight away.
     */
    public void setData(CalendarLearSchoolBean data, ArrayList<MemberUserData> familyMembers){
        this.schoolBean =data;
        this.familyMembers = familyMembers;
    }
    private void setWeatherText(TextView textView,int value){
        // A value of 0 shows string 2131889055 alone. Any other value shows the number and then
        // string 2131891259; for example, 20 gives "20" and then that string.
        if(value ==0 ){
            textView.setText( getString(2131889055)
            );
            return;
        }
        textView.setText( value+ getString(2131891259)
        );
    }
}
