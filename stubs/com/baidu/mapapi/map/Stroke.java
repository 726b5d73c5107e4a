// Stand-in for the Baidu map SDK (com.baidu.mapapi): the outline of a circle or polygon.
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    public Stroke(float strokeWidth, int color) {
        this(Math.round(strokeWidth), color);
    }
}
