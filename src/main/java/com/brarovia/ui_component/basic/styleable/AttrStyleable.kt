/*
 * Turns custom XML attributes whose names start with "shape_" into shape drawables. setShape reads
 * a view's attributes through BasicAndroidUiUtils.buildAttrStyleable. When any attribute name has
 * that prefix, it configures a ShapeDrawableBuilder and assigns it as the view's background. It
 * returns the styleable so the caller can read further attributes from the same object.
 * getDrawable takes such a styleable and derives a rectangle drawable from the same attribute
 * names, returning null when none of them would draw anything.
 */
package com.brarovia.ui_component.basic.styleable

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.welderex.wear.ShapeDrawableBuilder
import com.brarovia.ui_component.utils.BasicAndroidUiUtils

object AttrStyleable {

    /**
     * Returns null when no styleable could be built. It returns the styleable untouched, leaving
     * the background alone, when no attribute name starts with "shape_". The typed array inside
     * the returned object is not recycled here.
     */
    fun setShape(context: Context, view: View, attrs: AttributeSet?, defStyleAttr : Int): GetCustomAttrStyleable? {
        val attrStyleable = BasicAndroidUiUtils.buildAttrStyleable(context, attrs, defStyleAttr)
            ?: return null

        if (!attrStyleable.startWith("shape_")) {
            return attrStyleable
        }

        // An absent shape_custom_view reads as 0, so a view that sets only other shape_ attributes
        // gets a rectangle.
        val shapeType = attrStyleable.getInt("shape_custom_view", 0)
        // Every dimension read here falls back to 0f when its attribute is not declared, and the
        // sizes are truncated to whole pixels by toInt().
        val builder: ShapeDrawableBuilder = BasicAndroidUiUtils.buildShape()
                .withBottomLeftRadius(attrStyleable.getDimension("shape_common_bottomLeftRadius", 0f))
                .withBottomRightRadius(attrStyleable.getDimension("shape_common_bottomRightRadius", 0f))
                .withTopRightRadius(attrStyleable.getDimension("shape_common_topRightRadius", 0f))
                .withTopLeftRadius(attrStyleable.getDimension("shape_common_topLeftRadius", 0f))
                .withRadius(attrStyleable.getDimension("shape_common_radius", 0f))
                .withDash(
                    attrStyleable.getDimension("shape_common_strokeDashWidth", 0f),
                    attrStyleable.getDimension("shape_common_strokeDashGap", 0f)
                )
                .withSize(
                    attrStyleable.getDimension("shape_common_sizeWidth", 0f).toInt(),
                    attrStyleable.getDimension("shape_common_sizeHeight", 0f).toInt()
                )

        val colorId = attrStyleable.getAttrStyleableIndex("shape_common_strokeColor")
        // The solid fill is applied only when the attribute is declared, so an undeclared fill
        // leaves the builder's own default in place.
        if (attrStyleable.getAttrStyleableIndex("shape_common_solid") != -1) {
            builder.withSolidColor(attrStyleable.getColor("shape_common_solid", Color.TRANSPARENT))
        }
        // Here the stroke depends only on the color being declared; a missing width passes 0F.
        // getDrawable, by contrast, also requires a nonzero width.
        if (colorId != -1) {
            builder.withStroke(attrStyleable.getColor("shape_common_strokeColor", Color.TRANSPARENT),
                attrStyleable.getDimension("shape_common_strokeWidth", 0F))
        }
        // shape_custom_view: 0 rectangle, 1 oval, 2 line
        when (shapeType) {
            0 -> {
                builder.asRectangle()
            }
            1 -> {
                builder.asOval()
            }
            2 -> {
                builder.asLine()
            }
            else -> {}
        }
        // Assigned for every shape type, including values other than 0, 1 or 2, for which no as*
        // method was called.
        view.background = builder
        return attrStyleable
    }

    /**
     * Reads the same shape_common_ attributes as setShape but ignores shape_custom_view, the dash
     * and the size.
     */
    fun getDrawable(attrStyleable: GetCustomAttrStyleable?): Drawable? {
        if (attrStyleable == null) return null
        val shapeSolidId = attrStyleable.getAttrStyleableIndex("shape_common_solid")
        val colorId = attrStyleable.getAttrStyleableIndex("shape_common_strokeColor")
        // Despite its name, this value holds the stroke width.
        val radiusValue = attrStyleable.getDimension("shape_common_strokeWidth", 0f)
        val radius = attrStyleable.getDimension("shape_common_radius", 0f)
        val bottomLeftRadius = attrStyleable.getDimension("shape_common_bottomLeftRadius", 0f)
        val bottomRightRadius = attrStyleable.getDimension("shape_common_bottomRightRadius", 0f)
        val topRightRadius = attrStyleable.getDimension("shape_common_topRightRadius", 0f)
        val topLeftRadius = attrStyleable.getDimension("shape_common_topLeftRadius", 0f)
        // Tested through the sum, e.g. radius 4 with all corners 0 gives 4, so the radii are
        // applied; only an all-zero set skips them.
        val allRadiusIsZero = radius + bottomLeftRadius + bottomRightRadius +
                topRightRadius + topLeftRadius == 0.0f
        // A stroke needs both a nonzero width and a declared color.
        val hasStroke = radiusValue != 0f && colorId != -1
        // Null means there is nothing to draw: no radius, no stroke and no solid fill.
        if (allRadiusIsZero && !hasStroke && shapeSolidId == -1) return null
        val builder = BasicAndroidUiUtils.buildShape()

        if(shapeSolidId != -1){
            builder.withSolidColor(attrStyleable.getColor("shape_common_solid", Color.TRANSPARENT))
        }
        if (!allRadiusIsZero) {
            builder.withRadius(radius)
                .withBottomLeftRadius(bottomLeftRadius)
                .withBottomRightRadius(bottomRightRadius)
                .withTopRightRadius(topRightRadius)
                .withTopLeftRadius(topLeftRadius)
        }
        if (hasStroke) {
            builder.withStroke(attrStyleable.getColor("shape_common_strokeColor", Color.TRANSPARENT),
                radiusValue)
        }
        // The result is always a rectangle, whatever shape_custom_view says.
        return builder.asRectangle()
    }
}
