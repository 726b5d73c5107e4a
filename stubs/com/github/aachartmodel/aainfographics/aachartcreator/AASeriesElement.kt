// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): one series of a chart: its name, values and look.
package com.github.aachartmodel.aainfographics.aachartcreator

class AASeriesElement {
    var name: String? = null
    var data: Array<Any>? = null
    var color: Any? = null
    var colorByPoint: Boolean? = null
    var showInLegend: Boolean? = null
    var lineWidth: Number? = null
    var borderRadiusTopLeft: Any? = null
    var borderRadiusTopRight: Any? = null

    fun name(prop: String): AASeriesElement { name = prop; return this }
    fun data(prop: Array<Any>): AASeriesElement { data = prop; return this }
    fun color(prop: Any): AASeriesElement { color = prop; return this }
    fun colorByPoint(prop: Boolean): AASeriesElement { colorByPoint = prop; return this }
    fun showInLegend(prop: Boolean): AASeriesElement { showInLegend = prop; return this }
    fun lineWidth(prop: Number): AASeriesElement { lineWidth = prop; return this }
    fun borderRadiusTopLeft(prop: Any): AASeriesElement { borderRadiusTopLeft = prop; return this }
    fun borderRadiusTopRight(prop: Any): AASeriesElement { borderRadiusTopRight = prop; return this }
}
