/*
 * Lets the user add or edit one holiday entry: a name, a Wi-Fi network, a start and end time of
 * day, and a set of repeat weekdays. All of these are held in holidayBean, which the helper
 * listener and callback classes in this package write into directly. The launching intent chooses
 * the mode and supplies the existing entries. On save, the entry is checked for completeness, for
 * start before end, and for overlap with the other entries, then returned to the caller under
 * "set_bean" with RESULT_OK; deleting returns the same bean with a "delete" flag instead.
 */
package com.evdevan.xun.holidaySafe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.holidaySafe.databean.HolidayBean;
import com.evdevan.xun.miCustomViews.daysRepeat.RepeatDaysActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HolidaySafeSettingActivity extends NormalAppCompatActivity {
    /**
     * Mode 1 means editing an existing entry passed in "selected"; any other value means adding a
     * new one.
     */
    int mode = 0;
    /**
     * The entry being edited; helper listeners and callbacks read and write it directly, so it
     * must be set before initViews runs.
     */
    HolidayBean holidayBean;
    /**
     * Other holidays passed by the caller in "list", used only for conflict checks; may be null.
     */
    ArrayList<HolidayBean> holidayList;

    /**
     * Converts both "HH:mm" times to minutes since midnight and requires the start to be strictly
     * earlier. For example, 08:30 gives 510 and 17:00 gives 1020, so the result is true; equal
     * times, or a range past midnight such as 22:00 to 06:00, give false. Both dates must be
     * non-empty, which the save handler checks first.
     */
    private boolean isStartBeforeEnd() {
        String start = holidayBean.getStartDate();
        String end = holidayBean.getEndDate();
        String[] startArr = start.split(":");
        String[] endArr = end.split(":");
        int startMin = Integer.parseInt(startArr[0]) * 60 + Integer.parseInt(startArr[1]);
        int endMin = Integer.parseInt(endArr[0]) * 60 + Integer.parseInt(endArr[1]);
        if(startMin < endMin) {
            return true;
        } else
            return false;
    }

    /**
     * Binds each row to the bean: the row shows the current value or the "none" text, and tapping
     * it opens an editor that writes back into holidayBean and refreshes that row.
     */
    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        if(mode == 1)
            tvTitle.setText(getString(R.string.edit_holiday_title));
        else
            tvTitle.setText(getString(R.string.add_holiday_title));
        ImageView back = findViewById(R.id.back_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The delete icon is visible only in edit mode, since a new entry has nothing to remove.
        ImageView remove = findViewById(R.id.remove_img);
        if(mode == 1)
            remove.setVisibility(View.VISIBLE);
        else
            remove.setVisibility(View.GONE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        //假日名称
        ConstraintLayout cl_leader = findViewById(R.id.holiday_name_box);
        TextView tv_leader = findViewById(R.id.holiday_name_value_tv);
        if(TextUtils.isEmpty(holidayBean.getHolidayId()))
            tv_leader.setText(getString(R.string.none));
        else
            tv_leader.setText(holidayBean.getHolidayId());
        cl_leader.setOnClickListener(new HolidayNameEditListener(this, tv_leader));

        //WiFi
        ConstraintLayout cl_wifi = (ConstraintLayout)findViewById(R.id.wifi_box);
        TextView wifi_name_tv = findViewById(R.id.wifi_name_tv);
        // The chosen network's SSID is kept in the bean's memo field and its BSSID in the detail
        // field.
        if(TextUtils.isEmpty(holidayBean.getMemo())){
            wifi_name_tv.setText(getString(R.string.none));
        }
        else{
            wifi_name_tv.setText(holidayBean.getMemo());
        }
        // The launcher is registered during onCreate, through initViews, because AndroidX requires
        // registration before the activity starts. A result with no data intent leaves the stored
        // network unchanged.
        ActivityResultLauncher<Intent> wifiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent resultData = result.getData();
                if(resultData!=null) {

                    holidayBean.setMemo(resultData.getStringExtra("ssid"));
                    holidayBean.setDetail(resultData.getStringExtra("bssid"));
                    wifi_name_tv.setText(holidayBean.getMemo());
                }
            }
        });
        cl_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifi_intent = new Intent(HolidaySafeSettingActivity.this, HolidaySafeWiFiActivity.class);
                wifi_intent.putExtra("set_WiFi_ssid", holidayBean.getMemo());
                wifi_intent.putExtra("set_WiFi_bssid", holidayBean.getDetail());
                wifiLauncher.launch(wifi_intent);
            }
        });

        //开始时间
        ConstraintLayout cl_time_start = findViewById(R.id.start_time_box);
        TextView tv_start_time = findViewById(R.id.start_time);
        if( holidayBean.getStartDate().equals("") ) {
            tv_start_time.setText(getString(R.string.none));
        } else{
            tv_start_time.setText(holidayBean.getStartDate());
        }
        cl_time_start.setOnClickListener(new StartTimePickListener(this,tv_start_time));

        //结束时间
        ConstraintLayout cl_time_end = (ConstraintLayout) findViewById(R.id.end_time_box);
        TextView tv_end_time = findViewById(R.id.end_time);
        if( holidayBean.getEndDate().equals("") ) {
            tv_end_time.setText(getString(R.string.none));
        } else{
            tv_end_time.setText(holidayBean.getEndDate());
        }
        cl_time_end.setOnClickListener(new EndTimePickListener(this,tv_end_time));

        //重复日期
        ConstraintLayout cl_repeat = findViewById(R.id.repeat_box);
        TextView tv_repeat = findViewById(R.id.repeat_text);
        // The row text is built from the bean's repeat string; an empty result shows "none".
        if( holidayBean.getWeekText(this).equals("") ) {
            tv_repeat.setText(getString(R.string.none));
        } else{
            tv_repeat.setText(holidayBean.getWeekText(this));
        }
        // The new repeat string comes back under "days"; the toast and the row refresh happen only
        // when a data intent is returned.
        ActivityResultLauncher<Intent> repeatLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent resultData = result.getData();
                if(resultData != null) {
                    String repeatString = resultData.getStringExtra("days");
                    LogUtil.e("repeat result ："+repeatString);
                    ToastUtil3.showToast(HolidaySafeSettingActivity.this, getString(R.string.save_success));
                    holidayBean.setWeekRepeat(repeatString);
                    tv_repeat.setText(holidayBean.getWeekText(HolidaySafeSettingActivity.this));
                }
            }
        });
        cl_repeat.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String repeat = holidayBean.getWeekRepeat();
                Intent repeat_intent = new Intent(HolidaySafeSettingActivity.this, RepeatDaysActivity.class);
                repeat_intent.putExtra("days",repeat);
                repeatLauncher.launch(repeat_intent);
            }
        });

        //确定按钮
        Button save = findViewById(R.id.save_btn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order. First, every field must be filled, and a repeat string
                // of "0000000" counts as no weekday chosen. Next, the start must precede the end.
                // Finally, the entry must not clash with another holiday. The bean is returned
                // only when all three checks pass.
                if(TextUtils.isEmpty(holidayBean.getHolidayId()) ||
                        holidayBean.getMemo().equals("") ||
                        holidayBean.getStartDate().equals("") ||
                        holidayBean.getEndDate().equals("") ||
                        holidayBean.getWeekRepeat().equals("0000000") ) {
                    ToastUtil3.showToast(HolidaySafeSettingActivity.this, getString(R.string.holiday_safe_mode_reduplicate));
                } else if( !isStartBeforeEnd() ) {
                    ToastUtil.show(HolidaySafeSettingActivity.this, getString(R.string.timed_controller_mode_timethan));
                } else {
                    boolean isConflict = false;
                    isConflict = hasConflict();
                    if(!isConflict) {
                        // A new entry gets a Unix-timestamp string as its holidayName. hasConflict
                        // uses that value to recognise the same entry in edit mode, and an edited
                        // entry keeps its existing one.
                        if(mode != 1){
                            String id = TimeUtil.getUnixTimeStamp();
                            holidayBean.setHolidayName(id);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("set_bean",holidayBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.show(HolidaySafeSettingActivity.this,getString(R.string.holiday_safe_duplicate_toast));
                    }
                }
            }
        });
    }


    /**
     * Turns each seven-character repeat string into localized day names and reports whether any
     * name appears in both. For example, "1010000" and "0010001" share Wednesday. A repeat string
     * with no '1' yields an empty list, which gives false.
     */
    private boolean sharesRepeatDay(HolidayBean holidayA,  HolidayBean holidayB) {
        List<String> daysA = getRepeatDayNames(holidayA.getWeekRepeat());
        List<String> daysB = getRepeatDayNames(holidayB.getWeekRepeat());
        if(daysA == null || daysA.size() == 0 || daysB == null || daysB.size() == 0) {
            return false;
        }
        for(int i = 0; i < daysA.size(); i++) {
            if(daysB.contains(daysA.get(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a clash when the two time ranges touch or overlap in minutes and the entries repeat
     * on at least one common day. The three tests cover A's start inside B, A enclosing B, and A's
     * end inside B. Bounds are inclusive, so 08:00 to 12:00 and 12:00 to 14:00 count as
     * overlapping, because A's end of 720 equals B's start of 720.
     */
    private boolean overlapsSchedule(HolidayBean holidayA, HolidayBean holidayB) {
        String start = holidayA.getStartDate();
        String end = holidayA.getEndDate();
        String[] startArr = start.split(":");
        String[] endArr = end.split(":");
        int hour1_s = Integer.parseInt(startArr[0]);
        int min1_s = Integer.parseInt(startArr[1]);
        int hour1_e = Integer.parseInt(endArr[0]);
        int min1_e = Integer.parseInt(endArr[1]);
        int time1_s = hour1_s * 60 + min1_s;
        int time1_e = hour1_e * 60 + min1_e;

        start = holidayB.getStartDate();
        end = holidayB.getEndDate();
        startArr = start.split(":");
        endArr = end.split(":");
        int hour2_s = Integer.parseInt(startArr[0]);
        int min2_s = Integer.parseInt(startArr[1]);
        int hour2_e = Integer.parseInt(endArr[0]);
        int min2_e = Integer.parseInt(endArr[1]);
        int time2_s = hour2_s * 60 + min2_s;
        int time2_e = hour2_e * 60 + min2_e;

        if( ( (time1_s>=time2_s && time1_s<=time2_e) ||
                (time1_s<=time2_s && time1_e>=time2_e) ||
                (time1_e>=time2_s && time1_e<=time2_e) ) &&
                (holidayA.getWeekRepeat().equals(holidayB.getWeekRepeat())
                        ||sharesRepeatDay(holidayA, holidayB)) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps each of the first seven characters, Monday first, to a day name when it is '1'. For
     * example, "1000001" gives Monday and Sunday. The string needs at least seven characters, or
     * charAt throws.
     */
    private List<String> getRepeatDayNames(String chars){
        List<String> result = new ArrayList<>();
        if (chars.charAt(0) == '1') {
            result.add( getString(R.string.monday) );
        }
        if (chars.charAt(1) == '1') {
            result.add( getString(R.string.tuesday) );
        }
        if (chars.charAt(2) == '1') {
            result.add( getString(R.string.wednesday) );
        }
        if (chars.charAt(3) == '1') {
            result.add( getString(R.string.thursday) );
        }
        if (chars.charAt(4) == '1') {
            result.add( getString(R.string.friday) );
        }
        if (chars.charAt(5) == '1') {
            result.add( getString(R.string.saturday) );
        }
        if (chars.charAt(6) == '1') {
            result.add( getString(R.string.sunday) );
        }
        return result;
    }

    /**
     * Compares the edited bean with each entry in holidayList and stops at the first overlap. In
     * edit mode, the entry with the same holidayName is skipped, so an entry is not compared with
     * its own earlier copy. A null or empty list means no conflict.
     */
    private boolean hasConflict() {
        boolean isSame = false;
        LogUtil.e("holiday setting : clist size=" + (holidayList == null ? 0 : holidayList.size()));
        if(holidayList != null && holidayList.size()!=0) {
            for(int i=0; i<holidayList.size(); i++){
                HolidayBean bean = holidayList.get(i);
                if(mode == 1 && bean.getHolidayName().equals(holidayBean.getHolidayName())) {
                    continue;
                }
                if(overlapsSchedule(holidayBean, bean)) {
                    isSame = true;
                    break;
                }
            }
        }
        return isSame;
    }

    /**
     * Asks for confirmation before deleting. Only the right button returns the bean with "delete"
     * set to 1 and closes the screen; the left button's handler does nothing.
     */
    private void showDeleteDialog() {
        MiCustomDialog dialog = new MiCustomDialog.Builder(HolidaySafeSettingActivity.this)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTvContent(getString(R.string.clear_data))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent();
                        intent.putExtra("set_bean",holidayBean);
                        intent.putExtra("delete",1);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onItemClick(@NonNull Object obj) {

                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.more_center_color_bg));
        // In edit mode the bean is the parcel under "selected"; otherwise a fresh HolidayBean is
        // created.
        mode = getIntent().getIntExtra("mode", 0);
        if(mode == 1) {
            holidayBean = getIntent().getParcelableExtra("selected");
        } else {
            holidayBean = new HolidayBean();
        }

        // May be null when the caller passes no list; hasConflict handles that case.
        holidayList = getIntent().getParcelableArrayListExtra("list");
        // Must run after holidayBean is set, since each row reads its initial value from it.
        initViews();
    }
}
