/*
 * Starts a CountDownTimer that forwards each tick and the final finish call to the given
 * InterfacesTimer listener.
 */
package com.brarovia.ui_component.utils

import android.os.CountDownTimer
import com.brarovia.ui_component.interfaces.InterfacesTimer

class UtilTimer {
    companion object {
        fun startTimer(millisInFuture: Long, countDownInterval: Long, listener: InterfacesTimer): CountDownTimer {
            // start() is called before returning, so callers receive a running timer and must
            // cancel it themselves to stop the callbacks.
            val timer = object :CountDownTimer(millisInFuture, countDownInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    listener.onTick(millisUntilFinished)
                }
                override fun onFinish() {
                    listener.onFinish()
                }
            }.start()
            return timer
        }
    }
}
