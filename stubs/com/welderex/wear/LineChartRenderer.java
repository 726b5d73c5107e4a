// Stand-in for the chart library's LineChartRenderer under the name com.welderex.wear.LineChartRenderer: draws each line data set as a line,
// its fill (colour or drawable) down to the axis minimum, and its circles.
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.github.mikephil.newcharting.renderer.DataRenderer;

public class LineChartRenderer extends DataRenderer {

    protected final LineChart chart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ChartViewPort viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = chart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
    }

    protected void drawDataSet(Canvas canvas, LineDataSet set) {
        YAxis.AxisDependency axis = set.getAxisDependency();
        int count = (int) Math.ceil(set.getEntryCount() * animator.getPhaseX());
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = chart.pixelX(e.getX());
            float y = chart.pixelY(e.getY() * animator.getPhaseY(), axis);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && count > 0) {
            Path fill = new Path(line);
            float baseY = chart.pixelY(chart.getAxis(axis).getAxisMinimum(), axis);
            float firstX = chart.pixelX(set.getEntryForIndex(0).getX());
            float lastX = chart.pixelX(set.getEntryForIndex(count - 1).getX());
            fill.lineTo(lastX, baseY);
            fill.lineTo(firstX, baseY);
            fill.close();
            int save = canvas.save();
            canvas.clipPath(fill);
            Drawable drawable = set.getFillDrawable();
            RectF c = viewPortHandler.getContentRect();
            if (drawable != null) {
                drawable.setBounds((int) firstX, (int) c.top, (int) lastX, (int) baseY);
                drawable.draw(canvas);
            } else {
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor(set.getFillColor());
                renderPaint.setAlpha(set.getFillAlpha());
                canvas.drawRect(firstX, c.top, lastX, baseY, renderPaint);
                renderPaint.setAlpha(255);
            }
            canvas.restoreToCount(save);
        }
        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeWidth(set.getLineWidth());
        renderPaint.setColor(set.getColor());
        canvas.drawPath(line, renderPaint);
        if (set.isDrawCirclesEnabled()) {
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = chart.pixelX(e.getX());
                float y = chart.pixelY(e.getY() * animator.getPhaseY(), axis);
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, set.getCircleRadius(), renderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    renderPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius() / 2f, renderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        LineData data = chart.getLineData();
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            if (!set.isDrawValuesEnabled() || !set.isVisible()) {
                continue;
            }
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            for (Entry e : set.getEntries()) {
                canvas.drawText(set.formatValue(e.getY()), chart.pixelX(e.getX()),
                        chart.pixelY(e.getY(), set.getAxisDependency()) - set.getCircleRadius() * 1.5f, valuePaint);
            }
        }
    }
}
