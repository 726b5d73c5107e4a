/*
 * Lets callers ask an implementer for a Rect of image bounds.
 */
package com.welderex.wear;

import android.graphics.Rect;

public interface BoundsProvider {
    public Rect getImageBounds();
}
