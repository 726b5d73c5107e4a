package com.welderex.wear;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.newcharting.charts.BarChart;

/**
 * The steps charts' bar renderer: rounded bars, as the other sport charts draw them.
 */
public class StepsBarChartRenderer extends RoundedBarChartRenderer {

    public StepsBarChartRenderer(BarChart chart, ChartAnimator animator, ChartViewPort viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
