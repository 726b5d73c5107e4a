package com.brarovia.ui_component.dialog.pickdialog

/**
 * Whole part (list) and fraction (list1) of a weight; the last whole value takes no fraction.
 */
data class IsWeightData(val list: List<String>, val list1: List<String>)
