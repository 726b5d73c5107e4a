// Stand-in for the chart library's MPPointF (a point, or an offset) under its shrunk name ks2.
package com.welderex.wear;

public class ks2 {
    public float x;
    public float y;

    public ks2() {
    }

    public ks2(float x, float y) {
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
