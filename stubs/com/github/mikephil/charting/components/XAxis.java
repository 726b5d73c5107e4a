// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), built on the newcharting stand-in: the x axis, which may skip labels.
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
}
