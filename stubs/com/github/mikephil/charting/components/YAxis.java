// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), built on the newcharting stand-in: a value axis.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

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
}
