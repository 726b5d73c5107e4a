package com.evdevan.xun.views

/**
 * The year-and-month picker data is one class, the picker dialogs' own (com.brarovia.ui_component.dialog.pickdialog).
 */
typealias YearMonthData = com.brarovia.ui_component.dialog.pickdialog.YearMonthData
