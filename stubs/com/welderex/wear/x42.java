// Stand-in for the chart library's line/scatter/candle/radar data set interface under its shrunk name x42.
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;

public interface x42 {
    int getEntryCount();

    /** getEntryForIndex */
    Entry h(int index);
}
