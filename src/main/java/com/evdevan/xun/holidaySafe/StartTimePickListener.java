/*
 * Opens an hour-and-minute picker for the holiday's start time when its row is tapped,
 * preselecting the bean's current start time or 08:00 when it is empty. On confirm, a
 * StartTimePickCallback reaches back through this listener's activity and view fields to store and
 * display the chosen time, so those fields must remain valid while the dialog is shown.
 */
package com.evdevan.xun.holidaySafe;

import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

class StartTimePickListener implements View.OnClickListener {
    HolidaySafeSettingActivity activity;
    TextView view;

    StartTimePickListener(HolidaySafeSettingActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String date = activity.holidayBean.getStartDate();
        String date_before1;
        String date_before2;

        // A stored start date is expected as "HH:mm"; the part before the colon selects the hour
        // and the part after it selects the minute.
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
        // Hour labels run from "00" to "23" and minute labels from "00" to "59". Values below 10
        // get a leading zero so they match saved values like "08".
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
                activity.getString(R.string.set_holiday_start_date), "",
                new IsolateData(date_data1, date_data2), date_data3, date_before, new StartTimePickCallback(this));
        //选择一个默认值，设置监听事件，弹出对话框
        selectorDialog.show();
    }
}
