// Stand-in for the chart library's LineData (the data of a line chart) under its shrunk name bm2; LineData is its long name.
package com.welderex.wear;

import java.util.ArrayList;
import java.util.List;

public class bm2 extends ChartData<e62> {
    public bm2() {
    }

    public bm2(e62... dataSets) {
        super(dataSets);
    }

    public bm2(List<? extends e62> dataSets) {
        super(new ArrayList<e62>(dataSets));
    }
}
