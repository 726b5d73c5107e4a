// Stand-in for the chart library's MPPointF under the name com.welderex.wear.ValueRange.
package com.welderex.wear;

public class ValueRange extends ks2 {
    public ValueRange() {
    }

    public ValueRange(float x, float y) {
        super(x, y);
    }
}
