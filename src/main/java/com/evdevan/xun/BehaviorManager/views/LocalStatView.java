package com.evdevan.xun.BehaviorManager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The days a local task was finished, one dot a day in a row (oldest first). Tapping a dot selects that day;
 * the listener gets the selected date, first the latest one when the dates are set.
 */
public class LocalStatView extends View {

    public interface StatUpdateListener {
        void UpdateView(View view, String date);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] finishDates = new String[0];
    private int selected = -1;
    private StatUpdateListener listener;

    public LocalStatView(Context context) {
        this(context, null);
    }

    public LocalStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUpdateData(StatUpdateListener listener) {
        this.listener = listener;
    }

    public void setFinishDate(String[] dates) {
        finishDates = dates == null ? new String[0] : dates;
        select(finishDates.length - 1);
    }

    private void select(int index) {
        selected = index;
        invalidate();
        if (listener != null && index >= 0 && index < finishDates.length) {
            listener.UpdateView(this, finishDates[index]);
        }
    }

    private float cellWidth() {
        return finishDates.length == 0 ? 0f : (float) getWidth() / finishDates.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        float radius = Math.min(cell, getHeight()) / 3f;
        for (int i = 0; i < finishDates.length; i++) {
            dotPaint.setColor(i == selected ? Color.parseColor("#3F7FFF") : Color.parseColor("#A8C4FF"));
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && finishDates.length > 0) {
            int index = (int) (event.getX() / cellWidth());
            select(Math.max(0, Math.min(finishDates.length - 1, index)));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
