package com.evdevan.xun.utils;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * A start/end time pick: shows the system time picker at the given time; the picked time goes, as
 * two-digit hour and minute, to the start listener when flag is 1 and to the end listener when it
 * is 2.
 */
public class TimePickerUtils {

    public interface TimePickedListener {
        void onTimePicked(String hour, String min, int flag);
    }

    public static void showTimePicker(Context context, String hour, String min, final int flag,
                                      final TimePickedListener startListener, final TimePickedListener endListener) {
        new TimePickerDialog(context, (view, pickedHour, pickedMinute) -> {
            TimePickedListener listener = flag == 1 ? startListener : endListener;
            if (listener != null) {
                listener.onTimePicked(String.format("%02d", pickedHour), String.format("%02d", pickedMinute), flag);
            }
        }, toInt(hour), toInt(min), true).show();
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
