package com.brarovia.ui_component.dialog.pickdialog

/**
 * Two picker columns that don't depend on each other (XunTempPickerView DOUBLE).
 */
data class IsolateData(val list: List<String>, val list1: List<String>)
