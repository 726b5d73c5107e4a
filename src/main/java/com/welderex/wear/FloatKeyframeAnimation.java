/*
 * Interpolates float keyframes linearly. Both getValue and getCurrentValue route through
 * interpolateValue. An attached value callback can override the result, and a null result from it
 * falls back to linear interpolation. The unboxed start and end floats are cached on the keyframe
 * after first use.
 */
package com.welderex.wear;

import java.util.List;

public class FloatKeyframeAnimation extends BaseKeyframeAnimation3<Float> {

    public FloatKeyframeAnimation(List<Keyframe2<Float>> keyframes) {
        super(keyframes);
    }

    public float interpolateValue(Keyframe2<Float> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        ValueCallback2<Float> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            // Passes the eased progress, the linear progress and the animation's own progress
            // field, so the callback can choose any of them.
            Float callbackValue = (Float)valueCallback.getValue(keyframe.startFrame,
                keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress, getLinearProgress(), this.progress);
            if (callbackValue != null) {
                return callbackValue;
            }
        }

        // The float fields hold this marker value until first use. The boxed value is then unboxed
        // once and reused on later frames.
        if (keyframe.startValueFloat == -3987645.8f) {
            keyframe.startValueFloat = (Float) keyframe.startValue;
        }
        float value1 = keyframe.startValueFloat;

        if (keyframe.endValueFloat == -3987645.8f) {
            keyframe.endValueFloat = (Float) keyframe.endValue;
        }
        float value2 = keyframe.endValueFloat;

        return KeyPathUtils.lerp(value1, value2, progress);
    }

    public float getCurrentValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    @Override
    public Float getValue(Keyframe2<Float> value, float progress) {
        return interpolateValue(value, progress);
    }
}
