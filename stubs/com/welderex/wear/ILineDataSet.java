// Stand-in for the chart library's line data set interface under the name com.welderex.wear.ILineDataSet.
package com.welderex.wear;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet {
    void setDrawFilled(boolean enabled);
}
