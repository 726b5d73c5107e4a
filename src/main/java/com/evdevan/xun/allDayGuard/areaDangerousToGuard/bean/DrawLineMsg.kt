/*
 * Holds one line segment's two endpoint coordinates along with minimum and maximum X and Y values.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean

data class DrawLineMsg(
    var point1X: Float,
    var point1Y: Float,
    var point2X: Float,
    var point2Y: Float,
    var minX: Float,
    var minY: Float,
    var maxX: Float,
    var maxY: Float,
)
