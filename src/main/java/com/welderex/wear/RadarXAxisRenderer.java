/*
 * Draws a radar chart's x-axis labels around its web, one per entry in the axis label list, at
 * angles spaced by the chart's slice angle and shifted by its rotation. Text style is read from
 * the axis before the loop, and drawExtras draws nothing.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;

public class RadarXAxisRenderer extends AxisRendererBase {
    private RadarChart radarChart;

    public RadarXAxisRenderer(ChartViewPort viewPortHandler, XAxis xAxis, RadarChart chart) {
        super(viewPortHandler, xAxis, null);
        this.radarChart = chart;
    }

    @Override
    public void drawLabels(Canvas canvas) {
        if (!this.xAxis.f() || !this.xAxis.r()) {
            return;
        }
        this.labelPaint.setTypeface(this.xAxis.c());
        this.labelPaint.setTextSize(this.xAxis.b());
        this.labelPaint.setColor(this.xAxis.a());
        float sliceangle = this.radarChart.getSliceAngle();
        float factor = this.radarChart.getFactor();
        PointF center = this.radarChart.getCenterOffsets();
        for (int i = 0; i < this.xAxis.B().size(); i++) {
            String label = (String) this.xAxis.B().get(i);
            // Example: a slice angle of 72 and rotation of 270 place label 2 at (144 + 270) % 360
            // = 54 degrees.
            float angle = (((i * sliceangle) + this.radarChart.getRotationAngle()) % 360.0f);
            // The radius is getYRange() times getFactor(), moved outward by half of the axis field
            // r so labels sit outside the outer ring.
            PointF p = ChartUtils.getPosition(center, (this.radarChart.getYRange() * factor) + (this.xAxis.r / 2.0f), angle);
            canvas.drawText(label, p.x, p.y + (this.xAxis.s / 2.0f), this.labelPaint);
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {
    }
}
