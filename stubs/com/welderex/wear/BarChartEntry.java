// Stand-in for MPAndroidChart 2.x's BarEntry (a bar's value at an x index) under the name com.welderex.wear.BarChartEntry.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.BarEntry;

public class BarChartEntry extends BarEntry {

    public BarChartEntry(float val, int xIndex) {
        super(xIndex, val);
    }

    public float getVal() {
        return getY();
    }

    public int getXIndex() {
        return Math.round(getX());
    }
}
