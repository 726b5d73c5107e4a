/*
 * Holds one homework entry: name, time, two type codes, id, keys.
 */
package com.evdevan.xun.homeWork.beans

data class HomeWorkData(
    val keyList: MutableList<String> = mutableListOf(),
    val name: String,
    val time: String,
    val type: Int,
    val workId: String,
    val workType: Int,
)
