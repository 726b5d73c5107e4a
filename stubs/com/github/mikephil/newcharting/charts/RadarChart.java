// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a spider web of its values, one spoke per entry.
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.newcharting.data.DataSet;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.ChartData;

public class RadarChart extends Chart<ChartData<?>> {

    private float rotationAngle = 270f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointF getCenterOffsets() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Degrees between two spokes. */
    public float getSliceAngle() {
        Object set = mData == null ? null : mData.getMaxEntryCountSet();
        int count = set == null ? 1 : Math.max(1, ((DataSet<?>) set).getEntryCount());
        return 360f / count;
    }

    /** Pixels per unit of value. */
    public float getFactor() {
        float radius = Math.min(getWidth(), getHeight()) / 2.5f;
        float range = mAxisLeft.mAxisRange == 0 ? 1 : mAxisLeft.mAxisRange;
        return radius / range;
    }

    @Override
    protected DataRenderer createDefaultRenderer() {
        return new DataRenderer(mAnimator, mViewPortHandler) {
            @Override
            public void drawData(Canvas canvas) {
                PointF c = getCenterOffsets();
                for (Object o : mData.getDataSets()) {
                    DataSet<?> set = (DataSet<?>) o;
                    Path path = new Path();
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        Entry e = set.getEntryForIndex(i);
                        double a = Math.toRadians(rotationAngle + getSliceAngle() * i);
                        float r = (e.getY() - mAxisLeft.mAxisMinimum) * getFactor() * mAnimator.getPhaseY();
                        float x = c.x + (float) Math.cos(a) * r;
                        float y = c.y + (float) Math.sin(a) * r;
                        if (i == 0) {
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }
                    }
                    path.close();
                    renderPaint.setStyle(android.graphics.Paint.Style.STROKE);
                    renderPaint.setColor(set.getColor());
                    canvas.drawPath(path, renderPaint);
                }
            }
        };
    }
}
