package com.welderex.wear

import java.io.ByteArrayInputStream

/**
 * What a WelderexAAChartView asks of its screen: load start and finish, and the bytes of the page's local
 * images (https://localhost/NAME.png).
 */
interface AAChartRequestHandler {
    fun onChartLoadStart()

    fun onChartLoadFinish()

    fun loadLocalImage(url: String?): ByteArrayInputStream?
}
