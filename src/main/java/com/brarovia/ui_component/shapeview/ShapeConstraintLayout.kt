package com.brarovia.ui_component.shapeview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarovia.ui_component.basic.styleable.AttrStyleable

class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : ConstraintLayout(context, attributeSet, def) {

    init {
        // Gives this layout the background its shape attributes describe, as ShapeTextView does.
        AttrStyleable.setShape(context, this, attributeSet, def)?.recycle()
    }
}
