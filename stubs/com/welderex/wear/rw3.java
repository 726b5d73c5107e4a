// Stand-in for the chart library's OnChartValueSelectedListener (told which value the user picked, or that none is) under its shrunk name rw3.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;

public interface rw3 {
    void onValueSelected(Entry e, n12 h);

    void onNothingSelected();
}
