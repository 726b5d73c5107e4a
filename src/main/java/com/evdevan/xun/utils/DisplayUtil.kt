package com.evdevan.xun.utils

import android.content.Context
import android.util.TypedValue

/**
 * dp and sp to px with the display's metrics.
 */
object DisplayUtil {

    /** dp to whole pixels, rounded. */
    fun dip2pxCalc(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** sp to pixels, for text sizes. */
    fun sp2px(context: Context, sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }
}
