// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting; shrunk names kept as the callers use them), built on the newcharting stand-in: a value axis; Q and R set its top and bottom, S the label count, t frees the top again.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.welderex.wear.AxisValueFormatter;

public class YAxis extends com.github.mikephil.newcharting.components.YAxis {

    public YAxis() {
        super();
    }

    public YAxis(AxisDependency dependency) {
        super(dependency);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** setAxisMaxValue */
    @Override
    public void Q(float max) {
        setAxisMaximum(max);
    }

    /** setAxisMinValue */
    public void R(float min) {
        setAxisMinimum(min);
    }

    /** setLabelCount */
    public void S(int count) {
        setLabelCount(count);
    }

    /** enableGridDashedLine */
    public void i(float lineLength, float spaceLength, float phase) {
        enableGridDashedLine(lineLength, spaceLength, phase);
    }

    /** resetAxisMaxValue; answers the bottom of the axis */
    @Override
    public float t() {
        resetAxisMaximum();
        return getAxisMinimum();
    }

    /** setDrawAxisLine */
    public void v(boolean enabled) {
        setDrawAxisLine(enabled);
    }

    /** setDrawLabels */
    public void x(boolean enabled) {
        setDrawLabels(enabled);
    }

    /** setValueFormatter */
    public void V(AxisValueFormatter formatter) {
        setValueFormatter(formatter);
    }
}
