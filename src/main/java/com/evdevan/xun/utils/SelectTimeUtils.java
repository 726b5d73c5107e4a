package com.evdevan.xun.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evdevan.xun.views.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The time picker of the alarm and time-range screens: an hour wheel (00-23) and a minute wheel
 * (00-59) starting at the given time; each wheel reports every value picked, the button closes.
 * type tells which time is edited (0 an alarm, 1 a range's start, 2 its end): the wheels are the
 * same for all three.
 */
public class SelectTimeUtils {

    private static List<String> twoDigits(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    private static CustomerPickerView wheel(Context context, List<String> values, String selected,
                                            CustomerPickerView.OnSelectListener listener) {
        CustomerPickerView picker = new CustomerPickerView(context);
        picker.setData(values);
        if (selected != null && values.contains(selected)) {
            picker.setSelected(selected);
        }
        picker.setOnSelectListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 180), 1f);
        picker.setLayoutParams(params);
        return picker;
    }

    /** Whether a class from start to end ("HHmm" each) is a real span: it ends after it starts. */
    public static boolean CheckClassTimeToPass(String start, String end) {
        return start != null && end != null && start.compareTo(end) < 0;
    }

    public static Dialog openSelectTimeView(Context context, String hour, String min, int type,
                                            CustomerPickerView.OnSelectListener hourListener,
                                            CustomerPickerView.OnSelectListener minListener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(wheel(context, twoDigits(24), hour, hourListener));
        row.addView(wheel(context, twoDigits(60), min, minListener));
        return new DialogUtil.Builder(context, null, null, Gravity.CENTER).view(row)
                .button(context.getString(android.R.string.ok), null).show();
    }
}
