/*
 * Contract for drawing into a rectangle of a BaseSeekBar and reporting width and height.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevan.xun.views.seekbar.BaseSeekBar;

public interface SeekBarRenderer {
    void draw(RectF drawRect, BaseSeekBar seekBar,Canvas canvas);
    int getWidth();
    int getHeight();
}
