package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.R;
import com.evdevan.xun.WatchManage.beans.RefuseClassDisturbBean;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.views.CustomerPickerView;

import java.util.List;

/**
 * The class-time (do not disturb) periods of the school screens: the three built-in periods (bed
 * time, class, class silence), their names, the week-day flags ("1111100", Monday first) and the
 * time pickers.
 */
public class SilenceTimeHelper {
    public static final String ID_ON_BED = "201509101229266151";
    public static final String ID_ON_CLASS = "201509101229266152";
    public static final String ID_CLASS_SILENCE = "201509101229266153";

    /** Fills the picker with data, selects the current value and reports each pick. */
    public static void initPicker(CustomerPickerView picker, List<String> data, String selected,
                                  CustomerPickerView.OnSelectListener listener) {
        picker.setData(data);
        if (selected != null) {
            picker.setSelected(selected);
        }
        picker.setOnSelectListener(listener);
    }

    /** A period's own name; without one, the built-in periods' labels, else "". */
    public static String getDisplayName(Context context, String timeStampId, String name) {
        if (name != null && !"".equals(name)) {
            return name;
        }
        if (ID_ON_BED.equals(timeStampId)) {
            return context.getString(R.string.time_title_on_bed);
        } else if (ID_ON_CLASS.equals(timeStampId)) {
            return context.getString(R.string.time_title_on_class);
        } else if (ID_CLASS_SILENCE.equals(timeStampId)) {
            return context.getString(R.string.time_title_class_silence);
        }
        return "";
    }

    /** The built-in periods can't be deleted. */
    public static boolean isDefaultTime(SilenceTime time) {
        return ID_ON_BED.equals(time.timeStampId) || ID_ON_CLASS.equals(time.timeStampId)
                || ID_CLASS_SILENCE.equals(time.timeStampId);
    }

    /** The flag ("1" or "0") of week day 1 (Monday) .. 7 (Sunday); "0" where days holds none. */
    public static String getDayFlag(String days, int week) {
        if (days == null || week < 1 || week > days.length()) {
            return "0";
        }
        return String.valueOf(days.charAt(week - 1));
    }

    /** days with the flag of week day 1..7 set to flag; days unchanged where it holds no such day. */
    public static String replaceDayFlag(String days, int week, String flag) {
        if (days == null || week < 1 || week > days.length()) {
            return days;
        }
        return days.substring(0, week - 1) + flag + days.substring(week);
    }

    /** Gives each period of the settings without a name its display name. */
    public static void applySilenceTime(Context context, RefuseClassDisturbBean settings) {
        for (SilenceTime time : settings.getCustomtimeList()) {
            time.name = getDisplayName(context, time.timeStampId, time.name);
        }
    }
}
