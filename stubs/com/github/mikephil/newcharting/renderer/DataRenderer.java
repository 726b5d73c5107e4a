// Stand-in for MPAndroidChart's DataRenderer (renamed com.github.mikephil.newcharting): draws a chart's data sets into its content rectangle.
package com.github.mikephil.newcharting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.welderex.wear.ChartViewPort;

public abstract class DataRenderer {

    protected final ChartAnimator animator;
    protected final ChartViewPort viewPortHandler;
    protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DataRenderer(ChartAnimator animator, ChartViewPort viewPortHandler) {
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas canvas);

    public void drawValues(Canvas canvas) {
    }
}
