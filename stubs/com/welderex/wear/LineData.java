// Stand-in for the chart library's LineData (the data of a line chart) under the name com.welderex.wear.LineData.
package com.welderex.wear;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() {
    }

    public LineData(ILineDataSet... dataSets) {
        super(dataSets);
    }

    public LineData(List<? extends ILineDataSet> dataSets) {
        super(new ArrayList<ILineDataSet>(dataSets));
    }
}
