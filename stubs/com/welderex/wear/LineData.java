// Stand-in for the chart library's LineData under the name com.welderex.wear.LineData (see bm2).
package com.welderex.wear;

import java.util.List;

public class LineData extends bm2 {
    public LineData() {
    }

    public LineData(e62... dataSets) {
        super(dataSets);
    }

    public LineData(List<? extends e62> dataSets) {
        super(dataSets);
    }
}
