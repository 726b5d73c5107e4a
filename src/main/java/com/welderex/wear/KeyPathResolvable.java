/*
 * Declares the two operations an element offers: resolving a key path into matches and attaching a
 * callback for a property.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface KeyPathResolvable {
    void resolveKeyPath(ElementKeyPath keyPath, int depth, List<ElementKeyPath> accumulator, ElementKeyPath currentPartialKeyPath);

    <T> void addValueCallback(T property, @Nullable PropertyCallback<T> callback);
}
