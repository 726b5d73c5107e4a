// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): one value of a radar (spider) chart.
package com.github.mikephil.newcharting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0f, value);
    }

    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}
