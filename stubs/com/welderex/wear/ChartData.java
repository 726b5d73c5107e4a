// Stand-in for the chart library's ChartData under the name com.welderex.wear.ChartData (see e60).
package com.welderex.wear;

import java.util.List;

public class ChartData<T> extends e60<T> {
    public ChartData() {
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        super(dataSets);
    }

    public ChartData(List<T> dataSets) {
        super(dataSets);
    }
}
