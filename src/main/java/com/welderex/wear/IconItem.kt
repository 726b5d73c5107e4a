package com.welderex.wear

/**
 * One entry of the icon list: its title, icon drawable and the text under the title (which the
 * list may change later).
 */
data class IconItem(val title: String, val iconResId: Int, var content: String)
