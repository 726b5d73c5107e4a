package com.welderex.wear;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Body temperature text as the temperature chart shows it: the number with one decimal, rounded
 * half up ("36.56" gives "36.6", "37" gives "37.0"). Text that is no number comes back unchanged.
 */
public class TemperatureFormatter {

    public static String format(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim()).setScale(1, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
