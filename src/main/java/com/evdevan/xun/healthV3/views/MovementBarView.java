package com.evdevan.xun.healthV3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's movement bars of the health summary: one bar a period (the list the view model hands
 * over, e.g. one value an hour), each as high as its value against the day's largest value.
 */
public class MovementBarView extends View {
    private final List<Integer> data = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public MovementBarView(Context context) {
        this(context, null);
    }

    public MovementBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF3ABF6B);
        basePaint.setColor(0xFFE5E5E5);
        basePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setData(List<Integer> values) {
        data.clear();
        if (values != null) {
            for (Integer value : values) {
                data.add(value == null ? 0 : Math.max(0, value));
            }
        }
        invalidate();
    }

    public void clearData() {
        data.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = bottom - getPaddingTop();
        canvas.drawLine(left, bottom, left + width, bottom, basePaint);
        if (data.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        int max = 0;
        for (int value : data) {
            max = Math.max(max, value);
        }
        if (max == 0) {
            return;
        }
        float slot = width / data.size();
        float barWidth = slot * 0.6f;
        for (int i = 0; i < data.size(); i++) {
            float barHeight = height * data.get(i) / max;
            float x = left + slot * i + (slot - barWidth) / 2;
            bar.set(x, bottom - barHeight, x + barWidth, bottom);
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, barPaint);
        }
    }
}
