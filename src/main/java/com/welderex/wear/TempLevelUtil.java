package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.R;

/**
 * The body temperature levels the watch reports with a measurement (temptype): 0 normal, 1 low
 * fever, 2 high fever, 3 low temperature. Each level has its text, its icon and the colour of its
 * band in the temperature chart (R.array.color_array, hottest band first). An unknown type reads
 * as normal.
 */
public class TempLevelUtil {

    public static final int TEMP_NORMAL = 0;
    public static final int TEMP_LOW_FEVER = 1;
    public static final int TEMP_HIGH_FEVER = 2;
    public static final int TEMP_LOW = 3;

    /** The reading with one decimal, as the chart shows it ("36.56" gives "36.6"). */
    public static String formatTemp(String temp) {
        return TemperatureFormatter.format(temp);
    }

    /** The colour of the level's band in the temperature chart. */
    public static int getTempColor(Context context, int tempType) {
        int[] colors = context.getResources().getIntArray(R.array.color_array);
        int band;
        switch (tempType) {
            case TEMP_HIGH_FEVER:
                band = 0;
                break;
            case TEMP_LOW_FEVER:
                band = 1;
                break;
            case TEMP_LOW:
                band = 3;
                break;
            default:
                band = 2;
                break;
        }
        return colors[band];
    }

    public static String getTempDesc(Context context, int tempType) {
        switch (tempType) {
            case TEMP_HIGH_FEVER:
                return context.getString(R.string.temp_level_high_fever);
            case TEMP_LOW_FEVER:
                return context.getString(R.string.temp_level_low_fever);
            case TEMP_LOW:
                return context.getString(R.string.temp_level_low);
            default:
                return context.getString(R.string.temp_level_normal);
        }
    }

    public static int getTempIcon(int tempType) {
        switch (tempType) {
            case TEMP_HIGH_FEVER:
                return R.drawable.temp_level_high_fever;
            case TEMP_LOW_FEVER:
                return R.drawable.temp_level_low_fever;
            case TEMP_LOW:
                return R.drawable.temp_level_low;
            default:
                return R.drawable.temp_level_normal;
        }
    }
}
