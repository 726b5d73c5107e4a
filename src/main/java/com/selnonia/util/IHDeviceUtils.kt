package com.selnonia.util

import android.content.Context

/** Device traits the AI game lays its views out by. */
object IHDeviceUtils {
    /** A tablet: the smallest screen side is 600 dp or more. */
    @JvmStatic
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
