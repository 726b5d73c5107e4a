// Stand-in for the chart library's axis value formatter under the name com.welderex.wear.AxisValueFormatter: turns an axis value into its label.
// The code names the axis parameter two ways (AxisBase, ChartAxis: one axis type); a formatter overrides one, the other reaches it.
package com.welderex.wear;

public interface AxisValueFormatter {

    default String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value, (ChartAxis) axis);
    }

    default String getFormattedValue(float value, ChartAxis axis) {
        return getFormattedValue(value, (AxisBase) axis);
    }
}
