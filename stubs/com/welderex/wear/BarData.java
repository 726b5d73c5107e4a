// Stand-in for the chart library's BarData (the data of a bar chart, and the bar width) under the name com.welderex.wear.BarData; BarData2 and BarChartData are its other names.
package com.welderex.wear;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData() {
    }

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    @SuppressWarnings("unchecked")
    public BarData(List<? extends BarDataSet> dataSets) {
        super((List<BarDataSet>) dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
