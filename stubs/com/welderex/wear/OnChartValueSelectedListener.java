// Stand-in for the chart library's OnChartValueSelectedListener under the name com.welderex.wear.OnChartValueSelectedListener.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
