/*
 * Holds an optional fixed value and returns it whenever an animation asks for an interpolated
 * value; subclasses can override getValue to compute a result from the frame data instead.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class AnimatableValue3<T> {
    private final Interpolator2<T> evaluator = new Interpolator2<>();
    @Nullable
    protected T value = null;
    @Nullable
    private BaseKeyframeAnimation<?, ?> listener;

    public AnimatableValue3() {
    }

    public AnimatableValue3(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue(Interpolator2<T> evaluator) {
        return value;
    }

    /**
     * Loads the frame range, endpoint values and progress figures into the shared evaluator
     * through set, then defers to getValue, whose base version ignores that argument and returns
     * value.
     */
    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue,
                                        float linearValue, float interpolatedValue, float progress) {
        return getValue(evaluator.set(startFrame, endFrame, startValue,
                endValue, linearValue, interpolatedValue, progress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setListener(@Nullable BaseKeyframeAnimation<?, ?> listener) {
        this.listener = listener;
    }
}
