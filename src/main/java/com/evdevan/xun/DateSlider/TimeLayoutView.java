/*
 * Shows a time slot's date as three labels (month, date and weekday) and colours them by whether
 * the slot's end time falls before, on or after today. setVals copies the text and start/end times
 * from another instance, splits the text into the date and weekday labels, then recolours all
 * three labels and positions the month label. The three TextView fields must be assigned before
 * any setter runs.
 */
package com.evdevan.xun.DateSlider;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderex.wear.TimeSlotModel;

import java.util.Calendar;
import java.util.Date;

public class TimeLayoutView extends LinearLayout {

    protected TextView monthText;
    protected TextView datePart;
    protected TextView weekPart;

    protected String timeText;
    protected long startTime;
    protected long endTime;

    private Calendar today;

    /**
     * Compares calendar day only (year, month and day of month, in the default time zone),
     * ignoring time of day.
     */
    private Boolean isSameDay(Date one, Date two) {
        if ( one.getYear() == two.getYear() && one.getMonth() == two.getMonth() && one.getDate() == two.getDate()) {
            return true;
        } else {
            return false;
        }
    }

    public void setVals(TimeSlotModel model, boolean pastEventsFullBright) {
        throw null;
    }

    /**
     * timeText must hold at least two space-separated tokens, or indexing [1] throws. For example,
     * "12 Mon" gives "12" and "Mon", and any further tokens are ignored.
     */
    protected void setTimeTexts() {
        String[] timeStrings = timeText.split(" ");
        datePart.setText(timeStrings[0]);
        weekPart.setText(timeStrings[1]);
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeText() {
        return timeText;
    }

    /**
     * With pastEventsFullBright every label turns red. Otherwise the colour depends on endTime
     * against now: the same day gets the teal shade, a later day grey, and an earlier day black.
     */
    public void setDayColor(boolean pastEventsFullBright){
        today = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        Date time = calendar.getTime();

        if (pastEventsFullBright) {
            monthText.setTextColor(Color.rgb(255,0,0));
            datePart.setTextColor(Color.rgb(255,0,0));
            weekPart.setTextColor(Color.rgb(255,0,0));
        }else{
            if (isSameDay(today.getTime(),time)){
                monthText.setTextColor(Color.rgb(51,177,158));
                datePart.setTextColor(Color.rgb(51,177,158));
                weekPart.setTextColor(Color.rgb(51,177,158));
            }else if (today.getTime().before(time)){
                monthText.setTextColor(Color.rgb(181,181,180));
                datePart.setTextColor(Color.rgb(181,181,180));
                weekPart.setTextColor(Color.rgb(181,181,180));
            }else {
                monthText.setTextColor(Color.rgb(0,0,0));
                datePart.setTextColor(Color.rgb(0,0,0));
                weekPart.setTextColor(Color.rgb(0,0,0));
            }
        }

        // Date months are zero-based, hence +1. March gives "3/" (length 2), so leftMargin is 35.
        // December gives "12/" (length 3), so leftMargin is 25. The cast requires monthText's
        // parent to be a RelativeLayout.
        String month = Integer.toString(time.getMonth() + 1) + "/";
        monthText.setText(month);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)monthText.getLayoutParams();
        lp.topMargin = 34;
        if (month.length() == 3) {
            lp.leftMargin = 25;
        } else {
            lp.leftMargin = 35;
        }
        monthText.setLayoutParams(lp);
        monthText.requestLayout();
    }

    protected TimeLayoutView(){
        super(null);
    }

    /**
     * endTime must be copied before setDayColor, which reads it. The text is split first because
     * setTimeTexts reads only timeText.
     */
    public void setVals(TimeLayoutView r, boolean pastEventsFullBright) {
        timeText = r.getTimeText().toString();
        setTimeTexts();
        startTime = r.getStartTime();
        endTime = r.getEndTime();
        setDayColor(pastEventsFullBright);
    }
}
