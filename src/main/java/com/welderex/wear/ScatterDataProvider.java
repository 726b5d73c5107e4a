/*
 * Extends BaseChartInterface with one method that returns ScatterData.
 */
package com.welderex.wear;

public interface ScatterDataProvider extends BaseChartInterface {

    ScatterData getScatterData();
}
