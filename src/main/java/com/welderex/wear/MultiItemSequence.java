/*
 * Bar data made of one or more BarDataSet2 items with axis titles, reporting a spacing ratio only
 * when there is more than one item to space.
 */
package com.welderex.wear;

import java.util.ArrayList;
import java.util.List;

public class MultiItemSequence extends MultiItemBase<BarDataSet2> {
    private float spacingRatio = 0.8f;

    /**
     * Builds a mutable one-element list for the single-item constructor.
     */
    private static List<BarDataSet2> singletonList(BarDataSet2 item) {
        List<BarDataSet2> result = new ArrayList<>();
        result.add(item);
        return result;
    }

    /**
     * With zero or one item there is nothing to space apart, so 0 is returned; two or more items
     * use the fixed 0.8.
     */
    public float getSpacingRatio() {
        if (items.size() <= 1) {
            return 0;
        } else {
            return spacingRatio;
        }
    }

    public MultiItemSequence() {
    }

    public MultiItemSequence(String[] axisTitleArray, BarDataSet2 singleItem) {
        super(axisTitleArray, singletonList(singleItem));
    }

    public boolean hasMultipleItems() {
        return items.size() > 1;
    }

    public MultiItemSequence(List<String> axisTitles, List<BarDataSet2> items) {
        super(axisTitles, items);
    }
}
