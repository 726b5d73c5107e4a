package com.brarovia.ui_component.dialog.pickdialog

/**
 * One value of the first column and the second column's values that go with it.
 */
data class RelationData(val str: String, val list: List<String>)
