/*
 * Wraps a response code, message and list of homework entries.
 */
package com.evdevan.xun.homeWork.beans

data class HomeWorkBean(
    val code: String,
    val data: MutableList<HomeWorkData> = mutableListOf(),
    val msg: String,
)
