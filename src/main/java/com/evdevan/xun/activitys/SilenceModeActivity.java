/*
 * Lets the user edit or create one silence-time window (start and end clock time, seven repeat
 * days and an advanced on/off option) and hands it back to the calling screen as an activity
 * result. On create, initData loads the SilenceTime passed in the intent (edit mode) or builds a
 * default (create mode), and clones it into a working copy. Clicks on the rows open pickers or
 * dialogs that write only into that copy and its labels. Save checks the days and returns the copy
 * under AppConfig3.KEY_SILENCE_TIME, and in edit mode it does so only when the copy differs from
 * the original.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SilenceModeActivity extends NormalActivity implements View.OnClickListener {
    private TextView backText,saveText,daysText;
    /**
     * originalTime keeps the values the screen opened with and editTime is the clone every control
     * writes into, so hasChanges can compare the two.
     */
    private SilenceTime originalTime,editTime;
    /**
     * Last confirmed day string from the day dialog; empty until the dialog first opens, when it
     * is seeded from editTime.days.
     */
    private String selectedDays = "";
    private View daysRow, startTimeRow, endTimeRow, advanceRow;
    private TextView startTimeText, endTimeText, startLabel, endLabel;
    private ImageView startArrow, endArrow, advanceIcon;
    /**
     * Stays 0 only until initData runs; save returns a result only for 1 or 2.
     */
    private int mode = 0;  // 1-编辑 2-创建
    /**
     * Used by the advanced-row click to decide whether the device supports the option.
     */
    private WatchData watch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.silencetimeset);
        Intent intent = getIntent();
        // An extra "type" of 1 only changes the title text; every other value, including a missing
        // extra, uses the silence title.
        int type = intent.getIntExtra("type",0);
        if(type ==1){
            ((TextView) findViewById(R.id.title_text)).setText(R.string.put_in_arena);
        }else {
            ((TextView) findViewById(R.id.title_text)).setText(R.string.silence_time_title);
        }
        watch = myApp.getCurUser().getFocusWatch();
        // Order matters: initData must fill editTime before refreshViews reads it, and initViews
        // must bind the fields before initListener and refreshViews use them.
        initData();
        initViews();
        initListener();
        refreshViews();
    }

    private void initViews() {
        backText = findViewById(R.id.back_text);
        saveText = findViewById(R.id.title_right_text);
        saveText.setVisibility(View.VISIBLE);
        daysRow = findViewById(R.id.settingLinerlayout_silence_time_repeat);
        startTimeRow = findViewById(R.id.settingLinerlayout_silence_time_silence_start_time);
        endTimeRow = findViewById(R.id.settingLinerlayout_silence_time_time_stamp);
        daysText = findViewById(R.id.silence_time_repeat);
        startTimeText = findViewById(R.id.silence_time_start);
        endTimeText = findViewById(R.id.silence_time_silence_time_stamp);
        startArrow = findViewById(R.id.silence_time_start_02);
        endArrow = findViewById(R.id.silence_time_start_01);
        startLabel = findViewById(R.id.silence_time_silence_start_time);
        endLabel = findViewById(R.id.silence_time_time_stamp);
        advanceRow = findViewById(R.id.settingLinerlayout_silence_time_advance);
        advanceIcon = findViewById(R.id.SilenceTime_logo_silence_memory);
    }

    private void initListener() {
        backText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        daysRow.setOnClickListener(this);
        startTimeRow.setOnClickListener(this);
        endTimeRow.setOnClickListener(this);
        advanceRow.setOnClickListener(this);
    }

    private void initData() {
        originalTime = new SilenceTime();
        editTime = new SilenceTime();
        Intent intent = getIntent();
        // A serialized SilenceTime in the intent means an existing entry is being edited (mode 1);
        // without one a new entry is created (mode 2).
        if (intent.getSerializableExtra(AppConfig3.KEY_SILENCE_TIME) != null) {
            originalTime = (SilenceTime) intent.getSerializableExtra(AppConfig3.KEY_SILENCE_TIME);
            mode = 1;
        } else {
            // Default for a new entry is 08:20 to 16:30 with no days selected ("0000000"), so the
            // user must pick days before save is accepted.
            originalTime = new SilenceTime("08", "20", "16", "30", "0000000", "1", TimeUtil.getTimeStampLocal(), 1, 0);
            mode = 2;
        }
        try {
            // Cloning keeps the user's edits off originalTime. If cloning fails, editTime stays as
            // the empty SilenceTime built above.
            editTime = (SilenceTime)originalTime.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void refreshViews() {
        // Hours and minutes are kept as two-digit strings such as "08", so joining them gives
        // labels like "08:20".
        startTimeText.setText(editTime.starthour + ":" + editTime.startmin);
        endTimeText.setText(editTime.endhour + ":" + editTime.endmin);
        // The day label is filled only in edit mode; a new entry keeps the layout's text until the
        // user confirms the day dialog.
        if (mode == 1) {
            switch (editTime.days) {
                case "1111111":
                daysText.setText(getText(R.string.weekdaysAll));
                break;
                case "1111100":
                    daysText.setText(getText(R.string.weekdaysOne));
                    break;
                default:
                    // Each character of the seven-character day string maps in order to Sunday
                    // through Saturday, and a "1" adds that day's name. For example, "0100100"
                    // gives "Monday Thursday ". Sunday is added with no separator after it, while
                    // the other days get a trailing space.
                    daysText.setText((originalTime.days.substring(0,1).equals("1") ? getText(R.string.Sunday) + "" : "")+
                                     (originalTime.days.substring(1,2).equals("1") ? getText(R.string.Monday) + " " : "")+
                                     (originalTime.days.substring(2,3).equals("1") ? getText(R.string.Tuesday) + " " : "")+
                                     (originalTime.days.substring(3,4).equals("1") ? getText(R.string.wednesday) + " " : "")+
                                     (originalTime.days.substring(4,5).equals("1") ? getText(R.string.thursday) + " " : "")+
                                     (originalTime.days.substring(5,6).equals("1") ? getText(R.string.Friday) + " " : "")+
                                     (originalTime.days.substring(6,7).equals("1") ? getText(R.string.saturday) + " " : ""));
            }
        }

        // The advanced option counts as on only when advanceopt is 2; any other value shows the
        // off icon.
        if (editTime.advanceopt == 2) {
            advanceIcon.setBackground(getResources().getDrawable(R.drawable.v3_setting_more_setting_switch));
        } else {
            advanceIcon.setBackground(getResources().getDrawable(R.drawable.v3_setting_more_setting_closed));
        }
    }

    @Override
    public void onClick(View v) {
        if (backText == v) {
            this.finish();
        } else if (saveText == v) {
            // Save is refused while no day is chosen, whether days is empty or all seven
            // characters are "0".
            if (mode == 2 || mode == 1) {
                if (editTime.days.equals("") || editTime.days.equals("0000000")) {
                    ToastUtil3.showToast(this,getString(R.string.silenceWrongdays));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(AppConfig3.KEY_SILENCE_TIME, editTime);
                if (mode == 2) {
                    // Result code 2 tells the caller a new entry was created; code 1, below, tells
                    // it an existing entry was edited.
                    setResult(2, intent);
                } else if  (mode == 1) {
                    if (hasChanges()) {
                        setResult(1, intent);
                    } else {
                        // An unchanged edit closes without setResult, so the caller gets no
                        // silence time back.
                        this.finish();
                        return;
                    }
                }
            }
            this.finish();
        } else if (advanceRow == v) {
            // The toggle is blocked with a "not supported" toast when the watch reports
            // isDevice102 and isControledByVersion(watch, false, "T24") returns false.
            if (watch.isDevice102() && !myApp.isControledByVersion(watch,false,"T24")) {
                ToastUtil3.showToast(myApp,getString(R.string.device_not_supported));
                return;
            }
            // Toggles between 0 (off) and 2 (on); any other stored value is treated as on and
            // becomes 0.
            if (editTime.advanceopt == 0) {
                editTime.advanceopt = 2;
                advanceIcon.setBackground(getResources().getDrawable(R.drawable.v3_setting_more_setting_switch));
            } else {
                editTime.advanceopt = 0;
                advanceIcon.setBackground(getResources().getDrawable(R.drawable.v3_setting_more_setting_closed));
            }
        } else if (daysRow == v) {
            showDaysDialog();
        }else if (startTimeRow == v) {
            highlightSelectedRow(1);
            List<String> hours = new ArrayList<>();
            List<String> minutes = new ArrayList<>();
            // Picker items are zero-padded ("00" to "23", "00" to "59") to match how the times are
            // stored, and the current start time is passed as the preselected value.
            for (int i = 0; i < 24; i++) { hours.add(i<10 ? "0"+i : ""+i); }
            for (int i = 0; i < 60; i++) { minutes.add(i<10 ? "0"+i : ""+i); }
            ArrayList<String> units = new ArrayList<>();
            units.add("时");
            units.add("分");
            ArrayList<String> units_default = new ArrayList<>();
            units_default.add(editTime.starthour);
            units_default.add(editTime.startmin);
            PickViewSelectDialog dlg = new PickViewSelectDialog<>(this, getString(R.string.schedule_mode_title_silence_start), "", new IsolateData(hours, minutes), units, units_default, new PickViewSelectDialog.BtnClick() {
                @Override
                public void onConfirm(@NonNull String starthour, @NonNull String startmin, @NonNull String units) {
                    // The new start is checked against the current end. Equal times are rejected
                    // first; then a start later than the end is rejected, so a window cannot cross
                    // midnight. For example, start 22:00 against end 06:00 gives 1320 > 360 and
                    // fails.
                    if (isSameClockTime(starthour, startmin, editTime.endhour, editTime.endmin)) {
                        ToastUtil3.showToastWithDuration(SilenceModeActivity.this, getString(R.string.silenceSameTimes), Toast.LENGTH_SHORT);
                        return;
                    } else if (checkSilenceTimeError(starthour, startmin, editTime.endhour, editTime.endmin)) {
                        ToastUtil3.showToastWithDuration(getApplicationContext(), getString(R.string.request_param_error_and_please_go_retry), Toast.LENGTH_SHORT);
                        return;
                    }
                    // Only a valid choice is written to editTime and shown; a rejected one leaves
                    // the old start in place.
                    editTime.starthour = starthour;
                    editTime.startmin = startmin;
                    startTimeText.setText(starthour + ":" + startmin);
                }
                @Override
                public void onCancel() { }
            });
            dlg.show();

        } else if (endTimeRow == v) {
            highlightSelectedRow(2);
            List<String> hours = new ArrayList<>();
            List<String> minutes = new ArrayList<>();
            for (int i = 0; i < 24; i++) { hours.add(i<10 ? "0"+i : ""+i); }
            for (int i = 0; i < 60; i++) { minutes.add(i<10 ? "0"+i : ""+i); }
            ArrayList<String> units = new ArrayList<>();
            units.add("时");
            units.add("分");
            ArrayList<String> units_default = new ArrayList<>();
            units_default.add(editTime.endhour);
            units_default.add(editTime.endmin);
            PickViewSelectDialog dlg = new PickViewSelectDialog<>(this, getString(R.string.schedule_mode_title_silence_end), "", new IsolateData(hours, minutes), units, units_default, new PickViewSelectDialog.BtnClick() {
                @Override
                public void onConfirm(@NonNull String endhour, @NonNull String endmin, @NonNull String units) {
                    // Mirrors the start picker: the new end is checked against the current start,
                    // with the same equal-time and order rules.
                    if (isSameClockTime(editTime.starthour, editTime.startmin, endhour, endmin)) {
                        ToastUtil3.showToastWithDuration(SilenceModeActivity.this, getString(R.string.silenceSameTimes), Toast.LENGTH_SHORT);
                        return;
                    } else if (checkSilenceTimeError(editTime.starthour, editTime.startmin, endhour, endmin)) {
                        ToastUtil3.showToastWithDuration(getApplicationContext(), getString(R.string.request_param_error_and_please_go_retry), Toast.LENGTH_SHORT);
                        return;
                    }
                    editTime.endhour = endhour;
                    editTime.endmin = endmin;
                    endTimeText.setText(endhour + ":" + endmin);
                }

                @Override
                public void onCancel() { }
            });
            dlg.show();
        }
    }

    private void showDaysDialog() {
        // Labels are added Sunday to Saturday so that list position i matches character i of the
        // day string.
        ArrayList<String> mConstellations = new ArrayList<String>();
        mConstellations.add(getText(R.string.Sunday).toString());
        mConstellations.add(getText(R.string.Monday).toString());
        mConstellations.add(getText(R.string.Tuesday).toString());
        mConstellations.add(getText(R.string.wednesday).toString());
        mConstellations.add(getText(R.string.thursday).toString());
        mConstellations.add(getText(R.string.Friday).toString());
        mConstellations.add(getText(R.string.saturday).toString());
        // The first opening starts from the entry's days; later openings reuse the last confirmed
        // choice.
        if (selectedDays.equals("")) {
            selectedDays = editTime.days;
        }
        CustomSelectDialogUtil.CustomItemMultSelectDialogSilence(this,
                mConstellations,
                getText(R.string.reminderDays).toString(),
                selectedDays,
                new CustomSelectDialogUtil.CustomDialogListener() {
            // This listener does nothing; only the second listener below writes the result.
            @Override
            public void onClick(View v,String result) {
            }
        }, getText(R.string.confirm).toString(), new CustomSelectDialogUtil.CustomDialogListener() {
            @Override
            public void onClick(View v,String result) {
                // The dialog result has commas between the digits. For example, "1,0,1,0,0,0,0"
                // becomes "1010000". The substring calls below require seven characters after the
                // commas are removed.
                editTime.days = result.replace(",","");
                switch (editTime.days) {
                    case "1111111": daysText.setText(getText(R.string.weekdaysAll)); break;
                    // Unlike refreshViews, this branch has its own label for all-zero days. Save
                    // still rejects that value.
                    case "0000000": daysText.setText(getText(R.string.weekdayNever)); break;
                    case "1111100": daysText.setText(getText(R.string.weekdaysOne)); break;

                    default:
                        // Here each selected day name gets a leading space instead of a trailing
                        // one. For example, "0100001" gives " Monday saturday" spelled with the
                        // string resources.
                        daysText.setText((editTime.days.substring(0,1).equals("1") ? " " + getText(R.string.Sunday) : "")+
                                (editTime.days.substring(1,2).equals("1") ? " " + getText(R.string.Monday) : "")+
                                (editTime.days.substring(2,3).equals("1") ? " " + getText(R.string.Tuesday) : "")+
                                (editTime.days.substring(3,4).equals("1") ? " " + getText(R.string.wednesday) : "")+
                                (editTime.days.substring(4,5).equals("1") ? " " + getText(R.string.thursday) : "")+
                                (editTime.days.substring(5,6).equals("1") ? " " + getText(R.string.Friday) : "")+
                                (editTime.days.substring(6,7).equals("1") ? " " + getText(R.string.saturday) : ""));
                }
                // Remembered so that reopening the dialog shows what was just confirmed.
                selectedDays = editTime.days;
            }
        }, getText(R.string.mk).toString()).show();
    }

    /**
     * Row 1 marks the start row and row 2 marks the end row by showing its arrow and tinting its
     * label, while resetting the other row. Any other value changes nothing.
     */
    private void highlightSelectedRow(int row) {
        if (row ==1 ) {
            startArrow.setVisibility(View.VISIBLE);
            startLabel.setTextColor(getResources().getColor(R.color.common_color));
            endArrow.setVisibility(View.INVISIBLE);
            endLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (row ==2 ) {
            startArrow.setVisibility(View.INVISIBLE);
            startLabel.setTextColor(getResources().getColor(R.color.black));
            endArrow.setVisibility(View.VISIBLE);
            endLabel.setTextColor(getResources().getColor(R.color.common_color));
        }
    }

    /**
     * Converts both times to minutes after midnight and reports an error only when the first is
     * strictly later. Equal times return false, so callers test isSameClockTime before this.
     * Integer.valueOf throws on non-numeric text; the picker lists only offer digits.
     */
    private boolean checkSilenceTimeError(final String hhr, final String mmin, final String hhs, final String mms) {
        int hr = Integer.valueOf(hhr);
        int min = Integer.valueOf(mmin);
        int hs = Integer.valueOf(hhs);
        int ms = Integer.valueOf(mms);

        int time1 = hr * 60 + min;
        int time2 = hs * 60 + ms;

        return (time1 > time2);
    }

    private boolean isSameClockTime(String starthour, String startmin, String endhour, String endmin) {
        // The comparison is numeric, so "8" and "08" count as the same hour. For example, 08:20
        // gives 8*60+20 = 500.
        int time1 = Integer.valueOf(starthour) * 60 + Integer.valueOf(startmin);
        int time2 = Integer.valueOf(endhour) * 60 + Integer.valueOf(endmin);
        return time1 == time2;
    }

    private boolean hasChanges() {
        // Outside edit mode this always reports a change. In edit mode it compares the six
        // editable fields of the copy with the original.
        return mode != 1 || (!editTime.starthour.equals(originalTime.starthour)
                            || !editTime.startmin.equals(originalTime.startmin)
                            || !editTime.endhour.equals(originalTime.endhour)
                            || !editTime.endmin.equals(originalTime.endmin)
                            || !editTime.days.equals(originalTime.days)
                            || editTime.advanceopt != originalTime.advanceopt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the advanced row and its guide follow the watch's current
        // silence switch: they are shown when it is on and removed from the layout when it is off.
        boolean silence =myApp.getCurWatchConfigData().getSwitch_opt_silence();
        advanceRow.setVisibility(silence? View.VISIBLE:View.GONE);
        findViewById(R.id.settingLinerlayout_silence_time_advance_guide).setVisibility(silence? View.VISIBLE:View.GONE);
    }
}
