// Stand-in for the chart library's BarDataSet under the name com.welderex.wear.BarChartDataSet (see BarDataSet).
package com.welderex.wear;

import com.github.mikephil.newcharting.data.BarEntry;

import java.util.List;

public class BarChartDataSet extends BarDataSet2 {
    public BarChartDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
