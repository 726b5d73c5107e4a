/*
 * Draws the largest circle centered in the shape's bounds, with a radius of half the shorter side
 * using integer division, for example 101×60 gives 30. Nothing is drawn when there are no bounds.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ValueAnimation extends BoundsShape {

    @Override
    public void drawInscribedCircle(Canvas canvas, Paint paint) {
        if(getShapeBounds() != null) {
            int r = Math.min(getShapeBounds().width(), getShapeBounds().height()) / 2;
            canvas.drawCircle(getShapeBounds().centerX(), getShapeBounds().centerY(), r, paint);
        }
    }
}
