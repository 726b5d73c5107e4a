/*
 * Lets implementers draw on a Canvas at coordinates cx, cy for a given index.
 */
package com.welderex.wear;

import android.graphics.Canvas;

public interface CanvasDrawer {
    void draw(Canvas canvas, float cx, float cy, int index);
}
