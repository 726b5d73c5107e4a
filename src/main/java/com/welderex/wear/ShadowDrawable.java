package com.welderex.wear;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a soft shadow (blur radius, x and y offset in dp) under the bounds and the wrapped
 * drawable over it, inset so that the shadow fits.
 */
public class ShadowDrawable extends Drawable {
    private final Drawable content;
    private final float radius;
    private final float dx;
    private final float dy;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowDrawable(Context context, Drawable content, int radius, int dx, int dy) {
        float density = context.getResources().getDisplayMetrics().density;
        this.content = content;
        this.radius = radius * density;
        this.dx = dx * density;
        this.dy = dy * density;
        shadowPaint.setShadowLayer(this.radius, this.dx, this.dy, 0x33000000);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (content != null) {
            int inset = (int) radius;
            content.setBounds(bounds.left + inset, bounds.top + inset,
                    bounds.right - inset - (int) dx, bounds.bottom - inset - (int) dy);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (content == null) {
            return;
        }
        shadowPaint.setColor(0x01000000);
        canvas.drawRect(new RectF(content.getBounds()), shadowPaint);
        content.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (content != null) {
            content.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
