package com.welderex.wear;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A date picker in a PickerPopup: the builder's custom layout (title and buttons, set up by its listener) over a
 * DatePicker; notifySubmit() hands the picked day to the time-select listener.
 */
public final class TimePickerView extends PickerPopup {
    private final DatePicker datePicker;
    private View customView;

    public TimePickerView(MapOptions options) {
        super(options.activity);
        this.options = options;
        initCommonViews();
        if (options.layoutRes != 0) {
            customView = LayoutInflater.from(options.activity).inflate(options.layoutRes, contentView, false);
            contentView.addView(customView);
            if (options.viewClickListener != null) {
                options.viewClickListener.onViewClick(customView);
            }
        }
        datePicker = new DatePicker(options.activity);
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        contentView.addView(datePicker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void notifySubmit() {
        if (options.timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            options.timeSelectListener.onDateClick(calendar.getTime(), customView);
        }
    }
}
