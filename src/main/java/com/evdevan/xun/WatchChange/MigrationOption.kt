package com.evdevan.xun.WatchChange

/** One item the user can move to the new watch: its module type, size in MB and time in minutes. */
data class MigrationOption(
    val type: String,
    val size: Int,
    val time: Int,
    val title: String,
    val subtitle: String,
    val iconResId: Int,
    var isSelected: Boolean
)
