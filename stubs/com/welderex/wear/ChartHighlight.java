// Stand-in for MPAndroidChart 2.x's Highlight (the picked x index and data set) under the name com.welderex.wear.ChartHighlight.
package com.welderex.wear;

public class ChartHighlight {

    private final int xIndex;
    private final int dataSetIndex;

    public ChartHighlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
