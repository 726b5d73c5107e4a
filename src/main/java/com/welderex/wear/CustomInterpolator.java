/*
 * Narrows TimeInterpolator to one method mapping an elapsed fraction to an interpolated value.
 */
package com.welderex.wear;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public interface CustomInterpolator extends TimeInterpolator {
    @Override
    float getInterpolation(float input);
}
