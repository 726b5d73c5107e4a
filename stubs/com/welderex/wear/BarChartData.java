// Stand-in for the chart library's BarData under the name com.welderex.wear.BarChartData (see BarData).
package com.welderex.wear;

import java.util.List;

public class BarChartData extends BarData2 {
    public BarChartData() {
    }

    public BarChartData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public BarChartData(List<BarDataSet> dataSets) {
        super(dataSets);
    }
}
