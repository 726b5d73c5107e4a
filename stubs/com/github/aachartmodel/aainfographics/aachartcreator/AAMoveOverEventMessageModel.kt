// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics): what the chart reports when the finger moves over a point.
package com.github.aachartmodel.aainfographics.aachartcreator

class AAMoveOverEventMessageModel {
    var name: String? = null
    var x: Float? = null
    var y: Float? = null
    var category: String? = null
    var offset: Map<String, Any>? = null
    var index: Int? = null
}
