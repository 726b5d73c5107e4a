/*
 * Computes an integer between two keyframe values by blending them with
 * ColorUtils2.interpolateColor after clamping progress to 0..1. getValue and getCurrentValue both
 * route into interpolateValue, so they share its rules.
 */
package com.welderex.wear;

import java.util.List;

public class IntegerKeyframeValue extends KeyframeValueAnimation<Integer> {
    public IntegerKeyframeValue(List<Keyframe<Integer>> paramList) {
        super(paramList);
    }

    public int getCurrentValue() {
        return interpolateValue(getCurrentKeyframe(),getInterpolatedProgress());
    }

    /**
     * Throws if either end value is null. With a value callback set and an end frame present, a
     * non-null callback result wins; the callback receives the raw f, not the clamped one. A null
     * result, no callback or no end frame all fall back to the clamped blend, so a progress of 1.4
     * blends as 1.
     */
    public int interpolateValue(Keyframe<Integer> paramKeyframe,float f) {
        if (paramKeyframe.startValue == null || paramKeyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        } else if (this.valueCallback != null && paramKeyframe.endFrame != null) {
            Integer integer = this.valueCallback.getInterpolatedValue(paramKeyframe.startFrame, paramKeyframe.endFrame, paramKeyframe.startValue, paramKeyframe.endValue, f, getLinearProgress(), getProgress());
            if (integer != null) {
                return integer;
            }

            return ColorUtils2.interpolateColor(ShapeDataUtils.clamp(f, 0f, 1f), paramKeyframe.startValue, paramKeyframe.endValue);
        } else {
            return ColorUtils2.interpolateColor(ShapeDataUtils.clamp(f, 0f, 1f), paramKeyframe.startValue, paramKeyframe.endValue);
        }
    }

    @Override
    Integer getValue(Keyframe<Integer> paramKeyframe, float paramFloat) {
        return interpolateValue(paramKeyframe, paramFloat);
    }
}
