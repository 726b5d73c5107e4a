package com.brarovia.ui_component.dialog.pickdialog

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A row of a XunTempPickerView column: in its plain colour, or in the select colour while it is
 * the middle (picked) row.
 */
class XunPickerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var plainColor = currentTextColor
    private var selectColor = currentTextColor
    private var picked = false

    fun setPTextColor(color: Int) {
        plainColor = color
        setTextColor(if (picked) selectColor else plainColor)
    }

    fun setPTextSelectColor(color: Int) {
        selectColor = color
        setTextColor(if (picked) selectColor else plainColor)
    }

    fun setPicked(isPicked: Boolean) {
        if (picked != isPicked) {
            picked = isPicked
            setTextColor(if (picked) selectColor else plainColor)
        }
    }
}
