// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): aa_toAAOptions, which turns a chart model into the options tree.
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChart
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALegend
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis

fun AAChartModel.aa_toAAOptions(): AAOptions {
    val model = this
    return AAOptions().apply {
        chart = AAChart().apply {
            type = model.chartType
            polar = model.polar
            margin = model.margin
        }
        xAxis = AAXAxis().apply {
            visible = model.xAxisVisible
            categories = model.categories
            gridLineWidth = model.xAxisGridLineWidth
            labels = AALabels().apply { enabled = model.xAxisLabelsEnabled }
        }
        yAxis = AAYAxis().apply {
            visible = model.yAxisVisible
            min = model.yAxisMin
            max = model.yAxisMax
            gridLineWidth = model.yAxisGridLineWidth
            labels = AALabels().apply { enabled = model.yAxisLabelsEnabled }
        }
        tooltip = AATooltip().apply { enabled = model.tooltipEnabled }
        plotOptions = AAPlotOptions().apply {
            stacking = model.stacking.ifEmpty { null }
            marker = AAMarker().apply {
                symbol = model.markerSymbol
                radius = model.markerRadius
            }
        }
        legend = AALegend().apply { enabled = model.legendEnabled }
        colors = model.colorsTheme
        series = model.series
        touchEventEnabled = model.touchEventEnabled
    }
}
