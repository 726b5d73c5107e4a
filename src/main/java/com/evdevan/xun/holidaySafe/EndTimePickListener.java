/*
 * Opens an hour-and-minute picker for the holiday's end time when its row is tapped. The picker
 * starts at the bean's current end time, or at 08:00 when none is set. On confirm, an
 * EndTimePickCallback writes the result back through this listener's activity and view fields, so
 * those fields must stay set while the dialog is open.
 */
package com.evdevan.xun.holidaySafe;

import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

class EndTimePickListener implements View.OnClickListener {
    HolidaySafeSettingActivity activity;
    TextView view;

    EndTimePickListener(HolidaySafeSettingActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String date = activity.holidayBean.getEndDate();
        String date_before1;
        String date_before2;
        // A non-empty end date is expected in "HH:mm" form; split puts the hour at index 0 and the
        // minute at index 1.
        if(!date.equals("")){
            String[] date_list = date.split(":");
            date_before1 = date_list[0];
            date_before2 = date_list[1];
        } else {
            date_before1 = "08";
            date_before2 = "00";
        }
        List<String> date_data1 = new ArrayList<>();
        List<String> date_data2 = new ArrayList<>();
        // Builds zero-padded labels "00" to "23" here and "00" to "59" below, so preselected
        // values such as "08" match list entries exactly.
        for (int i = 0; i < 24; i++) {
            if(i<10)
                date_data1.add("0" + i);
            else
                date_data1.add("" + i);
        }
        for (int i = 0; i < 60; i++) {
            if(i<10)
                date_data2.add("0" + i);
            else
                date_data2.add("" + i);
        }
        ArrayList<String> date_data3 = new ArrayList<>();
        date_data3.add(activity.getString(R.string.Hour_label));
        date_data3.add(activity.getString(R.string.Minute_label));
        ArrayList<String> date_before = new ArrayList<>();
        date_before.add(date_before1);
        date_before.add(date_before2);
        PickViewSelectDialog<String> selectorDialog = new PickViewSelectDialog(activity,
                activity.getString(R.string.set_holiday_end_date), "",
                new IsolateData(date_data1, date_data2), date_data3, date_before, new EndTimePickCallback(this));
        //选择一个默认值，设置监听事件，弹出对话框
        selectorDialog.show();
    }
}
