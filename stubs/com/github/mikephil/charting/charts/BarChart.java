// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting; shrunk names kept as the callers use them), built on the newcharting stand-in: a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class BarChart extends com.github.mikephil.newcharting.charts.BarChart {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
