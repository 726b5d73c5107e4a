// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), built on the newcharting stand-in: a line across the chart at one value.
package com.github.mikephil.charting.components;

public class LimitLine extends com.github.mikephil.newcharting.components.LimitLine {
    public LimitLine(float limit) {
        super(limit);
    }

    public LimitLine(float limit, String label) {
        super(limit, label);
    }
}
