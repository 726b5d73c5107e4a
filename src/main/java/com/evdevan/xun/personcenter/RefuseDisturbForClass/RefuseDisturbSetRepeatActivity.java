/*
 * Edits which weekdays a schedule repeats on and returns the choice. repeatDays holds one "0"/"1"
 * flag per day, read from the "repeat" extra and read or changed through SilenceTimeHelper by day
 * number 1 to 7, Monday to Sunday as the row ids map them. Each row tap flips one flag and updates
 * that day's check icon and the save button background. Saving returns the string under "repeat"
 * with RESULT_CANCELED unless no day is set.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.SilenceTimeHelper;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;

public class RefuseDisturbSetRepeatActivity extends NormalActivity {
    @BindView(R.id.iv_select1)
    ImageView mSelect1;
    @BindView(R.id.iv_select2)
    ImageView mSelect2;
    @BindView(R.id.iv_select3)
    ImageView mSelect3;
    @BindView(R.id.iv_select4)
    ImageView mSelect4;
    @BindView(R.id.iv_select5)
    ImageView mSelect5;
    @BindView(R.id.iv_select6)
    ImageView mSelect6;
    @BindView(R.id.iv_select7)
    ImageView mSelect7;
    @BindView(R.id.tv_save_info)
    TextView mTvSaveInfo;

    /**
     * Seven day flags, where "0000000" means no day is chosen; the caller must pass the extra,
     * since later code calls equals on it.
     */
    String repeatDays;

    @OnClick(R.id.normal_title_act_back_ibt)
    public void onActionBack(){
        finish();
    }

    @OnClick({R.id.rl_monday, R.id.rl_tuesday, R.id.rl_wednesday, R.id.rl_thursday, R.id.rl_friday, R.id.rl_saturday, R.id.rl_sunday})
    public void onActionOnclickWeek(View view){
        // Each row passes its own day number and its own check icon, so a flag and its icon change
        // together.
        switch (view.getId()){
            case R.id.rl_monday:
                toggleDay(1, mSelect1);
                break;
            case R.id.rl_tuesday:
                toggleDay(2, mSelect2);
                break;
            case R.id.rl_wednesday:
                toggleDay(3, mSelect3);
                break;
            case R.id.rl_thursday:
                toggleDay(4, mSelect4);
                break;
            case R.id.rl_friday:
                toggleDay(5, mSelect5);
                break;
            case R.id.rl_saturday:
                toggleDay(6, mSelect6);
                break;
            case R.id.rl_sunday:
                toggleDay(7, mSelect7);
                break;
        }
    }

    @OnClick(R.id.tv_save_info)
    public void onActionSaveInfo(){
        // With no day chosen the tap does nothing; the grey background alone does not block the
        // click.
        if(repeatDays.equals("0000000")){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("repeat", repeatDays);
        // The caller receives RESULT_CANCELED together with the repeat extra.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_disturb_set_repeat);
        ButterKnife.bind(this);
        // The extra must be read before initView, which reads repeatDays for every icon.
        readRepeatExtra();
        initView();
    }

    private void initView(){
        // Draws all seven icons from the incoming flags before any tap.
        updateDaySelection(1, mSelect1);
        updateDaySelection(2, mSelect2);
        updateDaySelection(3, mSelect3);
        updateDaySelection(4, mSelect4);
        updateDaySelection(5, mSelect5);
        updateDaySelection(6, mSelect6);
        updateDaySelection(7, mSelect7);
        updateSaveButton();
    }

    private void updateSaveButton(){
        if(repeatDays.equals("0000000")){
            mTvSaveInfo.setBackgroundResource(R.drawable.btn_unable);
        }else{
            mTvSaveInfo.setBackgroundResource(R.drawable.btn_confirm_blue);
        }
    }

    private void readRepeatExtra(){
        Intent intent = getIntent();
        repeatDays = intent.getStringExtra("repeat");
    }

    private void updateDaySelection(int week, View view){
        // A flag of "1" shows the day's check icon; any other value hides it.
        if(SilenceTimeHelper.getDayFlag(repeatDays, week).equals("1")){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    private void toggleDay(int week, View view){
        // Example: a set flag becomes "0" and its icon hides; if that was the last set day, the
        // string becomes "0000000" and the save button turns grey.
        if(SilenceTimeHelper.getDayFlag(repeatDays, week).equals("1")){
            repeatDays = SilenceTimeHelper.replaceDayFlag(repeatDays, week, "0");
        }else{
            repeatDays = SilenceTimeHelper.replaceDayFlag(repeatDays, week, "1");
        }
        updateDaySelection(week, view);
        updateSaveButton();
    }
}
