// Stand-in for the chart library's BarChartRenderer under the name com.welderex.wear.BarChartRenderer: draws each entry of the bar data sets as a bar
// of the data's bar width, from 0 to its value.
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.renderer.DataRenderer;

public class BarChartRenderer extends DataRenderer {

    protected final BarChart chart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ChartViewPort viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    /** The rectangle of one bar, in pixels. */
    protected RectF barRect(BarDataSet set, BarEntry e) {
        float half = chart.getBarData().getBarWidth() / 2f;
        float left = chart.pixelX(e.getX() - half);
        float right = chart.pixelX(e.getX() + half);
        float top = chart.pixelY(Math.max(0f, e.getY()) * animator.getPhaseY(), set.getAxisDependency());
        float bottom = chart.pixelY(Math.min(0f, e.getY()) * animator.getPhaseY(), set.getAxisDependency());
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = chart.getBarData();
        if (data == null) {
            return;
        }
        renderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                renderPaint.setColor(set.getColor(i));
                drawBar(canvas, barRect(set, set.getEntryForIndex(i)), renderPaint);
            }
        }
    }

    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRect(bar, paint);
    }

    @Override
    public void drawValues(Canvas canvas) {
        BarData data = chart.getBarData();
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled() || !set.isVisible()) {
                continue;
            }
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            for (BarEntry e : set.getEntries()) {
                RectF bar = barRect(set, e);
                canvas.drawText(set.formatValue(e.getY()), bar.centerX(), bar.top - ChartUtils.convertDpToPixel(4f), valuePaint);
            }
        }
    }
}
