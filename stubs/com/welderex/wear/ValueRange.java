// Stand-in for the chart library's MPPointF (a point, or an offset) under the name com.welderex.wear.ValueRange; ChartPointF is its other name.
package com.welderex.wear;

public class ValueRange {
    public float x;
    public float y;

    public ValueRange() {
    }

    public ValueRange(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
