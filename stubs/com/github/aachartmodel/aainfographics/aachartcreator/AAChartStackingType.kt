// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): how series stack.
package com.github.aachartmodel.aainfographics.aachartcreator

object AAChartStackingType {
    const val False = ""
    const val Normal = "normal"
    const val Percent = "percent"
}
