// Stand-in for the chart library's MPPointF under the name com.welderex.wear.ChartPointF.
package com.welderex.wear;

public class ChartPointF extends ValueRange {
    public ChartPointF(float x, float y) {
        super(x, y);
    }
}
