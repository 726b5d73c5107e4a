/*
 * Button whose background switches between normal, pressed and disabled drawables derived from
 * shape_ attributes read at construction. init collects solid colors and background resource ids;
 * then createDrawables picks each state's drawable. The choice is, in order, a resource, a shape
 * built from the shared corner, dash, size and stroke attributes, or the normal drawable.
 * updateBackground applies the normal or disabled drawable, onTouchEvent swaps in the pressed one
 * for the length of a touch, and setEnabled re-applies the background. When the
 * startWith("shape_") check fails, no drawables are built.
 */
package com.brarovia.ui_component.shapeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.welderex.wear.ShapeDrawableBuilder
import com.brarovia.ui_component.basic.styleable.GetCustomAttrStyleable
import com.brarovia.ui_component.utils.BasicAndroidUiUtils

class ShapeButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Pressed and disabled may be the very same object as normalDrawable when they have neither
     * their own resource nor their own color.
     */
    private var normalDrawable: Drawable? = null
    private var pressedDrawable: Drawable? = null
    private var disabledDrawable: Drawable? = null

    /**
     * Zero means unset: a color whose value is 0 (fully transparent) is treated as absent by
     * createDrawables and buildDrawable.
     */
    private var normalSolidColor: Int = 0
    private var pressedSolidColor: Int = 0
    private var disabledSolidColor: Int = 0

    /**
     * Resource ids from the background attributes; a nonzero id takes priority over any solid
     * color for that state.
     */
    private var normalBackgroundRes: Int = 0
    private var pressedBackgroundRes: Int = 0
    private var disabledBackgroundRes: Int = 0

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val attrStyleable = BasicAndroidUiUtils.buildAttrStyleable(context, attrs, defStyle)
        if (attrStyleable?.startWith("shape_") == true) {
            // Each attribute is read only when its index is not -1, so absent attributes leave the
            // fields at 0.
            val normalIndex = attrStyleable.getAttrStyleableIndex("shape_common_solid")
            val pressedIndex = attrStyleable.getAttrStyleableIndex("shape_common_pressed_solid")
            val disabledIndex = attrStyleable.getAttrStyleableIndex("shape_common_disabled_solid")
            if (normalIndex != -1) {
                normalSolidColor = attrStyleable.getColor("shape_common_solid", Color.TRANSPARENT)
            }
            if (pressedIndex != -1) {
                pressedSolidColor =
                    attrStyleable.getColor("shape_common_pressed_solid", Color.TRANSPARENT)
            }
            if (disabledIndex != -1) {
                disabledSolidColor =
                    attrStyleable.getColor("shape_common_disabled_solid", Color.TRANSPARENT)
            }
            val normalBackgroundIndex =
                attrStyleable.getAttrStyleableIndex("shape_common_normal_background")
            val pressedBackgroundIndex =
                attrStyleable.getAttrStyleableIndex("shape_common_pressed_background")
            val disabledBackgroundIndex =
                attrStyleable.getAttrStyleableIndex("shape_common_disabled_background")
            if (normalBackgroundIndex != -1) {
                normalBackgroundRes =
                    attrStyleable.getResourceId("shape_common_normal_background", 0)
            }
            if (pressedBackgroundIndex != -1) {
                pressedBackgroundRes =
                    attrStyleable.getResourceId("shape_common_pressed_background", 0)
            }
            if (disabledBackgroundIndex != -1) {
                disabledBackgroundRes =
                    attrStyleable.getResourceId("shape_common_disabled_background", 0)
            }
            // Drawables are built only after every field above is set; recycle comes after,
            // because createDrawables still reads from attrStyleable.
            createDrawables(attrStyleable)
            updateBackground()
        }
        // Recycled whether or not the shape_ branch ran.
        attrStyleable?.recycle()
    }

    private fun createDrawables(attrStyleable: GetCustomAttrStyleable) {
        // Selects the geometry in buildDrawable: 0 rectangle (also the default when absent), 1
        // oval, 2 line; any other value applies none of them.
        val selcSelectorType = attrStyleable.getInt("shape_custom_view", 0)
        normalDrawable =
            if (normalBackgroundRes != 0) {
                ContextCompat.getDrawable(context, normalBackgroundRes)
            } else {
                buildDrawable(attrStyleable, normalSolidColor, selcSelectorType)
            }
        // Example: a pressed_solid color without pressed_background gives a shape of that color
        // with the normal state's corners and stroke; with neither, normalDrawable is reused and
        // pressing shows no change.
        pressedDrawable =
            if (pressedBackgroundRes != 0) {
                ContextCompat.getDrawable(context, pressedBackgroundRes)
            } else if (pressedSolidColor != 0) {
                buildDrawable(attrStyleable, pressedSolidColor, selcSelectorType)
            } else {
                normalDrawable
            }
        disabledDrawable =
            if (disabledBackgroundRes != 0) {
                ContextCompat.getDrawable(context, disabledBackgroundRes)
            } else if (disabledSolidColor != 0) {
                buildDrawable(attrStyleable, disabledSolidColor, selcSelectorType)
            } else {
                normalDrawable
            }
    }

    private fun buildDrawable(
        styleable: GetCustomAttrStyleable,
        solidColor: Int,
        viewType: Int
    ): ShapeDrawableBuilder {
        // Every corner, dash and size attribute defaults to 0F when absent; sizes are truncated to
        // whole pixels by toInt.
        val builder = BasicAndroidUiUtils.buildShape()
            .withBottomLeftRadius(styleable.getDimension("shape_common_bottomLeftRadius", 0F))
            .withBottomRightRadius(styleable.getDimension("shape_common_bottomRightRadius", 0F))
            .withTopRightRadius(styleable.getDimension("shape_common_topRightRadius", 0F))
            .withTopLeftRadius(styleable.getDimension("shape_common_topLeftRadius", 0F))
            .withRadius(styleable.getDimension("shape_common_radius", 0F))
            .withDash(
                styleable.getDimension("shape_common_strokeDashWidth", 0F),
                styleable.getDimension("shape_common_strokeDashGap", 0F)
            )
            .withSize(
                styleable.getDimension("shape_common_sizeWidth", 0F).toInt(),
                styleable.getDimension("shape_common_sizeHeight", 0F).toInt()
            )
        // A 0 color leaves the fill unset, e.g. a normal state without shape_common_solid.
        if (solidColor != 0) {
            builder.withSolidColor(solidColor)
        }
        // A stroke is added only when a stroke color attribute exists; its width defaults to 0F.
        if (styleable.getAttrStyleableIndex("shape_common_strokeColor") != -1) {
            builder.withStroke(
                styleable.getColor("shape_common_strokeColor", 0),
                styleable.getDimension("shape_common_strokeWidth", 0F)
            )
        }
        when (viewType) {
            0 -> builder.asRectangle()
            1 -> builder.asOval()
            2 -> builder.asLine()
        }
        return builder
    }

    private fun updateBackground() {
        // Uses the disabled drawable only when one exists; otherwise the normal drawable is shown
        // while disabled.
        val drawable = if (!isEnabled && disabledDrawable != null) {
            disabledDrawable
        } else {
            normalDrawable
        }
        setBackground(drawable)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Disabled buttons keep their background and get default touch handling.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            // Returning true keeps the rest of the gesture coming to this view, so the release
            // branch below can restore the background.
            MotionEvent.ACTION_DOWN -> {
                if (pressedDrawable != null) {
                    setBackground(pressedDrawable)
                    invalidate()
                }
                super.onTouchEvent(event)
                return true
            }

            // Restores normalDrawable on release, cancel or an outside touch, then still passes
            // the event to the button so clicks fire on ACTION_UP.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                setBackground(normalDrawable)
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        // Runtime enable changes re-select the disabled or normal background.
        super.setEnabled(enabled)
        updateBackground()
    }
}
