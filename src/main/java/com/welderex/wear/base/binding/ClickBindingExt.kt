package com.welderex.wear.base.binding

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/** Default gap between two accepted clicks on one view, in ms. */
private const val CLICK_TRIGGER_DELAY = 600L

private val lastClickTimes = WeakHashMap<View, Long>()
private val triggerDelays = WeakHashMap<View, Long>()

/**
 * True when the view's last accepted click lies at least its trigger delay back, and then
 * records this click; a second tap inside the delay is refused.
 */
fun clickEnable(v: View): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes[v]
    val delay = triggerDelays[v] ?: CLICK_TRIGGER_DELAY
    if (last != null && now - last < delay) {
        return false
    }
    lastClickTimes[v] = now
    return true
}

fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        @Suppress("UNCHECKED_CAST")
        block(it as T)
    }
}

/** Like click, but taps that follow the last accepted one within time ms are dropped. */
fun <T : View> T.clickWithTrigger(time: Long = CLICK_TRIGGER_DELAY, block: (T) -> Unit) {
    triggerDelays[this] = time
    setOnClickListener(object : OnLazyClickListener {
        override fun onLazyClick(v: View) {
            @Suppress("UNCHECKED_CAST")
            block(v as T)
        }
    })
}
