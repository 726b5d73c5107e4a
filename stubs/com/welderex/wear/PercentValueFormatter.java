// Stand-in for the chart library's PercentFormatter under the name com.welderex.wear.PercentValueFormatter: a value as "12.3 %".
package com.welderex.wear;

import java.text.DecimalFormat;

public class PercentValueFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
