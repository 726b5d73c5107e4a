// Stand-in for the chart library's AxisBase under the name com.welderex.wear.AxisBase (see ChartAxis).
package com.welderex.wear;

public abstract class AxisBase extends ChartAxis {
}
