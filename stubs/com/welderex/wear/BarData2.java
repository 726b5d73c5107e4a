// Stand-in for the chart library's BarData under the name com.welderex.wear.BarData2 (see BarData).
package com.welderex.wear;

import java.util.List;

public class BarData2 extends BarData {
    public BarData2() {
    }

    public BarData2(BarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData2(List<BarDataSet> dataSets) {
        super(dataSets);
    }
}
