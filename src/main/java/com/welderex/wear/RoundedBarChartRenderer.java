package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.newcharting.charts.BarChart;

/**
 * The sport charts' own bar renderer: each bar is drawn with rounded corners, half its width in radius.
 */
public class RoundedBarChartRenderer extends BarChartRenderer {

    public RoundedBarChartRenderer(BarChart chart, ChartAnimator animator, ChartViewPort viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        float radius = bar.width() / 2f;
        canvas.drawRoundRect(bar, radius, radius, paint);
    }
}
