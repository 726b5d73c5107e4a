/*
 * Chart data source that joins several holder contracts and exposes combined chart data.
 */
package com.welderex.wear;

public interface CombinedDataSource extends LineChartDataHolder
        , yr
        , ChartDataHolder
        , ChartValueHolder
        , jw4
{
    CombinedChartData getCombinedData();

}
