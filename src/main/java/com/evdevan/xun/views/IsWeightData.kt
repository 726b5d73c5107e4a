/*
 * Pairs two string lists; data-class equality compares both lists element by element.
 */
package com.evdevan.xun.views

data class IsWeightData (
    val list: List<String>,
    val list1: List<String>

)
