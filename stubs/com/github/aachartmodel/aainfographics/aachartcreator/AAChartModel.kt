// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): the simple chart description (type, axes, series) that aa_toAAOptions turns into Highcharts options.
package com.github.aachartmodel.aainfographics.aachartcreator

class AAChartModel {
    var chartType: String = AAChartType.Line
    var stacking: String = AAChartStackingType.False
    var legendEnabled: Boolean = true
    var xAxisVisible: Boolean = true
    var yAxisVisible: Boolean = true
    var xAxisLabelsEnabled: Boolean = true
    var yAxisLabelsEnabled: Boolean = true
    var touchEventEnabled: Boolean = false
    var tooltipEnabled: Boolean = true
    var markerSymbol: String? = null
    var markerRadius: Number? = null
    var colorsTheme: Array<Any>? = null
    var categories: Array<String>? = null
    var series: Array<AASeriesElement>? = null
    var yAxisMax: Number? = null
    var yAxisMin: Number? = null
    var xAxisGridLineWidth: Number? = null
    var yAxisGridLineWidth: Number? = null
    var polar: Boolean = false
    var margin: Array<Any>? = null

    fun chartType(prop: String): AAChartModel { chartType = prop; return this }
    fun stacking(prop: String): AAChartModel { stacking = prop; return this }
    fun legendEnabled(prop: Boolean): AAChartModel { legendEnabled = prop; return this }
    fun xAxisVisible(prop: Boolean): AAChartModel { xAxisVisible = prop; return this }
    fun yAxisVisible(prop: Boolean): AAChartModel { yAxisVisible = prop; return this }
    fun xAxisLabelsEnabled(prop: Boolean): AAChartModel { xAxisLabelsEnabled = prop; return this }
    fun touchEventEnabled(prop: Boolean): AAChartModel { touchEventEnabled = prop; return this }
    fun markerSymbol(prop: String): AAChartModel { markerSymbol = prop; return this }
    fun colorsTheme(prop: Array<Any>): AAChartModel { colorsTheme = prop; return this }
    fun categories(prop: Array<String>): AAChartModel { categories = prop; return this }
    fun series(prop: Array<AASeriesElement>): AAChartModel { series = prop; return this }
    fun margin(prop: Array<Any>): AAChartModel { margin = prop; return this }
}
