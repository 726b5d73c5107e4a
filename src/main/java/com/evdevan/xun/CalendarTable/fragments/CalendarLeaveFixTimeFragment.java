/*
 * Shows and edits the fixed-time variant of a leave-school calendar entry, held in a
 * CalendarLearSchoolBean passed in through setData, along with a horizontal list of family
 * members. refreshView copies the bean's fixed time, repeat days and bad-weather value into the
 * bound labels, and wires an hour/minute picker to the time card. It runs from both onViewCreated
 * and onResume, so setData must come first. Picker confirmations and the week-setting activity's
 * result write straight back into that same bean object, so the edits are visible through whatever
 * reference was handed to setData.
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

import com.welderex.wear.MemberMatcher;
import com.evdevan.xun.CalendarTable.activitys.CalendarAddLeaveSchoolActivity;
import com.evdevan.xun.CalendarTable.adapters.CalendarFamilyMemAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarLearSchoolBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.focustime.FocusTimeWeekSettingActivity;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

public class CalendarLeaveFixTimeFragment  extends Fragment {

    /**
     * Set in onViewCreated; setupFamilyList reads its Application when it builds the adapter.
     */
    private CalendarAddLeaveSchoolActivity activity;
    @BindView(R.id.family_recyc)
    public RecyclerView mFamilyRecyc;
    @BindView(R.id.layout_set_time)
    public CardView mLayoutSetTime;
    @BindView(R.id.tv_tip_time)
    public TextView mSetTime;
    @BindView(R.id.tv_repeat_title)
    public TextView mTvRepeatTitle;
    @BindView(R.id.tv_weather_title)
    public TextView mTvWeatherTitle;
    /**
     * The one reference given to setData; every read and edit in this fragment goes through it,
     * with no copy made.
     */
    private CalendarLearSchoolBean schoolBean;
    /**
     * Passed unchanged to a new CalendarFamilyMemAdapter each time setupFamilyList runs.
     */
    private ArrayList<MemberUserData> familyMembers;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(2131559166, container, false);
        // Fills the @BindView fields and the @OnClick handler from the inflated view; they are
        // null until this runs.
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
        // Rebuilds every label from the bean on each resume, not only after the view is created.
        refreshView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (CalendarAddLeaveSchoolActivity) getActivity();
        refreshView();
    }
    public void refreshView(){
        // Returns early when detached, since getString, the adapter and the dialog all need a
        // Context.
        if(getContext() == null){
            return;
        }

        setWeatherText(mTvWeatherTitle,schoolBean.getBad_weather());
        mTvRepeatTitle.setText(CommonUtil.getRepeatWeeksFromSunday(getContext(), schoolBean.getDays() ));
        // The fixed time is read as "HH:mm". For "07:30", tips is ["07", "30"], and these two
        // parts later preset the two picker columns.
        String[] tips =schoolBean.getFix_time().split(":");
        mSetTime.setText(schoolBean.getFix_time());

        List<String> data1 = new ArrayList<>();
        List<String> data2 = new ArrayList<>();
        // Hour column of 24 entries, "00" to "23", zero-padded so they match the parts split from
        // fix_time.
        for (int i = 0; i < 24; i++) {
            data1.add((i < 10 ? "0" : "") + i );
        }
        // Minute column of 60 entries, "00" to "59".
        for (int i = 0; i < 60; i++) {
            data2.add((i < 10 ? "0" : "") + i );
        }
        // One unit label per column, hour first and then minute, in the same order as the data
        // lists.
        ArrayList<String> units =new ArrayList<>();
        units.add("时");
        units.add("分");
        ArrayList<String> value =new ArrayList<>();
        value.add(tips[0]);
        value.add(tips[1]);

        // A new dialog is built on each refresh, and the card's click listener below is replaced
        // by one that shows it, so a tap only reaches the latest dialog.
        PickViewSelectDialog<IsolateData> pickViewSelectDialog = new PickViewSelectDialog<IsolateData>(getContext(), getString(2131886889), "",
                new IsolateData(data1, data2),
                units,
                value,

                new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String timeOne, @NonNull String timeTow, @NonNull String placeStr) {
                        // The bean and the label both get the same string from
                        // MemberMatcher.formatTime, so they cannot drift apart.
                        schoolBean.setFix_time(MemberMatcher.formatTime(timeOne,timeTow));
                        mSetTime.setText(MemberMatcher.formatTime(timeOne,timeTow));

                    }

                    @Override
                    public void onCancel() {

                    }
                });

        mLayoutSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickViewSelectDialog.show();
            }
        });

        setupFamilyList();
    }
    /**
     * Both bound views land here, and the switch on the view id decides which action runs.
     */
    @OnClick({R.id.ll_repeat_action,2131365661})
    public void onActionRemindRepeat(View view){
        // Drops the tap when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case 2131365661:
                ArrayList<String> localCandidateOne =new ArrayList<>();
                // Bad-weather choices run from 0 to 60 in steps of 5, giving 13 entries.
                for(int i=0;i<=60;i+=5){
                    localCandidateOne .add(""+ i);
                }
                ArrayList<String> assumeLocalCandidate2 =new ArrayList<>();
                assumeLocalCandidate2.add(getString(2131891259));
                ArrayList<String> assumeLocalCandidate21 =new ArrayList<>();
                // The current bad-weather value, as text, goes in the same argument position that
                // carries the current time in refreshView.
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
                                int value = Integer.parseInt(placeStr);
                                schoolBean.setBad_weather(Integer.parseInt(placeStr));
                                setWeatherText(mTvWeatherTitle,value);

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                remindDialog.show();
                break;
            case R.id.ll_repeat_action:

                // Sends the current days string under "days". The edited value comes back in
                // onActivityResult under request code 1.
                Intent repeatActivity = new Intent(getContext(), FocusTimeWeekSettingActivity.class);
                repeatActivity.putExtra("days",schoolBean.getDays());
                startActivityForResult(repeatActivity,1);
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1 with result code 2. Any other result leaves the days and the
        // label as they were.
        if (requestCode == 1 && resultCode == 2) {
            String retData = data.getStringExtra("days");
            LogUtil.e("CalendarAddCustom:retData:"+retData);
            schoolBean.setDays(retData);
            mTvRepeatTitle.setText(CommonUtil.getRepeatWeeksFromSunday(getContext(), schoolBean.getDays()));
        }

    }
    /**
     * Must be called before the view is created, because onViewCreated reads schoolBean through
     * refreshView straight away.
     */
    public void setData(CalendarLearSchoolBean data, ArrayList<MemberUserData> familyMembers){
        this.schoolBean =data;
        this.familyMembers = familyMembers;
    }

    /**
     * A value of 0 shows string 2131889055 alone. Any other value shows the number followed by
     * string 2131891259; for example, 15 gives "15" and then that string.
     */
    private void setWeatherText(TextView textView,int value){
        if(value ==0 ){
            textView.setText( getString(2131889055)
            );
            return;
        }
        textView.setText( value+ getString(2131891259)
        );
    }
}
