/*
 * A text view that keeps the Context it was built with and adds helpers that take resource ids.
 * The helpers set the text color, set the text size from a dimension, set a single left or right
 * compound drawable, and set text while hiding the view when that text is empty.
 */
package com.brarovia.ui_component.basic

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

open class BasicShapeTextView : AppCompatTextView {
    /**
     * Set in every constructor before any helper can run, so the helpers below can resolve
     * resources through it.
     */
    private lateinit var context: Context

    constructor(context: Context) : super(context) {
        this.context = context
    }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.context = context
    }
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        attrID: Int
    ) : super(context, attributeSet, attrID) {
        this.context = context
    }

    @SuppressLint("ResourceType")
    open fun setTextColorRes(@DimenRes resId: Int) : Unit {
        super.setTextColor(ContextCompat.getColor(context, resId))
    }

    open fun setTextSizeRes(@DimenRes resId: Int) : Unit {
        // Resources.getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; passing
        // the default sp unit would scale the value a second time.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(resId))
    }

    @SuppressLint("ResourceType")
    open fun setDrawableLeft(@DimenRes resId: Int) {
        // setCompoundDrawablesWithIntrinsicBounds replaces all four sides, so any top, right or
        // bottom drawable is cleared.
        super.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, resId),null,null,null)
    }
    @SuppressLint("ResourceType")
    open fun setDrawableRight(@DimenRes resId: Int) {
        // Like the left variant, this clears the other three sides, so calling left and then right
        // keeps only the right drawable.
        super.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, resId),null)
    }

    open fun setTextAndVisibility(text: CharSequence) {
        this.text = text
        // Null or empty text hides the view; any other text shows it.
        this.setViewVisibility(!TextUtils.isEmpty(text))
    }
    open fun setViewVisibility(visibility: Boolean) {
        // False maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        super.setVisibility(if(visibility) View.VISIBLE else View.GONE)
    }

}
