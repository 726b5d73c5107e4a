package com.welderex.wear;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A drawable shown in one colour: the wrapped drawable (a copy of it), tinted; its states (such as
 * selected) still reach it.
 */
public class TintedDrawable extends LayerDrawable {

    public TintedDrawable(Drawable drawable, int color) {
        super(new Drawable[]{drawable.mutate()});
        setTint(color);
    }
}
