package com.brarovia.ui_component.dialog.pickdialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The empty space XunTempPickerView puts between two columns.
 */
class XunPlaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
