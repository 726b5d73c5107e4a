// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): the slices of a pie, with the gap between them and how far a selected one moves out.
package com.github.mikephil.newcharting.data;

import com.welderex.wear.ChartUtils;
import com.welderex.wear.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float sliceSpace;
    private float selectionShift = ChartUtils.convertDpToPixel(18f);

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = ChartUtils.convertDpToPixel(Math.max(0f, Math.min(20f, space)));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        selectionShift = ChartUtils.convertDpToPixel(shift);
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
