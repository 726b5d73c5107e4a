// Stand-in for the chart library's axis value formatter under its shrunk name g42: turns an axis value into its label.
// The code names the axis parameter three ways (gp, AxisBase, ChartAxis: one axis type); a formatter overrides one, the others reach it.
package com.welderex.wear;

public interface g42 {

    default String getFormattedValue(float value, gp axis) {
        return getFormattedValue(value, (AxisBase) axis);
    }

    default String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value, (ChartAxis) axis);
    }

    default String getFormattedValue(float value, ChartAxis axis) {
        return getFormattedValue(value, (gp) axis);
    }
}
