// Stand-in for the chart library's PieData (the one data set of a pie chart) under the name com.welderex.wear.PieData.
package com.welderex.wear;

public class PieData extends ChartData<IPieDataSet> {
    public PieData() {
    }

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
