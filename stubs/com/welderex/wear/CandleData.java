// Stand-in for the chart library's CandleData (the data of a candle chart) under the name com.welderex.wear.CandleData.
package com.welderex.wear;

import java.util.List;

public class CandleData extends ChartData<IDataSet2> {
    public CandleData() {
    }

    public CandleData(IDataSet2... dataSets) {
        super(dataSets);
    }

    public CandleData(List<IDataSet2> dataSets) {
        super(dataSets);
    }
}
