// Stand-in for the chart library's MPPointD (a point, in pixels or in values) under the name com.welderex.wear.PixelPoint; c and d are its shrunk x and y.
package com.welderex.wear;

public class PixelPoint {
    public final double c;
    public final double d;

    public PixelPoint(double x, double y) {
        this.c = x;
        this.d = y;
    }
}
