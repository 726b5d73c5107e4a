package com.evdevan.mapadapter.bean

/**
 * 百度地图 AOI 和位置信息数据
 */
data class BDAoiAndPointInfo(val watchEid : String,val lat :Double,val lng :Double,val mPolygon: String)
