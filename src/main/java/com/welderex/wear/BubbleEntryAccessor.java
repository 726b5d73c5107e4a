/*
 * Exposes a bubble-entry data set's maximum size, highlight flag and highlight size.
 */
package com.welderex.wear;

import com.github.mikephil.newcharting.data.BubbleEntry;

public interface BubbleEntryAccessor extends IDataSet<BubbleEntry> {

    float getMaxSize();

    boolean isHighlighted();

    float getHighlightSize();
}
