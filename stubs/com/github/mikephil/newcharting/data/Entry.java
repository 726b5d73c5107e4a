// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): one value of a data set, at x, with optional data of the caller's.
package com.github.mikephil.newcharting.data;

import com.welderex.wear.ChartEntryData;

public class Entry extends ChartEntryData {

    private float x;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
