// Stand-in for MPAndroidChart 2.x's Entry (a value at an x index) under the name com.welderex.wear.ChartEntry.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;

public class ChartEntry extends Entry {

    public ChartEntry(float val, int xIndex) {
        super(xIndex, val);
    }

    public ChartEntry(float val, int xIndex, Object data) {
        super(xIndex, val, data);
    }

    public float getVal() {
        return getY();
    }

    public int getXIndex() {
        return Math.round(getX());
    }
}
