/*
 * Geometry helpers for map overlays: they test whether circles and polygons of Baidu LatLng points
 * meet, and they thin long point lists. Circle tests use metre distances from DistanceUtil and
 * SpatialRelationUtil, while polygon-to-polygon tests work on raw degrees with longitude as x and
 * latitude as y. isCircleIntersectsPolygonBaidu closes the ring and orders it through
 * ensureClockwise before testing. isPolygonsOverlap combines rayCasting with doLinesIntersect,
 * which builds on orientation and onSegment. No state is kept, so calls may come in any order.
 */
package com.evdevan.xun.allDayGuard

import android.graphics.PointF

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.evdevan.xun.securityarea.bean.EventXY

import kotlin.math.max
import kotlin.math.min

object OverlayUtils {
    /**
     * 判断两个圆是否脱离
     * @param center1 圆心1
     * @param radius1 半径1 (米)
     * @param center2 圆心2
     * @param radius2 半径2 (米)
     * this is true if disjoint, and false if intersecting
     * @return 是否脱离
     */
    fun areCirclesDisjoint(center1: LatLng, radius1: Int, center2: LatLng, radius2: Int): Boolean {
        val distance = DistanceUtil.getDistance(center1, center2)
        // Touching circles count as not disjoint: radii 100 and 150 with a distance of exactly 250
        // give false, and 251 gives true.
        return distance > radius1 + radius2
    }

    /**
     * 筛选真实轨迹,返回筛选后的轨迹
     *
     * @param srcList 原始轨迹点
     * @return 筛选后的轨迹点
     */
    fun filterScreenList(srcList: List<PointF>): List<PointF> {
        val resultList = ArrayList<PointF>()

        val size = srcList.size
        // Up to 25 points, the same list object comes back. Longer lists keep the first point, the
        // last point and every step-th point from index 1.
        if (size > 25) {
            // 获取步长
            val step = Math.ceil(((size - 2) / 23.0f).toDouble()).toInt()
            resultList.add(srcList[0])
            var i = 1
            // A point is taken only while another full step still falls before the last index, so
            // sampling stops short of the end.
            while (i + step < size - 1) {
                resultList.add(srcList[i])
                i += step
            }
            resultList.add(srcList[srcList.size - 1])
        } else {
            return srcList
        }

        return resultList
    }

    /**
     * Uses the same sampling as filterScreenList for EventXY items, giving the same indices for
     * the same size.
     */
    fun filterScreenList1(srcList: List<EventXY>): List<EventXY> {
        val resultList = ArrayList<EventXY>()

        val size = srcList.size
        if (size > 25) {
            // 获取步长
            val step = Math.ceil(((size - 2) / 23.0f).toDouble()).toInt()
            resultList.add(srcList[0])
            var i = 1
            while (i + step < size - 1) {
                resultList.add(srcList[i])
                i += step
            }
            resultList.add(srcList[srcList.size - 1])
        } else {
            return srcList
        }

        return resultList
    }
    /**
     *  判断圆和多边形区域是否有交叉
     * @param circleCenter 圆心位置
     * @param circleRadius 半径
     * @param polygon 多边形区域
     * @return true有交叉  false 无交叉
     */
    fun isCircleIntersectsPolygonBaidu(circleCenter: LatLng, circleRadius: Int, polygon: List<LatLng>): Boolean {
        // 复制原始多边形列表以避免修改原列表
        val modifiablePolygon = polygon.toMutableList()

        // 确保多边形首尾相连
        if (modifiablePolygon.first() != modifiablePolygon.last()) {
            // An empty polygon never gets here, since first() throws NoSuchElementException on it.
            modifiablePolygon.add(modifiablePolygon.first())
        }

        // 确保多边形为顺时针顺序
        val clockwisePolygon = ensureClockwise(modifiablePolygon)

        // 1. 检查圆心是否在多边形内
        if (SpatialRelationUtil.isPolygonContainsPoint(clockwisePolygon, circleCenter)) {
            return true
        }

        // 2. 检查圆心到多边形各边的距离
        for (i in clockwisePolygon.indices) {
            val p1 = clockwisePolygon[i]
            // The modulo wraps to index 0; on the closed ring that last pair is one point twice.
            val p2 = clockwisePolygon[(i + 1) % clockwisePolygon.size]
            // Nearest point of edge p1-p2 to the centre, so the distance below is the gap from the
            // centre to the edge.
            val nearestPoint = SpatialRelationUtil.getNearestPointFromLine(listOf(p1, p2), circleCenter)
            val distance = DistanceUtil.getDistance(circleCenter, nearestPoint)
            if (distance <= circleRadius) {
                return true
            }
        }

        // 3. 检查圆心到多边形各顶点的距离
        for (vertex in clockwisePolygon) {
            val distance = DistanceUtil.getDistance(circleCenter, vertex)
            if (distance <= circleRadius) {
                return true
            }
        }

        return false
    }

    // 确保多边形顶点为顺时针顺序
    private fun ensureClockwise(polygon: List<LatLng>): List<LatLng> {
        // false also covers a sum of exactly zero, such as collinear points, and those rings are
        // reversed too.
        val area = determineClockwise(polygon)
        if (!area) {
            // 如果多边形为逆时针顺序，反转顶点顺序
            return polygon.reversed()
        }
        return polygon
    }

    // 判断多边形顶点是否为顺时针顺序
    private fun determineClockwise(points: List<LatLng>): Boolean {
        var sum = 0.0

        // Each edge adds (x2 - x1) * (y2 + y1), opposite in sign to the shoelace area. For (lng,
        // lat) points (0,0), (0,1), (1,1), (1,0), the edges give 0 + 2 + 0 + 0 = 2, so the ring
        // counts as clockwise.
        for (i in points.indices) {
            val next = (i + 1) % points.size

            val curr = points[i]
            val nextPoint = points[next]

            val currLongitude = curr.longitude
            val nextLongitude = nextPoint.longitude
            val currLatitude = curr.latitude
            val nextLatitude = nextPoint.latitude

            // 利用鞋带公式 来计算面积
            // S = 1/2 * ( (X1Y2 − X2Y1) + (X2Y3 − X3Y2) + ... + (XNY1 − X1YN) )
            sum += (nextLongitude - currLongitude) * (nextLatitude + currLatitude)
        }

        // sum > 0 时视为顺时针
        if (sum > 0) {
            return true
        } else {
            return false
        }
    }


    /**
     * 判断两个多边形的外环是否有交叉
     * @param polygon1 多边形1
     * @param polygon2 多边形2
     * @return 是否有交叉
     */
    fun isPolygonsOverlap(polygon1: List<LatLng>, polygon2: List<LatLng>): Boolean {
        // Checking vertices both ways catches a polygon wholly inside the other, which has no
        // crossing edges.
        for (point in polygon1) {
            if (rayCasting(point, polygon2)) {
                return true
            }
        }
        for (point in polygon2) {
            if (rayCasting(point, polygon1)) {
                return true
            }
        }

        // Each edge pair is tested, with the modulo closing both rings; empty lists fall through
        // to false.
        for (i in polygon1.indices) {

            val p1 = polygon1[i]
            val p2 = polygon1[(i + 1) % polygon1.size]

            for (j in polygon2.indices) {
                val q1 = polygon2[j]
                val q2 = polygon2[(j + 1) % polygon2.size]
                if (doLinesIntersect(p1, p2, q1, q2)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 射线法判断两个多边形是否有交叉
     * @param point 判断一个点是否在多边形中，如果在则有交叉，反之无交叉
     * @param polygon 多边形
     * @return 点是否在多边形中
     */
    private fun rayCasting(point: LatLng, polygon: List<LatLng>): Boolean {
        var inside = false
        val pointsSize = polygon.size

        for (i in 0..<pointsSize) {
            val j = (i + 1) % pointsSize
            val xi = polygon[i].longitude
            val yi = polygon[i].latitude
            val xj = polygon[j].longitude
            val yj = polygon[j].latitude

            // The straddle test makes yj - yi non-zero before && lets the division run. The second
            // test counts only crossings east of the point, and each one flips inside.
            if (((yi > point.latitude) != (yj > point.latitude)) &&
                (point.longitude < (xj - xi) * (point.latitude - yi) / (yj - yi) + xi)
            ) {
                inside = !inside
            }
        }

        return inside
    }

    // 判断点q是否在线段pr上
    private fun onSegment(p: LatLng, q: LatLng, r: LatLng): Boolean {
        // This is only a bounding-box test; doLinesIntersect calls it once orientation has found
        // the points collinear, where that suffices.
        if (q.latitude <= max(p.latitude, r.latitude) && q.latitude >= min(p.latitude, r.latitude)
            &&
            q.longitude <= max(p.longitude, r.longitude) && q.longitude >= min(p.longitude, r.longitude)
        ) {
            return true
        }
        return false
    }

    // 找到三个点的方向
    // 0 --> p, q 和 r 共线
    // 1 --> 顺时针
    // 2 --> 逆时针
    private fun orientation(p: LatLng, q: LatLng, r: LatLng): Int {

        // Cross-product sign with longitude as x: p(0,0), q(0,1), r(1,1) in (lng, lat) give 1 * 1
        // - 0 * 0 = 1, clockwise.
        val lngOffset1 = q.latitude - p.latitude
        val lngOffset2 = r.longitude - q.longitude
        val latOffset1 = q.longitude - p.longitude
        val latOffset2 = r.latitude - q.latitude

        val value = (lngOffset1) * (lngOffset2) - (latOffset1) * (latOffset2)

        if (value == 0.0) return 0  // 共线
        return if (value > 0) 1 else if (value < 0) 2 else 0
    }

    private fun doLinesIntersect(p1: LatLng, q1: LatLng, p2: LatLng, q2: LatLng): Boolean {
        val o1 = orientation(p1, q1, p2)
        val o2 = orientation(p1, q1, q2)
        val o3 = orientation(p2, q2, p1)
        val o4 = orientation(p2, q2, q1)

        // 一般情况
        if (o1 != o2 && o3 != o4) {
            return true
        }

        // 特殊情况
        if (o1 == 0 && onSegment(p1, p2, q1)) return true
        if (o2 == 0 && onSegment(p1, q2, q1)) return true
        if (o3 == 0 && onSegment(p2, p1, q2)) return true
        if (o4 == 0 && onSegment(p2, q1, q2)) return true

        return false
    }

     /**
      * EFID1 gives 150; every other name, EFID2 included, gives 200.
      */
     fun radiusGet(name:String): Int{
       return when(name){
            "EFID1" ->{
                150
            }
            "EFID2" ->{
                200
            }
           else->{
               200
           }
       }
    }
}
