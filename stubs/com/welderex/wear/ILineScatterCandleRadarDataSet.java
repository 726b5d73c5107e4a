// Stand-in for the chart library's line/scatter/candle/radar data set interface under the name com.welderex.wear.ILineScatterCandleRadarDataSet.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;

public interface ILineScatterCandleRadarDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
