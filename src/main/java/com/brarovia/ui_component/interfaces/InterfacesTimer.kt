/*
 * Callback contract for a countdown: a tick with remaining milliseconds, then finish.
 */
package com.brarovia.ui_component.interfaces

interface InterfacesTimer {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
}
