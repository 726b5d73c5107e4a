/*
 * Lets the user edit one time interval (start time, end time and a seven-character repeat flag
 * string) and returns it to the calling activity as a result. initData keeps the interval passed
 * in the intent, or a default one, as originalInterval, and builds a separate editable copy. The
 * picker and dialog callbacks change that copy in place and update the labels. Save checks the
 * range and the flags, then returns the copy under the same extra key, with result code 1 for a
 * modification or 2 for a new interval.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.Constants;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.SelectTimeUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.CustomerPickerView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SelectTimeActivity extends  NormalActivity implements View.OnClickListener{
    private TextView backButton;
    private TextView saveButton;
    private View daysLayout;
    private View startTimeLayout;
    private View endTimeLayout;
    private TextView daysText;
    private TextView startTimeText;
    private TextView endTimeText;
    private WatchData watchData;
    /**
     * Kept unedited so hasChanged can compare against it; editedInterval is a separate object that
     * the callbacks change.
     */
    private WatchAppBean.Custom_time_interval originalInterval;
    private WatchAppBean.Custom_time_interval editedInterval;
    private ImageView startArrow;
    private ImageView endArrow;
    private TextView startLabel;
    private TextView endLabel;
    /**
     * Flags to preselect when the repeat dialog opens; empty until the dialog is first seeded or
     * confirmed.
     */
    private String pendingDays = "";
    /**
     * Set once in initData from whether the intent carried an interval; save, hasChanged and
     * refreshTimeDisplay branch on it.
     */
    private int Mode = 0;//1=modify;2=new

    private void initData() {
        originalInterval = new WatchAppBean.Custom_time_interval();
        editedInterval = new WatchAppBean.Custom_time_interval();
        Intent intent = getIntent();
        // An interval in the intent means an existing one is being modified.
        if (intent.getSerializableExtra(Constants.EXTRA_TIME_INTERVAL) != null) {
                originalInterval = (WatchAppBean.Custom_time_interval) intent.getSerializableExtra(Constants.EXTRA_TIME_INTERVAL);
                Mode = 1;
        } else {
                // All-zero flags mean save is refused until at least one day is picked; the
                // current local timestamp fills the id field.
                originalInterval = new WatchAppBean.Custom_time_interval("08", "20","16","30", "0000000", "1", TimeUtil.getTimeStampLocal());//默认给一个时间段8:20->16:30，主要是显示
                Mode = 2;
        }
        // Copied field by field so that edits never reach originalInterval, which hasChanged still
        // needs as it was received.
        editedInterval = new WatchAppBean.Custom_time_interval(originalInterval.starthour,originalInterval.startmin
                ,originalInterval.endhour,originalInterval.endmin,originalInterval.days,originalInterval.onoff,originalInterval.timeStampId);

    }
    private void initViews() {

        backButton = findViewById(R.id.tv_back);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setVisibility(View.VISIBLE);
        daysLayout = findViewById(R.id.rl_repeat_time);
        startTimeLayout = findViewById(R.id.ll_start_time);
        endTimeLayout = findViewById(R.id.ll_end_time);
        daysText = findViewById(R.id.tv_days_selected);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        startArrow = findViewById(R.id.iv_start_arrow);
        endArrow = findViewById(R.id.iv_end_arrow);
        startLabel = findViewById(R.id.tv_start_label);
        endLabel = findViewById(R.id.tv_end_label);
    }
    private void initListener() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        daysLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    /**
     * The seven labels are added in the same order as the flag positions 0 to 6, so position i of
     * the returned string matches item i.
     */
    private void showDaysDialog() {
        ArrayList<String> itemList = new ArrayList<String>();
        itemList.add(getText(2131891874).toString());
        itemList.add(getText(2131891875).toString());
        itemList.add(getText(2131891876).toString());
        itemList.add(getText(2131891877).toString());
        itemList.add(getText(2131891878).toString());
        itemList.add(getText(2131891879).toString());
        itemList.add(getText(2131891880).toString());
        // Seeds the preselection from the interval on the first open; later opens reuse the last
        // confirmed flags.
        if(pendingDays.equals(""))
            pendingDays = editedInterval.days;
        CustomSelectDialogUtil.CustomItemMultSelectDialogSilence(this,
                itemList, getText(2131887402).toString(),pendingDays,
                new CustomSelectDialogUtil.CustomDialogListener(){
                    // This listener does nothing, so closing through it leaves days and the label
                    // unchanged.
                    @Override
                    public void onClick(View paramView, String reminderTimes) {

                    }
                },
                getText(2131886966).toString(),
                new CustomSelectDialogUtil.CustomDialogListener(){
                    @Override
                    public void onClick(View paramView, String reminderTimes) {
                        // The dialog returns comma-separated flags, e.g. "1,1,1,1,1,0,0" becomes
                        // "1111100", which then hits the second case below.
                        editedInterval.days = reminderTimes.replace(",","");
                        switch(editedInterval.days) {
                            case "0000000":
                                daysText.setText(getText(2131890699));
                                break;
                            case "1111100":
                                daysText.setText(getText(2131887404));
                                break;
                            case "1111111":
                                daysText.setText(getText(2131887405));
                                break;
                            default:
                                // Assumes days has at least seven characters. Each set position
                                // adds its label with a leading space, so "1010000" shows the
                                // labels for positions 0 and 2.
                                daysText.setText((editedInterval.days.substring(0, 1).equals("1")?" " +getText(2131891867):"")
                                        +(editedInterval.days.substring(1, 2).equals("1")?" " +getText(2131891868):"")
                                        + (editedInterval.days.substring(2, 3).equals("1")?" " +getText(2131891869):"")
                                        + (editedInterval.days.substring(3, 4).equals("1")?" " +getText(2131891870):"")
                                        + (editedInterval.days.substring(4, 5).equals("1")?" " +getText(2131891871):"")
                                        + (editedInterval.days.substring(5, 6).equals("1")?" " +getText(2131891872):"")
                                        + (editedInterval.days.substring(6, 7).equals("1")?" " +getText(2131891866):""));
                                break;
                        }
                        // Remembers the confirmed flags so that reopening the dialog preselects
                        // them.
                        pendingDays = editedInterval.days;
                    }
        }, getText(2131887298).toString()).show();
    }

    /**
     * Called once from onCreate, right after initData. Hours and minutes are joined as stored, so
     * the default shows "08:20" and "16:30".
     */
    private void refreshTimeDisplay() {
        startTimeText.setText(editedInterval.starthour + ":" +editedInterval.startmin);
        endTimeText.setText(editedInterval.endhour + ":" +editedInterval.endmin);
        // The days label is only filled for a modified interval; a new one keeps the layout's text
        // until the dialog is confirmed.
        if(Mode == 1) {
            switch (editedInterval.days) {
                case "1111100":
                    daysText.setText(getText(2131887404));
                    break;
                case "1111111":
                    daysText.setText(getText(2131887405));
                    break;
                default:
                    // Reads originalInterval.days, which equals editedInterval.days at this point
                    // because the copy was just made. Labels here get a trailing space instead of
                    // a leading one.
                    daysText.setText( (originalInterval.days.substring(0, 1).equals("1")?getText(2131891867) +" ":"")
                        +(originalInterval.days.substring(1, 2).equals("1")?getText(2131891868) +" ":"")
                        + (originalInterval.days.substring(2, 3).equals("1")?getText(2131891869) +" ":"")
                        + (originalInterval.days.substring(3, 4).equals("1")?getText(2131891870) +" ":"")
                        + (originalInterval.days.substring(4, 5).equals("1")?getText(2131891871) +" ":"")
                        + (originalInterval.days.substring(5, 6).equals("1")?getText(2131891872) +" ":"")
                        + (originalInterval.days.substring(6, 7).equals("1")?getText(2131891866) +" ":""));

            }
        }
    }


    /**
     * 1 highlights the start row and 2 the end row; any other value changes nothing.
     */
    private void highlightTab(int tab) {
        if (tab == 1) {
            startArrow.setVisibility(View.VISIBLE);
            startLabel.setTextColor(getResources().getColor(2131099733));
            endArrow.setVisibility(View.INVISIBLE);
            endLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (tab == 2) {
            startArrow.setVisibility(View.INVISIBLE);
            startLabel.setTextColor(getResources().getColor(R.color.black));
            endArrow.setVisibility(View.VISIBLE);
            endLabel.setTextColor(getResources().getColor(2131099733));
        }
    }

    /**
     * Compares as strings, so "8" and "08" count as different; onoff and timeStampId are not
     * compared. A new interval always counts as changed.
     */
    private boolean hasChanged() {
        if(Mode == 1) {
            if (!editedInterval.starthour.equals(originalInterval.starthour) ||
                    !editedInterval.startmin.equals(originalInterval.startmin) ||
                    !editedInterval.endhour.equals(originalInterval.endhour) ||
                    !editedInterval.endmin.equals(originalInterval.endmin) ||
                    !editedInterval.days.equals(originalInterval.days)) {
                return true;
            }
            return false;
        }else
            return true;
    }

    /**
     * Converts both times to minutes since midnight: 08:20 gives 500 and 16:30 gives 990, so the
     * default is valid. An end equal to or before the start is rejected, so no interval can cross
     * midnight. Integer.valueOf throws on non-numeric fields.
     */
    private boolean isInvalidRange() {
        int startMinutes = Integer.valueOf(editedInterval.starthour) * 60 + Integer.valueOf(editedInterval.startmin);
        int endMinutes = Integer.valueOf(editedInterval.endhour) * 60 + Integer.valueOf(editedInterval.endmin);
        return startMinutes >= endMinutes;
    }

    @Override
    public void onClick(View v) {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        if (backButton == v) {
            finish();
        } else if (saveButton == v) {
            //终点时间不晚于起点时间时提示.
            if (isInvalidRange()) {
                ToastUtil3.showToastWithDuration(this, getString(2131886491), 0);
                return;
            }

            // After initData, Mode is always 1 or 2, so this block runs on every save.
            if(Mode == 2 || Mode == 1) { //new or modify time interval return paras.
                // Rejects both an empty flag string and one with no day set.
                if(editedInterval.days.equals("") || editedInterval.days.equals("0000000")) { //no date selected
                    ToastUtil3.showToast(SelectTimeActivity.this, getString(2131890630));
                    return;
                }
                Intent backIntent = new Intent();
                // Returns the edited object itself as a Serializable extra under the key the
                // caller used.
                backIntent.putExtra(Constants.EXTRA_TIME_INTERVAL, editedInterval);
                if(Mode == 2) {
                    setResult(2, backIntent);
                } else if(Mode == 1) {
                    // An unmodified edit finishes without a result, so the caller gets
                    // RESULT_CANCELED, as with back.
                    if(hasChanged())
                        setResult(1, backIntent);
                    else {
                        finish();
                        return;
                    }
                }
            }
            // Reached only after a result has been set for a new or a changed interval.
            finish();
        } else if (daysLayout == v) {
            showDaysDialog();
        } else if (startTimeLayout == v) {
            highlightTab(1);
            // Hour and minute arrive through separate listeners. Each writes its field and
            // relabels the row at once; the range is not checked until save.
            SelectTimeUtils.openSelectTimeView(SelectTimeActivity.this,editedInterval.starthour,editedInterval.startmin, 1, new CustomerPickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    editedInterval.starthour = text;
                    startTimeText.setText(editedInterval.starthour+ ":" + editedInterval.startmin);
                }
            }, new CustomerPickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    editedInterval.startmin = text;
                    startTimeText.setText(editedInterval.starthour+ ":" + editedInterval.startmin);
                }
            });
        } else if (endTimeLayout == v) {
            highlightTab(2);
            // Mirrors the start picker for the end fields, passing 2 as the tab argument.
            SelectTimeUtils.openSelectTimeView(SelectTimeActivity.this,editedInterval.endhour,editedInterval.endmin, 2, new CustomerPickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    editedInterval.endhour= text;
                    endTimeText.setText(editedInterval.endhour+ ":" + editedInterval.endmin);
                }
            }, new CustomerPickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    editedInterval.endmin = text;
                    endTimeText.setText(editedInterval.endhour+ ":" + editedInterval.endmin);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558778);
        TextView title = findViewById(R.id.tv_title);
        title.setText(2131886490);

        // Stores the current user's focused watch.
        watchData = myApp.getCurUser().getFocusWatch();

        // Order matters: the views must exist before the listeners attach, and refreshTimeDisplay
        // needs both the data and the views.
        initData();
        initViews();
        initListener();

        refreshTimeDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
