package com.welderex.wear;

/**
 * A horizontal colour band behind a chart: from one value to another on the left axis.
 */
public class BgColorBand {

    private final float from;
    private final float to;
    private final int color;

    public BgColorBand(float from, float to, int color) {
        this.from = from;
        this.to = to;
        this.color = color;
    }

    /** The band's colour. */
    public int getColor() {
        return color;
    }

    /** The lower value. */
    public float getFrom() {
        return from;
    }

    /** The upper value. */
    public float getTo() {
        return to;
    }
}
