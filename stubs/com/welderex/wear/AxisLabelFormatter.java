// Stand-in for the chart library's ValueFormatter base under the name com.welderex.wear.AxisLabelFormatter: a label from the value alone unless the axis form is overridden.
package com.welderex.wear;

public abstract class AxisLabelFormatter implements AxisValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    @Override
    public String getFormattedValue(float value, ChartAxis axis) {
        return getFormattedValue(value);
    }
}
