// Stand-in for the chart library's ValueFormatter under the name com.welderex.wear.ValueFormatter: labels axis values and data values.
package com.welderex.wear;

public abstract class ValueFormatter extends AxisLabelFormatter {
}
