// Stand-in for the chart library's PieData (the one data set of a pie chart) under its shrunk name s84.
package com.welderex.wear;

public class s84 extends e60<z62> {
    public s84() {
    }

    public s84(z62 dataSet) {
        super(dataSet);
    }

    public z62 getDataSet() {
        return getDataSetByIndex(0);
    }
}
