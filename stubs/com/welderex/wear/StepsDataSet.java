// Stand-in for MPAndroidChart 2.x's LineDataSet (a line over values at x indexes) under the name com.welderex.wear.StepsDataSet.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class StepsDataSet extends LineDataSet {
    public StepsDataSet(List<? extends ChartEntry> yVals, String label) {
        super(new ArrayList<Entry>(yVals), label);
    }
}
