// Stand-in for MPAndroidChart's Utils (number formatting, dp to pixels) under the name com.welderex.wear.PointMath.
package com.welderex.wear;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class PointMath {

    private PointMath() {
    }

    public static float convertDpToPixel(float dp) {
        return ChartUtils.convertDpToPixel(dp);
    }

    /** The number rounded half-up to digitCount decimals, with thousands separated by commas when asked. */
    public static String format(float number, int digitCount, boolean separateThousands) {
        BigDecimal rounded = new BigDecimal(Float.toString(number)).setScale(Math.max(0, digitCount), RoundingMode.HALF_UP);
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(rounded);
    }
}
