/*
 * Extends EntrySet with x and y offsets exposed through getters; they default to 0f. The protected
 * constructor passes null for both superclass arguments.
 */
package com.welderex.wear;

public class OffsetDrawable extends EntrySet<ChartEntry> {
    private float offsetX;
    private float offsetY;

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    protected OffsetDrawable() {
        super(null, null);
    }
}
