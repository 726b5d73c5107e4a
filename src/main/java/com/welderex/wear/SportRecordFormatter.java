/*
 * Maps numeric sport-type codes and level strings to Android string and drawable resource ids, and
 * formats durations and timestamps for display. Codes 5, 6, 8 and 11 form the non-distance group
 * in isDistanceType, and most of the same codes recur in the label, icon and unit switches.
 * bindSummary combines these for a summary row, choosing by type between formatDuration and a raw
 * value with a unit suffix. Several public methods are one-line aliases for getTypeLabel,
 * getIconRes, getUnitSuffix, formatDayMonth or bindSummary.
 */
package com.welderex.wear;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 运动记录数据格式化工具类
 *
 */
public class SportRecordFormatter {

    /**
     * True for every code except 5, 6, 8 and 11, so unknown or negative codes also count as
     * distance types; hasPace relies on this.
     */
    public static boolean isDistanceType(int type) {
        return type != 5
                && type != 6
                && type != 8
                && type != 11;
    }

    /**
     * 获取运动类型标签文本
     */
    public static String getTypeLabel(Context context, int type, boolean isPart) {
        // Codes 5, 6, 8, 11 and 101 to 128 each map to their own string resource; isPart matters
        // only for code 9, and any other code falls through to the shared default string.
        switch (type) {
            case 5:
                return context.getString(2131890870);
            case 6:
                return context.getString(2131889187);
            case 8:
                return context.getString(2131889189);
            case 9:
                return isPart ? context.getString(2131890760) : context
                        .getString(2131890759);
            case 11:
                return context.getString(2131889188);
            case 101:
                return context.getString(2131889113);
            case 102:
                return context.getString(2131889114);
            case 103:
                return context.getString(2131889107);
            case 104:
                return context.getString(2131889108);
            case 105:
                return context.getString(2131889109);
            case 106:
                return context.getString(2131889110);
            case 107:
                return context.getString(2131889115);
            case 108:
                return context.getString(2131889116);
            case 109:
                return context.getString(2131889117);
            case 110:
                return context.getString(2131889118);
            case 111:
                return context.getString(2131889119);
            case 112:
                return context.getString(2131889120);
            case 113:
                return context.getString(2131889121);
            case 114:
                return context.getString(2131889122);
            case 115:
                return context.getString(2131889123);
            case 116:
                return context.getString(2131889124);
            case 117:
                return context.getString(2131889125);
            case 118:
                return context.getString(2131889126);
            case 119:
                return context.getString(2131889127);
            case 120:
                return context.getString(2131889128);
            case 121:
                return context.getString(2131889129);
            case 122:
                return context.getString(2131889130);
            case 123:
                return context.getString(2131889131);
            case 124:
                return context.getString(2131889132);
            case 125:
                return context.getString(2131889133);
            case 126:
                return context.getString(2131889134);
            case 127:
                return context.getString(2131889135);
            case 128:
                return context.getString(2131889136);
            default:
                return context.getString(2131889190);
        }
    }

    /** The sport's name, as the summary card calls it (isSw780 picks the walking label). */
    public static String getSportName(Context context, int type, boolean isSw780) {
        // The flag is passed straight through as isPart, so it changes the result only when type
        // is 9.
        return getTypeLabel(context, type, isSw780);
    }

    /**
     * Always passes false for isPart, so code 9 gets the non-part string.
     */
    public static String getOtherSportName(Context context, int type) {
        return getTypeLabel(context, type, false);
    }

    /**
     * 获取类型图标资源id
     */
    public static int getIconRes(int type) {
        // Unlike getTypeLabel, this switch has no case for code 5, so code 5 gets the default icon
        // along with unknown codes; getIconResByLevel also returns this default id for levels 0, 1
        // and unrecognized ones.
        switch (type) {
            case 6:
                return 2131232974;
            case 11:
                return 2131232997;
            case 8:
                return 2131232971;
            case 9:
                return 2131233073;
            case 101:
                return 2131232788;
            case 102:
                return 2131232793;
            case 103:
                return 2131232851;
            case 104:
                return 2131233745;
            case 105:
                return 2131233746;
            case 106:
                return 2131233747;
            case 107:
                return 2131233053;
            case 108:
                return 2131233055;
            case 109:
                return 2131232877;
            case 110:
                return 2131233760;
            case 111:
                return 2131233761;
            case 112:
                return 2131233762;
            case 113:
                return 2131233763;
            case 114:
                return 2131233764;
            case 115:
                return 2131233765;
            case 116:
                return 2131233766;
            case 117:
                return 2131233767;
            case 118:
                return 2131232889;
            case 119:
                return 2131233769;
            case 120:
                return 2131233052;
            case 121:
                return 2131233771;
            case 122:
                return 2131232879;
            case 123:
                return 2131233773;
            case 124:
                return 2131233774;
            case 125:
                return 2131233001;
            case 126:
                return 2131232999;
            case 127:
                return 2131232784;
            case 128:
                return 2131233045;
            default:
                return 2131232976;

        }
    }

    /**
     * Both icon aliases return exactly getIconRes(type).
     */
    public static int getSportIcon(int type) {
        return getIconRes(type);
    }

    public static int getOtherSportIcon(int type) {
        return getIconRes(type);
    }

    /** Whether the summary card shows a pace for the sport type. */
    public static boolean hasPace(int type) {
        // A pace is shown exactly when isDistanceType is true, which is every code other than 5,
        // 6, 8 and 11.
        return isDistanceType(type);
    }

    /**
     * 格式化时长
     */

    public static String formatDuration(String duration) {
        // Null, non-integer text such as "12.5" or "abc", and negative values all yield the zero
        // text instead of throwing.
        if (duration == null) {
            return "00分00秒";
        }

        int durationSeconds = 0;
        try {
            durationSeconds = Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            return "00分00秒";
        }

        if (durationSeconds < 0) {
            return "00分00秒";
        }

        // The input is whole seconds: 3725 gives hours 1, minutes 2 and seconds 5, producing
        // 01时02分05秒, while 59 gives 00分59秒 with no hours part.
        int hours = durationSeconds / 3600;
        int minutes = (durationSeconds / 60) % 60;
        int seconds = durationSeconds % 60;

        StringBuilder durationString = new StringBuilder();
        // Hours appear only when nonzero and are not capped, so 360000 seconds renders as
        // 100时00分00秒.
        if (hours > 0) {
            durationString.append(String.format("%02d时", hours));
        }
        // Both branches produce two-digit minutes; the else branch writes the zero case literally.
        if (minutes > 0) {
            durationString.append(String.format("%02d分", minutes));
        } else {
            durationString.append("00分");
        }
        durationString.append(String.format("%02d秒", seconds));

        return durationString.toString();
    }

    /**
     * 根据类型获取单位后缀
     */
    public static String getUnitSuffix(Context context, int type) {
        // Codes 6 and 11 share one suffix resource, codes 5, 8 and 9 share another, and every
        // other code returns an empty string without reading any resource.
        switch (type) {
            case 6:
            case 11:
                return context.getString(2131890843);
            case 5:
            case 8:
            case 9:
                return context.getString(2131891253);
            default:
                return "";
        }
    }

    /**
     * Gives the same result as getUnitSuffix for every code.
     */
    public static String getDistanceUnit(Context context, int type) {
        return getUnitSuffix(context, type);
    }

    /**
     * 获取评级图标资源id
     */
    public static int getIconResByLevel(String level) {
        // level must be non-null because equals is called on it; levels 0 and 1 share the default
        // icon, 2 and 3 share the type-6 icon, and 4 uses the type-11 icon.
        if (level.equals("0")) {
            return 2131232976;
        }
        if (level.equals("1")) {
            return 2131232976;
        }
        if (level.equals("2")) {
            return 2131232974;
        }
        if (level.equals("3")) {
            return 2131232974;
        }
        if (level.equals("4")) {
            return 2131232997;
        }
        // Any other string, including padded forms such as "04", falls back to the default icon.
        return 2131232976;
    }

    /**
     * 获取评级标签文本
     */
    public static String getLevelLabel(Context context, String level) {
        // Has the same non-null requirement as getIconResByLevel; levels 0 to 4 each map to a
        // distinct string, and any other value maps to a separate fallback string.
        if (level.equals("0")) {
            return context.getString(2131890875);
        }
        if (level.equals("1")) {
            return context.getString(2131889175);
        }
        if (level.equals("2")) {
            return context.getString(2131889177);
        }
        if (level.equals("3")) {
            return context.getString(2131890839);
        }
        if (level.equals("4")) {
            return context.getString(2131889178);
        }
        return context.getString(2131890876);
    }

    /**
     * 格式化时间：从 yyyyMMddHHmmssSSS 提取 月/日
     */
    public static String formatDayMonth(String rawTime) {
        // The input must match the 17-digit year-to-millisecond pattern; only month and day
        // survive, each as two digits, and both parse and format use the device's default locale.
        SimpleDateFormat dateFormatLast = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        SimpleDateFormat dateFormatFin = new SimpleDateFormat("MM/dd", Locale.getDefault());
        try {
            return dateFormatFin.format(dateFormatLast.parse(rawTime));
        } catch (ParseException e) {
            // Unparseable input surfaces as an unchecked RuntimeException wrapping the
            // ParseException, so callers are not forced to catch it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Identical to formatDayMonth, including the RuntimeException on bad input.
     */
    public static String formatTime(String rawTime) {
        return formatDayMonth(rawTime);
    }

    /** The record's value shown in textScore, as bindSummary shows it. */
    public static void showOtherSportContent(Context context, ImageView imageSportIcon, TextView textScore,
            SportRecordSummeryItem item) {
        // Forwards all arguments unchanged to bindSummary.
        bindSummary(context, imageSportIcon, textScore, item);
    }

    /**
     * 绑定运动记录摘要数据到视图
     */
    public static void bindSummary(Context context, ImageView imageSportIcon, TextView textScore,
            SportRecordSummeryItem item) {

        // The sport type decides whether getSportValue is read as a count of seconds or shown as a
        // raw measure.
        int sportId = item.getSportType();

        String valueStr = item.getSportValue();
        // For every type except 6 and 11 the value is treated as seconds, so "90" shows as 01分30秒
        // and a non-numeric value shows as 00分00秒.
        if (sportId != 6 && sportId != 11) {
            textScore.setText(formatDuration(valueStr));
        } else {
            // Types 6 and 11 show the raw value followed by the same string resource that
            // getUnitSuffix returns for them; a null value prints as the text null.
            textScore.setText(valueStr + context.getString(2131890843));
        }
    }
}
