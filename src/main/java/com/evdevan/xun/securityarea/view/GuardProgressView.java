package com.evdevan.xun.securityarea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guard screens' trip progress bar: a rounded track filled from the left to the given percentage
 * (0..100) of the way covered.
 */
public class GuardProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public GuardProgressView(Context context) {
        this(context, null);
    }

    public GuardProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuardProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#3BC38B"));
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, getWidth() * progress / 100f, h);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
