package com.brarovia.ui_component.shapeview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.brarovia.ui_component.basic.styleable.AttrStyleable

/** A LinearLayout whose background is drawn from the shape_ attributes, as ShapeTextView's. */
class ShapeLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : LinearLayout(context, attributeSet, def) {

    init {
        AttrStyleable.setShape(context, this, attributeSet, def)?.recycle()
    }
}
