// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): the marker shapes.
package com.github.aachartmodel.aainfographics.aachartcreator

object AAChartSymbolType {
    const val Circle = "circle"
    const val Square = "square"
    const val Diamond = "diamond"
    const val Triangle = "triangle"
}
