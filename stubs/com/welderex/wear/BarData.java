// Stand-in for the chart library's BarData under the name com.welderex.wear.BarData (see vr).
package com.welderex.wear;

import java.util.List;

public class BarData extends vr {
    public BarData() {
    }

    public BarData(as... dataSets) {
        super(dataSets);
    }

    @SuppressWarnings("unchecked")
    public BarData(List<? extends as> dataSets) {
        super((List<as>) dataSets);
    }
}
