/*
 * Abstract base for chart renderers that prepares the shared paints and keeps the animator;
 * subclasses supply the four drawing steps and initBuffers, and draw with these preconfigured
 * paints.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;

/**
 * Abstract base for renderers that draw chart data.
 */
public abstract class ChartRenderer extends BaseRenderer {
    protected Paint bitmapPaint;
    protected Paint fillPaint;
    protected Paint textPaint;
    protected Paint linePaint;
    protected ChartAnimator animator;

    /**
     * Defaults set below: an anti-aliased filled paint for areas, a dithered paint for bitmaps,
     * centered dark-grey text at 9dp, and a 2-pixel orange-tinted stroke for lines.
     */
    public ChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.animator = animator;

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.bitmapPaint = new Paint(Paint.DITHER_FLAG);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.rgb(63, 63, 63));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // The 9dp size is converted to pixels so the default text scales with screen density.
        this.textPaint.setTextSize(PointMath.convertDpToPixel(9f));

        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(2f);
        this.linePaint.setColor(Color.rgb(255, 187, 115));
    }

    /**
     * Overwrites color, typeface and size on the single shared textPaint, so the data set's style
     * stays in effect for later text draws until this is called again.
     */
    protected void applyValueTextStyle(ChartDataSet<?> dataSet) {
        textPaint.setColor(dataSet.getValueTextColor());
        textPaint.setTypeface(dataSet.getValueTypeface());
        textPaint.setTextSize(dataSet.getValueTextSize());
    }

    /**
     * Draws the data.
     */
    public abstract void drawData(Canvas c);

    /**
     * Draws the values.
     */
    public abstract void drawValues(Canvas c);

    /**
     * Draws the highlight indicators.
     */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /**
     * Draws additional content.
     */
    public abstract void drawExtras(Canvas c);

    /**
     * Initializes the buffers used for rendering.
     */
    public abstract void initBuffers();
}
