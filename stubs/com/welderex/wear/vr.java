// Stand-in for the chart library's BarData (the data of a bar chart, and the bar width) under its shrunk name vr; BarData, BarData2 and BarChartData are its other names.
package com.welderex.wear;

import java.util.List;

public class vr extends ChartData<as> {

    private float barWidth = 0.85f;

    public vr() {
    }

    public vr(as... dataSets) {
        super(dataSets);
    }

    public vr(List<as> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** setBarWidth */
    public void y(float width) {
        setBarWidth(width);
    }
}
