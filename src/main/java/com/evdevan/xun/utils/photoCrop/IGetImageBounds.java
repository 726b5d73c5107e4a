/*
 * Supplies a Rect of image bounds to whichever caller holds an implementation.
 */
package com.evdevan.xun.utils.photoCrop;

import android.graphics.Rect;

public interface IGetImageBounds {
    Rect getImageBounds();
}
