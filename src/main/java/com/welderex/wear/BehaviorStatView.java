package com.welderex.wear;

import android.view.View;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.BehaviorStatInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.github.mikephil.newcharting.charts.LineChart;

/**
 * The behaviour statistics page's contract: loading the statistics, drawing its two charts, and the
 * results (onStatInfoLoaded, onChartResponse once the line chart is drawn).
 */
public interface BehaviorStatView {

    void loadStatInfo(BaseVPInfo baseVPInfo);

    void onStatInfoLoaded(BehaviorStatInfo data);

    void drawRadarChart(View target, BehaviorStatInfo data);

    void drawLineChart(LineChart target, BehaviorStatInfo data);

    void onChartResponse(CommonResponseInfo data);
}
