// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): the parts of the options tree: chart, axes, labels, tooltip, legend, plot options, events, plot bands and text style.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AAChartEvents {
    var load: String? = null
    fun load(prop: String): AAChartEvents { load = prop; return this }
}

class AAChart {
    var type: String? = null
    var polar: Boolean? = null
    var margin: Array<Any>? = null
    var events: AAChartEvents? = null
    fun events(prop: AAChartEvents): AAChart { events = prop; return this }
}

class AAStyle {
    var color: String? = null
    var fontSize: Number? = null

    companion object {
        @JvmStatic
        fun style(color: String?): AAStyle = AAStyle().apply { this.color = color }
    }
}

class AALabels {
    var enabled: Boolean? = null
    var useHTML: Boolean? = null
    var formatter: String? = null
    var style: AAStyle? = null
    fun style(prop: AAStyle): AALabels { style = prop; return this }
}

class AAPlotBandsElement {
    var from: Number? = null
    var to: Number? = null
    var color: String? = null
    fun from(prop: Number): AAPlotBandsElement { from = prop; return this }
    fun to(prop: Number): AAPlotBandsElement { to = prop; return this }
    fun color(prop: String): AAPlotBandsElement { color = prop; return this }
}

class AAXAxis {
    var visible: Boolean? = null
    var categories: Array<String>? = null
    var gridLineColor: String? = null
    var gridLineWidth: Number? = null
    var lineWidth: Number? = null
    var labels: AALabels? = null
    fun gridLineColor(prop: String): AAXAxis { gridLineColor = prop; return this }
    fun gridLineWidth(prop: Number): AAXAxis { gridLineWidth = prop; return this }
    fun lineWidth(prop: Number): AAXAxis { lineWidth = prop; return this }
}

class AAYAxis {
    var visible: Boolean? = null
    var min: Number? = null
    var max: Number? = null
    var gridLineWidth: Number? = null
    var tickInterval: Number? = null
    var gridLineInterpolation: String? = null
    var gridLineDashStyle: String? = null
    var plotBands: Array<AAPlotBandsElement>? = null
    var labels: AALabels? = null
    fun tickInterval(prop: Number): AAYAxis { tickInterval = prop; return this }
    fun gridLineInterpolation(prop: String): AAYAxis { gridLineInterpolation = prop; return this }
    fun gridLineDashStyle(prop: String): AAYAxis { gridLineDashStyle = prop; return this }
    fun plotBands(prop: Array<AAPlotBandsElement>): AAYAxis { plotBands = prop; return this }
}

class AATooltip {
    var enabled: Boolean? = null
    var useHTML: Boolean? = null
    var formatter: String? = null
    fun useHTML(prop: Boolean): AATooltip { useHTML = prop; return this }
    fun formatter(prop: String): AATooltip { formatter = prop; return this }
}

class AALegend {
    var enabled: Boolean? = null
}

class AAMarker {
    var symbol: String? = null
    var radius: Number? = null
}

class AAPlotOptions {
    var stacking: String? = null
    var marker: AAMarker? = null
}
