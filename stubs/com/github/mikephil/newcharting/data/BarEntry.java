// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): one bar, at x, of height y.
package com.github.mikephil.newcharting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
