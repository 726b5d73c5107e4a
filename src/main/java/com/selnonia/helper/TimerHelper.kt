package com.selnonia.helper

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.welderex.wear.TimeListener
import com.welderex.wear.TimerListener
import java.util.concurrent.TimeUnit

/**
 * Count-down timers of the AI game's views: every interval the listener gets the time left (in the
 * builder's time unit), and at the end timeFinish; a timer bound to a screen stops when it is destroyed.
 */
class TimerHelper {

    class CountDownBuilder {
        private var interval = 1000L
        private var totalTime = 0L
        private var timeUnit = TimeUnit.MILLISECONDS
        private var listener: TimerListener? = null
        private var left = 0L
        private val handler = Handler(Looper.getMainLooper())

        private val tick = object : Runnable {
            override fun run() {
                left -= interval
                if (left <= 0) {
                    left = 0
                    listener?.timeFinish()
                } else {
                    listener?.time(left)
                    handler.postDelayed(this, timeUnit.toMillis(interval))
                }
            }
        }

        fun setInterval(interval: Long) = apply { this.interval = interval }

        fun setTotalTime(totalTime: Long) = apply { this.totalTime = totalTime }

        fun setTimeUnit(timeUnit: TimeUnit) = apply { this.timeUnit = timeUnit }

        fun setTimerListener(listener: TimerListener) = apply { this.listener = listener }

        fun setListener(listener: TimeListener) = setTimerListener(listener)

        fun bindActivity(activity: FragmentActivity) = apply {
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) cancel()
            })
        }

        fun bindLifecycle(activity: FragmentActivity) = bindActivity(activity)

        /** Starts from the whole time. */
        fun start() {
            handler.removeCallbacks(tick)
            left = totalTime
            handler.postDelayed(tick, timeUnit.toMillis(interval))
        }

        fun stop() {
            handler.removeCallbacks(tick)
        }

        fun cancel() = stop()

        fun reset() {
            stop()
            left = totalTime
        }
    }
}
