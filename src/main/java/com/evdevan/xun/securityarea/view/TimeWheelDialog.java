package com.evdevan.xun.securityarea.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A time picker dialog with an hour wheel and a minute wheel, preset to the given "HH" and "mm".
 * The confirm button hands the click to the caller's listener, which reads getHour() and
 * getMinute() (two digits each) and dismisses the dialog. type names the caller's picker (kept for it).
 */
public class TimeWheelDialog extends Dialog {
    private final int type;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public TimeWheelDialog(Context context, int type, String hour, String minute, View.OnClickListener listener) {
        super(context);
        this.type = type;
        hourPicker = newWheel(context, 23, hour);
        minutePicker = newWheel(context, 59, minute);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(hourPicker);
        wheels.addView(minutePicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(listener);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(confirm);
        setContentView(root);
    }

    private static NumberPicker newWheel(Context context, int max, String value) {
        NumberPicker picker = new NumberPicker(context);
        String[] labels = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            labels[i] = (i < 10 ? "0" : "") + i;
        }
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        try {
            picker.setValue(Math.min(max, Math.max(0, Integer.parseInt(value.trim()))));
        } catch (NumberFormatException | NullPointerException e) {
            picker.setValue(0);
        }
        return picker;
    }

    public int getType() {
        return type;
    }

    public String getHour() {
        int h = hourPicker.getValue();
        return (h < 10 ? "0" : "") + h;
    }

    public String getMinute() {
        int m = minutePicker.getValue();
        return (m < 10 ? "0" : "") + m;
    }
}
