/*
 * Holds two string lists, like IsWeightData; equal instances have equal list contents.
 */
package com.evdevan.xun.views

data class IsolateData (
    val list: List<String>,
    val list1: List<String>
)
