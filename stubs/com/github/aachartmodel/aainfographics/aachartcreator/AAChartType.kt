// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): the chart type names Highcharts takes.
package com.github.aachartmodel.aainfographics.aachartcreator

object AAChartType {
    const val Column = "column"
    const val Bar = "bar"
    const val Area = "area"
    const val Areaspline = "areaspline"
    const val Line = "line"
    const val Spline = "spline"
    const val Pie = "pie"
}
