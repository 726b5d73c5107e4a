package com.evdevan.xun.views

import android.content.Context
import android.util.AttributeSet
import com.brarovia.ui_component.dialog.pickdialog.XunDatePickerView

/**
 * The app's year/month/day picker (PickViewSelectDialog): the ui component's XunDatePickerView.
 */
class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : XunDatePickerView(context, attrs)
