// Stand-in for the chart library's CandleData under its shrunk name g20 (see CandleData).
package com.welderex.wear;

import java.util.List;

public class g20 extends CandleData {
    public g20() {
    }

    public g20(IDataSet2... dataSets) {
        super(dataSets);
    }

    public g20(List<IDataSet2> dataSets) {
        super(dataSets);
    }
}
