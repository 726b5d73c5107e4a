/*
 * Interface with a single callback for hiding the keyboard.
 */
package com.evdevan.xun.WatchAppStore.V3.adapters

interface IFragmentKeyListener {
    /**
     * 隐藏键盘
     */
    fun hideKeyboard()
}
