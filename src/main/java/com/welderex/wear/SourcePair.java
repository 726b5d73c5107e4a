/*
 * Holds two KeyframeIntValue sources and two AnimatableValue2 targets, each set once in the
 * constructor; any of the four may be null, so readers must check before use.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;

public class SourcePair {

    @Nullable
    public final KeyframeIntValue firstSource;

    @Nullable
    public final KeyframeIntValue secondSource;

    @Nullable
    public final AnimatableValue2 firstTarget;

    @Nullable
    public final AnimatableValue2 secondTarget;

    public SourcePair(@Nullable KeyframeIntValue firstSource, @Nullable KeyframeIntValue secondSource, @Nullable AnimatableValue2 firstTarget, @Nullable AnimatableValue2 secondTarget) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
    }
}
