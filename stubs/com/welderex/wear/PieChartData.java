// Stand-in for the chart library's PieData under the name com.welderex.wear.PieChartData (see PieData).
package com.welderex.wear;

public class PieChartData extends PieData {
    public PieChartData() {
    }

    public PieChartData(IPieDataSet dataSet) {
        super(dataSet);
    }
}
