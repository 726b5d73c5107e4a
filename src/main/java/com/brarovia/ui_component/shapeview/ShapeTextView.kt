/*
 * Text view that applies its layout's shape attributes through AttrStyleable.setShape at
 * construction, recycling the returned object when one comes back.
 */
package com.brarovia.ui_component.shapeview

import android.content.Context
import android.util.AttributeSet
import com.brarovia.ui_component.basic.BasicShapeTextView
import com.brarovia.ui_component.basic.styleable.AttrStyleable

class ShapeTextView @JvmOverloads constructor(
    private var context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : BasicShapeTextView(context, attributeSet, def) {

    init {
        AttrStyleable.setShape(context, this, attributeSet, def)?.recycle()
    }
}
