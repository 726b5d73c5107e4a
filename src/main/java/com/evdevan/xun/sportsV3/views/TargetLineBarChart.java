package com.evdevan.xun.sportsV3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.welderex.wear.BarEntryData;

import java.util.List;

/**
 * The sport reports' steps chart: the days' steps as bars (those that reach the target in the
 * reached colour) with the target as a dashed line.
 */
public class TargetLineBarChart extends CoincideBarChart {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int reachedColor = Color.parseColor("#4DD67E");
    private final int missedColor = Color.parseColor("#FF9E24");
    private int target;

    public TargetLineBarChart(Context context) {
        this(context, null);
    }

    public TargetLineBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#FE5D04"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    public void setData(List<BarEntryData> data, int target) {
        this.target = target;
        setData(data);
    }

    public int getTarget() {
        return target;
    }

    @Override
    protected int scaleMax() {
        return Math.max(super.scaleMax(), target);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entries.isEmpty()) {
            return;
        }
        float text = textPaint.getTextSize();
        float top = text * 1.5f;
        float bottom = getHeight() - text * 1.5f;
        float slot = (float) getWidth() / entries.size();
        for (int i = 0; i < entries.size(); i++) {
            BarEntryData e = entries.get(i);
            float centre = slot * i + slot / 2;
            barPaint.setColor(target > 0 && e.getValue() >= target ? reachedColor : missedColor);
            canvas.drawRect(centre - slot / 4, valueY(e.getValue(), top, bottom), centre + slot / 4, bottom, barPaint);
            canvas.drawText(e.getLabel(), centre, getHeight() - text / 3, textPaint);
        }
        if (target > 0) {
            float y = valueY(target, top, bottom);
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
