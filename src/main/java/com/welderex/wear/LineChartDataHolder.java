package com.welderex.wear;

/**
 * Adds access to LineData on top of BaseChartInterface.
 */
public interface LineChartDataHolder extends BaseChartInterface {
    LineData getLineData();
}
