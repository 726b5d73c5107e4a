// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting; shrunk names kept as the callers use them), built on the newcharting stand-in: the x axis; v, w, x switch its line, grid and labels, G sets how many labels to skip.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis extends com.github.mikephil.newcharting.components.XAxis {

    private int labelsToSkip;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /** setDrawAxisLine */
    public void v(boolean enabled) {
        setDrawAxisLine(enabled);
    }

    /** setDrawGridLines */
    public void w(boolean enabled) {
        setDrawGridLines(enabled);
    }

    /** setDrawLabels */
    public void x(boolean enabled) {
        setDrawLabels(enabled);
    }

    /** setLabelsToSkip */
    public void G(int count) {
        setLabelsToSkip(count);
    }
}
