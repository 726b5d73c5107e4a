/*
 * Image view whose setBackground wraps any given drawable in a ShadowDrawable built with fixed
 * arguments 10, 6 and 6, then installs that wrapper as the real background.
 */
package com.evdevan.xun.views.shadow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welderex.wear.ShadowDrawable;

public class ShadowImageView extends AppCompatImageView {
    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setBackground(Drawable background) {
        ShadowDrawable shadowDrawable = new ShadowDrawable(getContext(),background,10,6,6);
        setBackgroundDrawable(shadowDrawable);
    }
}
