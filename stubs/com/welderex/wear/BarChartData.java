// Stand-in for the chart library's BarData under the name com.welderex.wear.BarChartData (see vr).
package com.welderex.wear;

import java.util.List;

public class BarChartData extends BarData2 {
    public BarChartData() {
    }

    public BarChartData(as... dataSets) {
        super(dataSets);
    }

    public BarChartData(List<as> dataSets) {
        super(dataSets);
    }
}
