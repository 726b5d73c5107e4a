// Stand-in for the chart library's AxisBase under its shrunk name gp (see ChartAxis).
package com.welderex.wear;

public abstract class gp extends ChartAxis {
}
