/*
 * Declares one resolve method that may return a null DrawContent.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;

public interface RequestResolver {
  @Nullable DrawContent resolve(AnimationHost drawable, ContentLayer layer);
}
