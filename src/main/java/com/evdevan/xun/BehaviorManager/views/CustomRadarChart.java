package com.evdevan.xun.BehaviorManager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The behaviour radar: one axis per attribute, the child's values against the average, each 0..max.
 */
public class CustomRadarChart extends View {

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selfPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] labels = new String[0];
    private float[] selfValues = new float[0];
    private float[] avgValues = new float[0];
    private float maxValue = 100f;

    public CustomRadarChart(Context context) {
        this(context, null);
    }

    public CustomRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.LTGRAY);
        selfPaint.setColor(Color.parseColor("#803F7FFF"));
        avgPaint.setColor(Color.parseColor("#80FFB03F"));
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(28f);
    }

    /** The axis names, one per attribute. */
    public void setLabels(String[] labels) {
        this.labels = labels == null ? new String[0] : labels;
        invalidate();
    }

    /** The child's and the average values, one per axis, drawn against max. */
    public void setData(float[] self, float[] average, float max) {
        selfValues = self == null ? new float[0] : self;
        avgValues = average == null ? new float[0] : average;
        maxValue = max > 0 ? max : 100f;
        invalidate();
    }

    private int axisCount() {
        return Math.max(labels.length, Math.max(selfValues.length, avgValues.length));
    }

    private float[] point(int axis, float fraction, float cx, float cy, float radius) {
        double angle = -Math.PI / 2 + 2 * Math.PI * axis / axisCount();
        return new float[]{(float) (cx + radius * fraction * Math.cos(angle)), (float) (cy + radius * fraction * Math.sin(angle))};
    }

    private void drawPolygon(Canvas canvas, float[] values, Paint paint, float cx, float cy, float radius) {
        if (values.length == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < axisCount(); i++) {
            float v = i < values.length ? Math.min(values[i], maxValue) / maxValue : 0f;
            float[] p = point(i, v, cx, cy, radius);
            if (i == 0) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = axisCount();
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.75f;
        for (int ring = 1; ring <= 4; ring++) {
            Path web = new Path();
            for (int i = 0; i < n; i++) {
                float[] p = point(i, ring / 4f, cx, cy, radius);
                if (i == 0) web.moveTo(p[0], p[1]); else web.lineTo(p[0], p[1]);
            }
            web.close();
            canvas.drawPath(web, webPaint);
        }
        for (int i = 0; i < n; i++) {
            float[] p = point(i, 1f, cx, cy, radius);
            canvas.drawLine(cx, cy, p[0], p[1], webPaint);
            if (i < labels.length) {
                float[] l = point(i, 1.15f, cx, cy, radius);
                canvas.drawText(labels[i], l[0], l[1], labelPaint);
            }
        }
        drawPolygon(canvas, avgValues, avgPaint, cx, cy, radius);
        drawPolygon(canvas, selfValues, selfPaint, cx, cy, radius);
    }
}
