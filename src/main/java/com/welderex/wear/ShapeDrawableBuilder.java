/*
 * A GradientDrawable set up in two steps: the with methods only record settings in fields, then
 * asLine, asOval or asRectangle sets the shape and applies the recorded settings to the drawable
 * itself. -1 marks a setting as unset, and most setters turn 0 into -1, so a zero width, dash or
 * radius means the same as never calling them. Each as method returns this when it applied at
 * least one setting and null otherwise, so callers must check for null. Settings stay in the
 * fields after an as call, so the same builder can be shaped again with the same values.
 */
package com.welderex.wear;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;

public class ShapeDrawableBuilder extends GradientDrawable {
    /**
     * Corner radii in pixels, -1 while unset; buildCornerRadii turns unset corners into 0.
     */
    private float bottomLeftRadiusValue = -1;
    private float bottomRightRadiusValue = -1;
    private float topRightRadiusValue = -1;
    private float topLeftRadiusValue = -1;
    /**
     * Stroke and dash lengths in pixels, -1 while unset. A stroke needs strokeWidth, and a dashed
     * stroke also needs dashWidth and dashGap.
     */
    private float strokeWidth = -1;
    private float dashWidth = -1;
    private float dashGap = -1;
    /**
     * Intrinsic size, used only by asOval and applied only when both values are set.
     */
    private int width = -1;
    private int height = -1;

    private boolean hasSolidColor = false;
    private boolean hasStroke = false;

    /**
     * Holds the fill color from withSolidColor, applied only while hasSolidColor is true.
     */
    private int bottomLeftRadius;
    private int strokeColor;

    /**
     * Builds the eight values GradientDrawable.setCornerRadii expects: an x and a y radius per
     * corner, in the order top-left, top-right, bottom-right, bottom-left, with the same value on
     * both axes. After withTopLeftRadius(8) alone the array is [8, 8, 0, 0, 0, 0, 0, 0].
     */
    private float[] buildCornerRadii() {
        float topLeftX = topLeftRadiusValue == -1 ? 0 : topLeftRadiusValue;
        float topLeftY = topLeftRadiusValue == -1 ? 0 : topLeftRadiusValue;

        float topRightX = topRightRadiusValue == -1 ? 0 : topRightRadiusValue;
        float topRightY = topRightRadiusValue == -1 ? 0 : topRightRadiusValue;

        float topBottomRightX = bottomRightRadiusValue == -1 ? 0 : bottomRightRadiusValue;
        float topBottomRightY = bottomRightRadiusValue == -1 ? 0 : bottomRightRadiusValue;

        float topBottomLeftX = bottomLeftRadiusValue == -1 ? 0 : bottomLeftRadiusValue;
        float topBottomLeftY = bottomLeftRadiusValue == -1 ? 0 : bottomLeftRadiusValue;

        return new float[]{
                topLeftX, topLeftY,
                topRightX, topRightY,
                topBottomRightX, topBottomRightY,
                topBottomLeftX, topBottomLeftY
        };

    }

    /**
     * A line takes only a stroke; fill, size and radii are ignored, so without a stroke the result
     * is null.
     */
    public ShapeDrawableBuilder asLine() {
        boolean posit = false;
        setShape(LINE);
        if (strokeWidth != -1 && hasStroke && dashWidth != -1 && dashGap != -1) {
            // The width is truncated to whole pixels, so 2.7f draws a 2 pixel stroke, while the
            // dash lengths stay fractional.
            setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);
            posit = true;
        } else if (strokeWidth != -1 && hasStroke) {
            setStroke((int) strokeWidth, strokeColor);
            posit = true;
        }
        setDither(true);
        return posit ? this : null;
    }

    /**
     * Applies fill, stroke and size, but never the corner radii.
     */
    public ShapeDrawableBuilder asOval() {
        boolean posit = false;
        setShape(OVAL);
        if (hasSolidColor) {
            setColor(bottomLeftRadius);
            posit = true;
        }
        if (strokeWidth != -1 && hasStroke && dashWidth != -1 && dashGap != -1) {
            setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);
            posit = true;
        } else if (strokeWidth != -1 && hasStroke) {
            setStroke((int) strokeWidth, strokeColor);
            posit = true;
        }
        if (height != -1 && width != -1) {
            setSize(this.width, this.height);
            posit = true;
        }
        setDither(true);
        return posit ? this : null;
    }

    /**
     * Applies fill, stroke and corner radii, but never the recorded size, so withSize has no
     * effect on a rectangle.
     */
    public ShapeDrawableBuilder asRectangle() {
        boolean posit = false;

        setShape(RECTANGLE);

        if (hasSolidColor) {
            setColor(bottomLeftRadius);
            posit = true;
        }

        if (strokeWidth != -1 && hasStroke && dashWidth != -1 && dashGap != -1) {
            setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);
            posit = true;
        } else if (strokeWidth != -1 && hasStroke) {
            setStroke((int) strokeWidth, strokeColor);
            posit = true;
        }

        // One recorded corner is enough to call setCornerRadii, and the corners left unset get
        // radius 0.
        if (topLeftRadiusValue != -1 ||
                topRightRadiusValue != -1 ||
                bottomLeftRadiusValue != -1 ||
                bottomRightRadiusValue != -1
        ) {
            setCornerRadii(buildCornerRadii());
            posit = true;
        }

        setDither(true);

        return posit ? this : null;
    }

    /**
     * Passing 0 clears this corner back to unset; any negative value other than -1 is stored as
     * given.
     */
    public ShapeDrawableBuilder withBottomLeftRadius(@Px float radius) {
        radius = radius == 0 ? -1 : radius;
        bottomLeftRadiusValue = radius;

        return this;
    }

    public ShapeDrawableBuilder withBottomRightRadius(@Px float radius) {
        radius = radius == 0 ? -1 : radius;
        bottomRightRadiusValue = radius;

        return this;
    }

    /**
     * Sets all four corners at once, but a radius of 0 or less leaves every corner as it was,
     * unlike the single-corner setters, which clear a corner on 0.
     */
    public ShapeDrawableBuilder withRadius(@Px float radius) {
        if (radius > 0) {
            topRightRadiusValue = radius;
            topLeftRadiusValue = radius;
            bottomLeftRadiusValue = radius;
            bottomRightRadiusValue = radius;
        }
        return this;
    }

    /**
     * A zero in either dimension marks it unset, and asOval then skips setSize, so withSize(40, 0)
     * gives no size.
     */
    public ShapeDrawableBuilder withSize(@Px int width, @Px int height) {
        width = width == 0 ? -1 : width;
        height = height == 0 ? -1 : height;

        this.width = width;
        this.height = height;

        return this;
    }

    public ShapeDrawableBuilder withSolidColor(@ColorInt int color) {
        bottomLeftRadius = color;
        hasSolidColor = true;

        return this;
    }

    /**
     * Marks the stroke as requested, but nothing is drawn until withStroke also sets a width.
     */
    public ShapeDrawableBuilder withStrokeColor(@ColorInt int color) {
        strokeColor = color;
        hasStroke = true;

        return this;
    }

    /**
     * A zero in either value leaves the stroke solid, because the dashed form needs both values.
     */
    public ShapeDrawableBuilder withDash(@Px float dashWidth, @Px float dashGap) {
        dashWidth = dashWidth == 0 ? -1 : dashWidth;
        dashGap = dashGap == 0 ? -1 : dashGap;

        this.dashWidth = dashWidth;
        this.dashGap = dashGap;

        return this;
    }

    /**
     * Also sets the color, so this call alone is enough for a stroke. A width of 0 leaves the
     * width unset while hasStroke stays true.
     */
    public ShapeDrawableBuilder withStroke(@ColorInt int strokeColor, @Px float strokeWidth) {
        withStrokeColor(strokeColor);

        strokeWidth = strokeWidth == 0 ? -1 : strokeWidth;
        this.strokeWidth = strokeWidth;

        return this;
    }

    public ShapeDrawableBuilder withTopLeftRadius(@Px float radius) {
        radius = radius == 0 ? -1 : radius;
        topLeftRadiusValue = radius;

        return this;
    }

    public ShapeDrawableBuilder withTopRightRadius(@Px float radius) {
        radius = radius == 0 ? -1 : radius;
        topRightRadiusValue = radius;

        return this;
    }


}
