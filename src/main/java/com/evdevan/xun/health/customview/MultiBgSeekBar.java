package com.evdevan.xun.health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The steps target slider: a SeekBar whose track is painted in three colour bands, matching the
 * three thumbs of the steps target screen (up to 11000 steps, up to 20000, up to 30000; the
 * progress counts thousands, so the bands end at 11/30, 20/30 and the end of the track).
 */
public class MultiBgSeekBar extends AppCompatSeekBar {
    private static final float[] BAND_ENDS = {11f / 30f, 20f / 30f, 1f};
    private static final int[] BAND_COLORS = {0xFF7ED321, 0xFFFFB400, 0xFFFF6A3D};
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiBgSeekBar(Context context) {
        this(context, null);
    }

    public MultiBgSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        bandPaint.setStrokeCap(Paint.Cap.BUTT);
        setProgressDrawable(null);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        float start = left;
        for (int i = 0; i < BAND_ENDS.length; i++) {
            float end = left + width * BAND_ENDS[i];
            bandPaint.setColor(BAND_COLORS[i]);
            canvas.drawLine(start, y, end, y, bandPaint);
            start = end;
        }
        super.onDraw(canvas);
    }
}
