/*
 * Holds shared chart values as interface fields, which are implicitly public static final: boxed
 * integer and float sizes, scratch PointF objects, and default drawing objects created once when
 * the interface initialises.
 */
package com.welderex.wear;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface ChartStyleConstants {
    Integer INT_ONE = 1;
    Integer INT_TWO = 2;
    Integer INT_THREE = 3;
    Integer INT_FOUR = 4;
    Integer INT_FIVE = 5;
    /**
     * The references are final but PointF is mutable, so every user of tempPointA to tempPointE
     * reads and overwrites the same x and y values.
     */
    PointF tempPointA = new PointF();
    PointF tempPointB = new PointF();
    Float SIZE_15 = 15f;
    Float SIZE_16 = 16f;
    Float SIZE_17 = 17f;
    PointF tempPointC = new PointF();
    PointF tempPointD = new PointF();
    Float ZERO_FLOAT = 0f;
    PointF tempPointE = new PointF();
    StyleValue defaultHelper = new StyleValue();
    Float FLOAT_ONE = 1f;
    /**
     * The aliases hold the same boxed Float objects, so DEFAULT_ZERO_ALIAS == ZERO_FLOAT is true
     * by reference.
     */
    Float DEFAULT_ZERO = ZERO_FLOAT;
    Float DEFAULT_ZERO_ALIAS = DEFAULT_ZERO;
    Float FLOAT_TWO = 2f;
    Float FLOAT_THREE = 3f;
    Float FLOAT_FOUR = 4f;
    Float FLOAT_FIVE = 5f;
    Float FLOAT_SIX = 6f;
    Float FLOAT_SEVEN = 7f;
    Float FLOAT_EIGHT = 8f;
    Float FLOAT_NINE = 9f;
    Float FLOAT_TEN = 10f;
    Float FLOAT_ELEVEN = 11f;
    Float FLOAT_TWELVE = 12f;
    Float FLOAT_TWELVE_ONE = 12.1f;
    Float FLOAT_THIRTEEN = 13f;
    Float FLOAT_FOURTEEN = 14f;
    Float SIZE_ALIAS_15 = SIZE_15;
    Float SIZE_ALIAS_16 = SIZE_16;
    Float SIZE_ALIAS_17 = SIZE_17;
    Float FLOAT_EIGHTEEN = 18f;

    ColorFilter emptyColorFilter = new ColorFilter();
    Integer[] emptyIntegerArray = new Integer[0];
    Typeface defaultTypeface = Typeface.DEFAULT;
    Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
}
