// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): the full Highcharts options tree a chart view renders.
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChart
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALegend
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis

class AAOptions {
    var chart: AAChart? = null
    var xAxis: AAXAxis? = null
    var yAxis: AAYAxis? = null
    var tooltip: AATooltip? = null
    var plotOptions: AAPlotOptions? = null
    var legend: AALegend? = null
    var colors: Array<Any>? = null
    var series: Array<AASeriesElement>? = null
    var touchEventEnabled: Boolean = false
}
