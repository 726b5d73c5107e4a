// Stand-in for the chart library's BarDataSet under the name com.welderex.wear.BarDataSet2 (see BarDataSet).
package com.welderex.wear;

import com.github.mikephil.newcharting.data.BarEntry;

import java.util.List;

public class BarDataSet2 extends BarDataSet {
    public BarDataSet2(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
