// Stand-in for MPAndroidChart 2.x's LineData (x labels and the line data sets over them) under the name com.welderex.wear.StepsLineData.
package com.welderex.wear;

import java.util.ArrayList;
import java.util.List;

public class StepsLineData extends LineData {

    private final List<String> xVals;

    public StepsLineData(List<String> xVals, List<? extends StepsDataSet> dataSets) {
        super(dataSets);
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
    }

    public List<String> getXVals() {
        return xVals;
    }
}
