// Stand-in for the chart library's Highlight under the name com.welderex.wear.Highlight (see n12).
package com.welderex.wear;

import com.github.mikephil.newcharting.components.YAxis;

public class Highlight extends n12 {
    public Highlight(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
    }

    public Highlight(float x, float y, float drawX, float drawY, int dataSetIndex, YAxis.AxisDependency axis) {
        super(x, y, drawX, drawY, dataSetIndex, axis);
    }
}
