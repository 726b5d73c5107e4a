package com.evdevan.xun.sportsV3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welderex.wear.BarEntryData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sport reports' comparison bar chart: one bar per entry, scaled to the largest value, with
 * its label below and its value above. Mode 0 (week) labels every bar, mode 1 (month) every
 * fifth one and the last.
 */
public class CoincideBarChart extends View {
    protected final List<BarEntryData> entries = new ArrayList<>();
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;

    public CoincideBarChart(Context context) {
        this(context, null);
    }

    public CoincideBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#FF9E24"));
        textPaint.setColor(Color.parseColor("#7B7B7A"));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setData(List<BarEntryData> data) {
        entries.clear();
        entries.addAll(data);
        invalidate();
    }

    public void clearData() {
        entries.clear();
        invalidate();
    }

    /** clearData, as the month report calls it. */
    public void a() {
        clearData();
    }

    public List<BarEntryData> getEntries() {
        return entries;
    }

    /** The value the bars are scaled to: the largest one (at least 1). */
    protected int scaleMax() {
        int max = 1;
        for (BarEntryData e : entries) {
            max = Math.max(max, e.getValue());
        }
        return max;
    }

    /** The y of value on the chart area from top to bottom. */
    protected float valueY(int value, float top, float bottom) {
        return bottom - (bottom - top) * value / scaleMax();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
            float y = valueY(e.getValue(), top, bottom);
            canvas.drawRect(centre - slot / 4, y, centre + slot / 4, bottom, barPaint);
            if (mode == 0 || i % 5 == 0 || i == entries.size() - 1) {
                canvas.drawText(e.getLabel(), centre, getHeight() - text / 3, textPaint);
                if (mode == 0) {
                    canvas.drawText(String.valueOf(e.getValue()), centre, y - text / 3, textPaint);
                }
            }
        }
    }
}
