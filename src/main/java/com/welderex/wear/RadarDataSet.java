/*
 * Radar chart data set that exposes line and fill colors, fill alpha, three line widths and
 * whether the fill is drawn.
 */
package com.welderex.wear;

import com.github.mikephil.newcharting.data.RadarEntry;

public interface RadarDataSet extends IEntryDataSet<RadarEntry> {
    int getLineColor();

    int getFillColor();

    int getFillAlpha();

    float getLineWidth();

    float getFillLineWidth();

    float getHighlightLineWidth();

    boolean isDrawFilled();
}
