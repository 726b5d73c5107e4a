/*
 * Lets the user pick weekdays for a leave-school setting and returns the choice to the caller. Two
 * seven-character strings of "0" and "1" come in as extras, one character per weekday starting
 * with Monday: "day" is this screen's selection and "mDays" is a combined mask. A day set in mDays
 * but not in the incoming day is locked, meaning it is drawn disabled, made unclickable and
 * ignored by taps. Taps on other days flip dayArray and the icon's selected state. Save rebuilds
 * both strings and returns them with RESULT_OK, unless no day is chosen.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.LogUtil;

import java.util.Arrays;

public class LeaveSchoolDaySetActivity extends NormalActivity implements View.OnClickListener{

    private ImageButton backButton;
    private Button saveButton;
    private ImageView monIcon;
    private ImageView tueIcon;
    private ImageView wedIcon;
    private ImageView thuIcon;
    private ImageView friIcon;
    private ImageView satIcon;
    private ImageView sunIcon;

    private ConstraintLayout monLayout;
    private ConstraintLayout tueLayout;
    private ConstraintLayout wedLayout;
    private ConstraintLayout thuLayout;
    private ConstraintLayout friLayout;
    private ConstraintLayout satLayout;
    private ConstraintLayout sunLayout;

    private String[] mDayArray = new String[7];//传入的mDays
    private String[] dayArray = new String[7];//更新后的day
    private String[] initialDayArray = new String[7];//传入的初始day，用于对比
    private String day;
    private String mDays;
    private int listSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_school_day_set_layout);

        // Both strings need at least seven characters, or substring in initData throws. A missing
        // extra gives null.
        mDays = getIntent().getStringExtra("mDays");
        day = getIntent().getStringExtra("day");
        listSize = getIntent().getIntExtra("list_size", 0);

        // initListener runs before initData because setOnClickListener makes a view clickable
        // again. Locking a day afterwards keeps its layout unclickable.
        initViews();
        initListener();
        initData();
    }

    private void initData() {
        for (int index = 0; index < 7; index++) {
            mDayArray[index] = mDays.substring(index, index + 1);
            dayArray[index] = day.substring(index, index + 1);
            // The initial copy is set before isDayLocked reads it in the same pass, and it never
            // changes afterwards, so locks stay fixed while days are toggled.
            initialDayArray[index] = dayArray[index];
            //控件不可点击条件
            if (isDayLocked(index)) {
                setDayState(index, 2);
            } else{
                if(dayArray[index].equals("1")) {
                    setDayState(index, 1);
                }else{
                    setDayState(index, 0);
                }
            }
        }
        LogUtil.e("DaySet mDayArray="+ Arrays.toString(mDayArray));
        LogUtil.e("DaySet dayArray="+ Arrays.toString(dayArray));
    }

    /**
     * An action of 0 unselects, 1 selects and 2 locks the day at index 0 (Monday) through 6
     * (Sunday). Any other index does nothing.
     */
    private void setDayState(int index, int action) {
        if (index == 0) {
            applyState(action, monIcon, monLayout);
        } else if (index == 1) {
            applyState(action, tueIcon, tueLayout);
        } else if (index == 2) {
            applyState(action, wedIcon, wedLayout);
        } else if (index == 3) {
            applyState(action, thuIcon, thuLayout);
        } else if (index == 4) {
            applyState(action, friIcon, friLayout);
        } else if (index == 5) {
            applyState(action, satIcon, satLayout);
        } else if (index == 6) {
            applyState(action, sunIcon, sunLayout);
        }
    }

    private void applyState(int action, ImageView imageView, ConstraintLayout constraintLayout) {
        if (action == 0) {
            imageView.setSelected(false);
        } else if (action == 1) {
            imageView.setSelected(true);
        } else if (action == 2) {
            // Locking touches neither the selection nor dayArray. A locked day always reads "0" in
            // dayArray, because it was "0" on entry and taps on it are ignored.
            imageView.setEnabled(false);
            constraintLayout.setClickable(false);
        }
    }

    /**
     * For example, mDays "1100000" and day "0100000" lock Monday only. Tuesday is set in both
     * strings and stays editable.
     */
    private boolean isDayLocked(int index) {
        return mDayArray[index].equals("1") && initialDayArray[index].equals("0");
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        saveButton = findViewById(R.id.btn_action);
        monIcon = findViewById(R.id.iv_day_of_week);
        tueIcon = findViewById(R.id.iv_day_of_week_2);
        wedIcon = findViewById(R.id.iv_day_of_week_3);
        thuIcon = findViewById(R.id.iv_day_of_week_4);
        friIcon = findViewById(R.id.iv_day_of_week_5);
        satIcon = findViewById(R.id.iv_day_of_week_6);
        sunIcon = findViewById(R.id.iv_day_of_week_7);

        monLayout = findViewById(R.id.cl_day_of_week);
        tueLayout = findViewById(R.id.cl_day_of_week_2);
        wedLayout = findViewById(R.id.cl_day_of_week_3);
        thuLayout = findViewById(R.id.cl_day_of_week_4);
        friLayout = findViewById(R.id.cl_day_of_week_5);
        satLayout = findViewById(R.id.cl_day_of_week_6);
        sunLayout = findViewById(R.id.cl_day_of_week_7);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        monLayout.setOnClickListener(this);
        tueLayout.setOnClickListener(this);
        wedLayout.setOnClickListener(this);
        thuLayout.setOnClickListener(this);
        friLayout.setOnClickListener(this);
        satLayout.setOnClickListener(this);
        sunLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v== backButton){
            finish();
        }else if(v== saveButton){
            StringBuilder stringBuilder = new StringBuilder();

            // day is rebuilt from the current toggles.
            day = dayArray[0] + dayArray[1] + dayArray[2] + dayArray[3] + dayArray[4] + dayArray[5] + dayArray[6];

            // mDays keeps the locked days and adds the selected ones. Continuing the example,
            // picking Wednesday and clearing Tuesday gives day "0010000" and mDays "1010000", so a
            // cleared day also drops out of mDays.
            for (int i = 0; i < 7; i++) {
                if (isDayLocked(i) || dayArray[i].equals("1")) {
                    stringBuilder.append("1");
                } else {
                    stringBuilder.append("0");
                }
            }
            mDays = stringBuilder.toString();

            // An empty selection is refused and the screen stays open. Both fields have already
            // been overwritten, but nothing is returned.
            if (day.equals("0000000")) {
                ToastUtil3.showToast(this, getString(R.string.Toast_Save_Failed));
                return;
            }

            Toast.makeText(getApplicationContext(), getString(R.string.set_day_save_succ), Toast.LENGTH_SHORT).show();
            // The result carries the launch intent's other extras along with the two updated
            // strings.
            Intent intent = createSafeIntent();
            intent.putExtra("day", day);
            intent.putExtra("mDays", mDays);
            setResult(RESULT_OK, intent);
            finish();
        }else if(v== monLayout){
            // Each weekday branch works the same way: a locked day is ignored, otherwise its
            // character and its icon are flipped together.
            if(isDayLocked(0))
                return;
            if(dayArray[0].equals("1")){
                monIcon.setSelected(false);
                dayArray[0]="0";
            }else{
                monIcon.setSelected(true);
                dayArray[0]="1";
            }
        }else if(v== tueLayout){
            if(isDayLocked(1))
                return;
            if(dayArray[1].equals("1")){
                tueIcon.setSelected(false);
                dayArray[1]="0";
            }else{
                tueIcon.setSelected(true);
                dayArray[1]="1";
            }
        }else if(v== wedLayout){
            if(isDayLocked(2))
                return;
            if(dayArray[2].equals("1")){
                wedIcon.setSelected(false);
                dayArray[2]="0";
            }else{
                wedIcon.setSelected(true);
                dayArray[2]="1";
            }
        }else if(v== thuLayout){
            if(isDayLocked(3))
                return;
            if(dayArray[3].equals("1")){
                thuIcon.setSelected(false);
                dayArray[3]="0";
            }else{
                thuIcon.setSelected(true);
                dayArray[3]="1";
            }
        }else if(v== friLayout){
            if(isDayLocked(4))
                return;
            if(dayArray[4].equals("1")){
                friIcon.setSelected(false);
                dayArray[4]="0";
            }else{
                friIcon.setSelected(true);
                dayArray[4]="1";
            }
        }else if(v== satLayout){
            if(isDayLocked(5))
                return;
            if(dayArray[5].equals("1")){
                satIcon.setSelected(false);
                dayArray[5]="0";
            }else{
                satIcon.setSelected(true);
                dayArray[5]="1";
            }
        }else if(v== sunLayout){
            if(isDayLocked(6))
                return;
            if(dayArray[6].equals("1")){
                sunIcon.setSelected(false);
                dayArray[6]="0";
            }else{
                sunIcon.setSelected(true);
                dayArray[6]="1";
            }
        }
    }

    /**
     * Reuses the launching intent as the result. It gets a ClipData with no text if it has none,
     * and all URI grant flags are cleared so that returning it gives the caller no URI read or
     * write permission.
     */
    private Intent createSafeIntent() {
        Intent intent = getIntent();
        if (intent.getClipData() == null) {
            intent.setClipData(ClipData.newPlainText(null, null));
        }
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }
}
