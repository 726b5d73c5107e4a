/*
 * Declares the minimum and maximum x and y values of a chart.
 */
package com.welderex.wear;

public interface ChartBounds {
    float getXChartMin();
    float getXChartMax();
    float getYChartMin();
    float getYChartMax();
}
