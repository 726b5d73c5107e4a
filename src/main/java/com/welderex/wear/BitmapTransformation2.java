/*
 * Contract for a named operation that maps one Bitmap to another.
 */
package com.welderex.wear;

import android.graphics.Bitmap;

public interface BitmapTransformation2
{
    String getName();
    Bitmap transform(Bitmap bitmap);
}
