/*
 * Edits one weekly time-lock period: two hour pickers, two minute pickers and seven weekday
 * toggles, returned to the calling screen as a result. initData fills the pickers and toggles from
 * the "data" extra, or from a default period when that extra is absent, and snapshots it into
 * mCacheData. The pickers' select listeners and changeWeekStatus then write edits straight into
 * mData. Each save path returns mData with RESULT_OK, and the delete path returns code 2 with no
 * data. Back, by button or by system key, goes through backPage, which asks before leaving only
 * when mData differs from the snapshot.
 */
package com.evdevan.xun.watchcontrol.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.ViewUpdater;
import com.kwad.sdk.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.securityarea.view.CustomerPickerView1;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.watchcontrol.bean.TimeLockBean;
import com.evdevan.xun.watchcontrol.utils.FreedomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimerSetActivity extends NormalActivity implements View.OnClickListener {
    private ImageView mBtnBack;
    private Button btn_long_save,btn_small_delete,btn_small_save;
    private CustomerPickerView1 cpv_start_time_hour,cpv_start_time_minute,cpv_end_time_hour,cpv_end_time_minute;
    private TextView week_1,week_2,week_3,week_4,week_5,week_6,week_7;
    /**
     * mData is the working copy that every edit changes and that save returns; mCacheData keeps
     * the values as loaded so backPage can tell whether anything changed.
     */
    private TimeLockBean mData,mCacheData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558844);
        StatusBarUtil.changeStatusBarColor(this, this.getResources().getColor(2131101026));
        initViews();
        initData();
        initListener();

    }

    private void initData() {
        // Type 1 shows the delete and small-save pair and type 0 shows the single long save; any
        // other value leaves the buttons as the layout sets them.
        int type = this.getIntent().getIntExtra("intent_type",0);
        if (type == 1){
            btn_long_save.setVisibility(View.INVISIBLE);
            btn_small_delete.setVisibility(View.VISIBLE);
            btn_small_save.setVisibility(View.VISIBLE);
        }else if (type == 0){
            btn_long_save.setVisibility(View.VISIBLE);
            btn_small_delete.setVisibility(View.INVISIBLE);
            btn_small_save.setVisibility(View.INVISIBLE);
        }
        if (this.getIntent().getSerializableExtra("data") != null){
            mData = (TimeLockBean) this.getIntent().getSerializableExtra("data");
        }else{
            // Default period when no bean is passed: days "1000000" (only the first weekday on),
            // 07:30 to 16:30, on/off "0", and an id made from the current time in yyyyMMddHHmmss
            // form.
            mData = new TimeLockBean("1000000","07","30","16","30","0",new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis()));
        }
        // Hour pickers use type 0 (00–23) and minute pickers type 2 (00–55 in steps of 5), so each
        // stored value must match one of those padded strings to be preselected.
        setCpvInfo(cpv_start_time_hour,0,mData.getStarthour());
        setCpvInfo(cpv_start_time_minute,2,mData.getStartmin());
        setCpvInfo(cpv_end_time_hour,0,mData.getEndhour());
        setCpvInfo(cpv_end_time_minute,2,mData.getEndmin());

        // Built with a separate constructor call, so later setter calls on mData leave this
        // snapshot unchanged.
        mCacheData = new TimeLockBean(mData.getDays(),mData.getStarthour(),mData.getStartmin(),mData.getEndhour(),mData.getEndmin(),mData.getOnoff(),mData.getTimeid());
        // Character i of the days string drives week_(i+1): '1' gets the selected background and
        // colour, any other character the plain one. The string must be at least seven characters
        // long, or charAt throws.
        if (mData.getDays().charAt(0) == '1'){
            week_1.setBackgroundResource(2131234302);
            week_1.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_1.setBackgroundResource(2131234298);
            week_1.setTextColor(this.getResources().getColor(R.color.black));
        }

        if (mData.getDays().charAt(1) == '1'){
            week_2.setBackgroundResource(2131234302);
            week_2.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_2.setBackgroundResource(2131234298);
            week_2.setTextColor(this.getResources().getColor(R.color.black));
        }
        if (mData.getDays().charAt(2) == '1'){
            week_3.setBackgroundResource(2131234302);
            week_3.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_3.setBackgroundResource(2131234298);
            week_3.setTextColor(this.getResources().getColor(R.color.black));
        }
        if (mData.getDays().charAt(3) == '1'){
            week_4.setBackgroundResource(2131234302);
            week_4.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_4.setBackgroundResource(2131234298);
            week_4.setTextColor(this.getResources().getColor(R.color.black));
        }
        if (mData.getDays().charAt(4) == '1'){
            week_5.setBackgroundResource(2131234302);
            week_5.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_5.setBackgroundResource(2131234298);
            week_5.setTextColor(this.getResources().getColor(R.color.black));
        }
        if (mData.getDays().charAt(5) == '1'){
            week_6.setBackgroundResource(2131234302);
            week_6.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_6.setBackgroundResource(2131234298);
            week_6.setTextColor(this.getResources().getColor(R.color.black));
        }
        if (mData.getDays().charAt(6) == '1'){
            week_7.setBackgroundResource(2131234302);
            week_7.setTextColor(this.getResources().getColor(2131099793));
        }else{
            week_7.setBackgroundResource(2131234298);
            week_7.setTextColor(this.getResources().getColor(R.color.black));
        }

    }

    private void initListener() {
        mBtnBack.setOnClickListener(this);
        btn_long_save.setOnClickListener(this);
        btn_small_delete.setOnClickListener(this);
        btn_small_save.setOnClickListener(this);
        week_1.setOnClickListener(this);
        week_2.setOnClickListener(this);
        week_3.setOnClickListener(this);
        week_4.setOnClickListener(this);
        week_5.setOnClickListener(this);
        week_6.setOnClickListener(this);
        week_7.setOnClickListener(this);
        // Each picker writes its selected text into mData at once, so the bean always holds what
        // is on screen; nothing leaves the activity until a save path runs.
        cpv_start_time_hour.setOnSelectListener(new CustomerPickerView1.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                mData.setStarthour(text);
            }
        });
        cpv_start_time_minute.setOnSelectListener(new CustomerPickerView1.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                mData.setStartmin(text);
            }
        });
        cpv_end_time_hour.setOnSelectListener(new CustomerPickerView1.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                mData.setEndhour(text);
            }
        });
        cpv_end_time_minute.setOnSelectListener(new CustomerPickerView1.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                mData.setEndmin(text);
            }
        });
    }

    private void initViews() {
        mBtnBack = findViewById(R.id.backButton);
        btn_long_save = findViewById(R.id.btn_long_save);
        btn_small_delete = findViewById(R.id.btn_small_delete);
        btn_small_save = findViewById(R.id.btn_small_save);
        cpv_start_time_hour = findViewById(R.id.cpv_start_time_hour);
        cpv_start_time_minute = findViewById(R.id.cpv_start_time_minute);
        cpv_end_time_hour = findViewById(R.id.cpv_end_time_hour);
        cpv_end_time_minute = findViewById(R.id.cpv_end_time_minute);
        week_1 = findViewById(R.id.week_1);
        week_2 = findViewById(R.id.week_2);
        week_3 = findViewById(R.id.week_3);
        week_4 = findViewById(R.id.week_4);
        week_5 = findViewById(R.id.week_5);
        week_6 = findViewById(R.id.week_6);
        week_7 = findViewById(R.id.week_7);

        cpv_start_time_hour.setMarginAlphaValue(3.8f,"H");
        cpv_start_time_minute.setMarginAlphaValue(3.8f,"M");
        cpv_end_time_hour.setMarginAlphaValue(3.8f,"H");
        cpv_end_time_minute.setMarginAlphaValue(3.8f,"M");

    }

    @Override
    public void onClick(View view) {
        // The back arrow uses the same unsaved-change check as the system back key.
        if (view == mBtnBack){
            //返回按钮
            backPage();
        }else if (view == btn_long_save){
            //保存按钮
            mData.setOnoff("1");
            // The caller's launching intent is reused as the result, carrying the edited bean,
            // with on/off forced to "1".
            Intent intent= createSafeIntent();
            intent.putExtra("data",mData);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else if (view == btn_small_delete){
            //删除时间段按钮
            FreedomDialog.DialogBuilder builder = new FreedomDialog.DialogBuilder(this)
                    .setTitle(this.getString(2131888659));
            builder.setLeftButtonText(this.getString(2131886966));
            builder.setRightButtonText(this.getString(2131887706));

            // This listener's callback body does nothing, so the delete dialog's left button
            // leaves mData and the result unchanged.
            builder.setLeftButtonListener(new ViewUpdater() {
                @Override
                public void UpdateView(View v,String text) {
                }
            });
            // Confirming delete finishes with result code 2 and no "data" extra, so the caller can
            // tell a delete from a save by the code alone.
            builder.setRightButtonListener(new ViewUpdater() {
                @Override
                public void UpdateView(View v,String text) {
                    mData.setOnoff("1");
                    setDataDelete();
                    Intent intent= createSafeIntent();
                    setResult(2,intent);
                    finish();
                }
            });
            FreedomDialog dialog = builder.build();
            dialog.show();
        }else if (view == btn_small_save){
            //保存单个时间段
            mData.setOnoff("1");
            Intent intent= createSafeIntent();
            intent.putExtra("data",mData);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else if(view == week_1){
            // The index passed is the days-string position for that TextView, 0 for week_1 through
            // 6 for week_7.
            changeWeekStatus(0,week_1);
        }else if (view == week_2){
            changeWeekStatus(1,week_2);
        }else if(view == week_3){
            changeWeekStatus(2,week_3);
        }else if (view == week_4){
            changeWeekStatus(3,week_4);
        }else if(view == week_5){
            changeWeekStatus(4,week_5);
        }else if (view == week_6){
            changeWeekStatus(5,week_6);
        }else if(view == week_7){
            changeWeekStatus(6,week_7);
        }
    }

    /**
     * Toggles one day in mData's days string and restyles its TextView to match.
     */
    private void changeWeekStatus(int position, TextView mTextView){
        StringBuilder sb = new StringBuilder(mData.getDays());
        // Example: days "1000000", position 3 becomes "1001000" and the view turns selected.
        if (mData.getDays().charAt(position) == '0'){
            mTextView.setBackgroundResource(2131234302);
            mTextView.setTextColor(getResources().getColor(2131099793));
            sb.setCharAt(position,'1');
            mData.setDays(sb.toString());
        }else{
            sb.setCharAt(position,'0');
            // Clearing the last selected day is refused: with "0010000", position 2 would give
            // "0000000", so a toast shows, the character is set back, and mData and the view stay
            // as they were.
            if (sb.toString().equals("0000000")){
                Toast.makeText(this,"至少选择一天",Toast.LENGTH_SHORT).show();
                sb.setCharAt(position,'1');
            }else{
                mTextView.setBackgroundResource(2131234298);
                mTextView.setTextColor(getResources().getColor(R.color.black));
                mData.setDays(sb.toString());
            }
        }
    }

    /**
     * Only the days and the four time fields are compared; on/off and the time id do not count as
     * edits.
     */
    private boolean isSameToCache(){
        return mData.getDays().equals(mCacheData.getDays())
                && mData.getStarthour().equals(mCacheData.getStarthour())
                && mData.getStartmin().equals(mCacheData.getStartmin())
                && mData.getEndhour().equals(mCacheData.getEndhour())
                && mData.getEndmin().equals(mCacheData.getEndmin());
    }

    private void backPage(){
        // If nothing changed since initData, the screen closes with no result set.
        if (isSameToCache()){
            finish();
        }else{
            FreedomDialog.DialogBuilder builder = new FreedomDialog.DialogBuilder(this)
                    .setTitle(this.getString(2131888665));
            builder.setLeftButtonText(this.getString(2131890117));
            builder.setRightButtonText(this.getString(2131890343));

            // Left button discards the edits and closes without setting a result.
            builder.setLeftButtonListener(new ViewUpdater() {
                @Override
                public void UpdateView(View v,String text) {
                    finish();
                }
            });
            builder.setRightButtonListener(new ViewUpdater() {
                @Override
                public void UpdateView(View v,String text) {
                    //去保存该修改
                    mData.setOnoff("1");
                    // The right button saves the edits: same result as the save buttons, RESULT_OK
                    // with the bean and on/off "1".
                    setData();
                    Intent intent= createSafeIntent();
                    intent.putExtra("data",mData);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            });
            FreedomDialog dialog = builder.build();
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void setData(){
    }
    private void setDataDelete(){
    }

    /**
     * Returns the intent that launched this activity, changed in place, for use as the result
     * intent.
     */
    private Intent createSafeIntent(){
        Intent safeIntent = this.getIntent();
        ClipData clipData = safeIntent.getClipData();
        // If the intent has no ClipData, an empty plain-text clip is attached; an existing clip is
        // kept.
        if (clipData == null) {
            safeIntent.setClipData(ClipData.newPlainText(null, null));
        }
        // Clears the read, write, persistable and prefix URI-grant flags and keeps every other
        // flag.
        safeIntent.setFlags(safeIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return safeIntent;
    }

    /**
     * 设置滑动数据picker
     */
    private void setCpvInfo(CustomerPickerView1 pv, int type, String value){
        List<String> list = new ArrayList<String>();
        int start = 0;
        // Type 1 gives 60 entries (00–59), type 2 gives 12 entries (00, 05 … 55), and any other
        // type gives 24 hour entries (00–23).
        switch (type) {
            case 1://分钟和秒数
                start = 0;
                for (int i = start; i < 60; i++) {
                    // Values below 10 are zero-padded, e.g. 7 becomes "07", so the entries match
                    // the two-digit strings stored in the bean.
                    list.add((i < 10 ? "0" : "") + i);
                }
                break;
            case 2://分钟，步长为5
                start = 0;
                int step = 5;
                for (int i = start; i < 60; i = i+step) {
                    list.add((i < 10 ? "0" : "") + i);
                }
                break;
            default://小时
                start = 0;
                for (int i = start; i < 24; i++) {
                    list.add((i < 10 ? "0" : "") + i);
                }
        }
        pv.setData(list);
        // Selection is by string value, so it runs after setData has loaded the list it is looked
        // up in.
        pv.setSelected(value);
    }
}
