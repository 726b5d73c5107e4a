package com.evdevan.xun.cdb.forbidden;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdevan.xun.R;

import java.util.Locale;

/**
 * Picks a time of day for the pen's young mode and forbidden times: a title, an hour wheel
 * (00-23) and a minute wheel (00-59) opened on the given "HH" and "mm" texts. Confirm hands the
 * two-digit texts to the listener, cancel tells it nothing was picked; both close the dialog.
 */
public class TimePickerDialog extends Dialog {

    public interface TimePickerListener {
        void onCancel();

        void onConfirm(String hours, String minutes);
    }

    public TimePickerDialog(Context context, String title, String hour, String minute, TimePickerListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        NumberPicker hours = wheel(context, 23, parse(hour));
        NumberPicker minutes = wheel(context, 59, parse(minute));
        wheels.addView(hours);
        TextView colon = new TextView(context);
        colon.setText(":");
        wheels.addView(colon);
        wheels.addView(minutes);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.sure);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(twoDigits(hours.getValue()), twoDigits(minutes.getValue()));
            }
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private static NumberPicker wheel(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(Math.max(0, Math.min(max, value)));
        picker.setFormatter(TimePickerDialog::twoDigits);
        return picker;
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
